package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Abstract class which implements some of the common functionality of both
 * <code>Plugin</code> and <code>VirtualPlugin</code>.
 */
public abstract class DependentPlugin implements IDependentPlugin {

	//	 Class member variables
	private String module;
	private String id;
	private Version version;
	private String directory;
	private String applicationClass;
	/**
	 * Null until initPlugin runs. It is built from id and version at that moment and is not
	 * refreshed by later setID or setVersion calls.
	 */
	private PluginID pluginID;
	/**
	 * getPublished and requiredPlugins hand out these list objects themselves, so changes made by
	 * callers show up in this plugin.
	 */
	private SimpleList published = new SimpleList();
	private String pluginPath;
	private String sourceDirectory;
	private KeyedList requiredPlugins = new KeyedList();
	private String name;

	//	 ******** Begin Interface Instance method Implementations ********
	
	/**
	 * Returns the directory name for the plugin.  This is the same as the value
	 * specified on the &quot;directory&quot; attribute of the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin <b>directory</b>="plugin_test" id="gov...></code> in the
	 * manifest file
	 * 
	 * @return	the directory name where the plugin or virtual plugin
	 *					is installed in the plugin directory.
	 */
	public String getDirectory() 
	{
		return directory;
	}
	
	/**
	 * Returns the ID of the plugin defined in the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin directory="plugin_test" <b>id</b>="gov..."></code> in the
	 * manifest file
	 * 
	 * @return	the ID of the plugin or virtual plugin
	 */
	public String getID() 
	{
		return id;
	}

	/**
	 * Returns the "module" attribute of the plugin defined in the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin id="gov..." <b>module</b>="data_access"...></code> in the
	 * manifest file
	 *
	 * @return	the name of the module for this plugin or virtual plugin
	 */
	public String getModule() 
	{
		return module;
	}
	
	/**
	 * Returns the versionu of the plugin defined in the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin id="gov..." <b>version</b>="2.2.1"...></code> in the
	 * manifest file
	 * 
	 * @return	the plugin or virtual plugin version.
	 */
	public Version getVersion() 
	{
		return version;
	}

	/**
	 * Returns the class name of the IApplication implementation in the 
	 * published plugin defined in the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin <b>applicationClass</b>="..."...></code> in the
	 * manifest file
	 *  
	 * @return	the IApplication class name to invoke for an application plugin
	 */
	public String getApplicationClassName() 
	{
		return applicationClass;
	}

	/**
	 * Returns the published interfcaes defined in the &quot;plugin&quot;
	 * element <code>
	 * &ltplugin id="gov.va.med.itc.test_plugin" version="2.2.1"> <b>published</b> ...
	 * </p></code> in the manifest file.
	 * 
	 * @return	a SimpleList object containing the String elements of the published
	 *					interfaces for the plugin or virtual plugin.
	 */
	public SimpleList getPublished()
	{
		return published;
	}

	/**
	 * Gets the defined plugin ID for this plugin or virtual plugin
	 * @return	value of the global defined PluginID given the plugin/virtual plugin
	 *					ID and version.
	 */
	public PluginID getPluginID()
	{
		return pluginID;
	}
	//	 ******** End Interface Instance method Implementations ********


	protected void setDirectory(String directory) {
		this.directory = directory;
	}

	protected void setID(String id) {
		this.id = id;
	}

	protected void setModule(String module) {
		this.module = module;
	}

	protected void setVersion(Version version) {
		this.version = version;
	}

	protected void setApplicationClass(String applicationClass) {
		this.applicationClass = applicationClass;
	}
	public KeyedList requiredPlugins() 
	{
		return requiredPlugins;
	}
	
	/**
	 * Call only after setID and setVersion. A null ID or version throws NullPointerException and
	 * an empty one throws IllegalArgumentException. Plugins with the same ID and version share one
	 * PluginID instance.
	 */
	protected void initPlugin()
	{
		// Initialize plugin ID with the ID/Version version and store it.
		this.pluginID = PluginID.getPluginID(getID(), getVersion());
	}
	/**
	 * Retrieves the manifest document information as a ITreeData.
	 * 
	 * @param manifestURL The URL that points to the manifest to read.
	 * 
	 * @return ITreeData containing the data stored in the specified manifest.
	 * 
	 * @throws InvalidPluginException if the specified manifest URL is invalid.
	 */
	protected ITreeData getManifestXML(URL manifestURL)	throws InvalidPluginException 
	{
		// Get the manifest input stream and parse its data.
		ITreeData xml;
		// Never null here: every failure to open the URL ends in badPlugin, which always throws.
		InputStream inputStream = getManifestInputStream(manifestURL);
		// getManifestDocument closes the stream whether parsing succeeds or not, so it must not be
		// read again.
		xml = getManifestDocument(inputStream);

		// Make sure it is a valid plugin manifest (the root element is <plugin>)
		if (! "plugin".equals(xml.getName(xml.getRootID())))
			badPlugin("Invalid manifest file");
		// Reached only when the root element is named exactly "plugin". badPlugin always throws,
		// so a rejected manifest never falls through to this return.
		return xml;
	}
	/**
	 * Reads the manifest document data from the specified stream and
	 * returns it as a ITreeData.
	 * 
	 * @param input The stream containing the manifest document data.
	 * 
	 * @return ITreeData containing the data stored in the specified manifest.
	 * 
	 * @throws InvalidPluginException if the manifest data is invalid.
	 */
	private ITreeData getManifestDocument(InputStream input) throws InvalidPluginException
	{
		// Stays null only if creating or loading the tree failed. In that case badPlugin throws
		// before the return.
		ILoadableTreeData xml = null;

		try
		{
			// Create document and load data extracted from manifest
			// using SAX parser.
			xml = TreeDataFactory.newSAXTreeData();
			xml.load(input);
		}
		catch (TreeDataException tde)
		{
			badPlugin(tde);
		}
		finally
		{
			if (null != input)
			{
				// A failure while closing is ignored so it cannot hide the parse error being
				// thrown or discard a tree that loaded correctly.
				try { input.close(); } catch(IOException ignore) {}
			}
		}
		// Return the parsed data.
		return xml;
	}
	/**
	 * Retrieves the manifest document information from the specified URL.
	 * 
	 * @param manifestURL The URL that points to the manifest document.
	 * 
	 * @return InputStream to the manifest data.
	 * 
	 * @throws InvalidPluginException if the specified manifest URL is invalid.
	 */
	private InputStream getManifestInputStream(URL manifestURL) throws InvalidPluginException
	{
		InputStream inputStream = null;
		try
		{
			// Open connection to manifest data
			URLConnection connection = manifestURL.openConnection();
			// Open stream to manifest data
			connection.connect();
			inputStream = new BufferedInputStream(connection.getInputStream());
		}
		catch (IOException ioe)
		{
			// Always throws, so the return below is reached only with an open stream.
			badPlugin(ioe);
		}
		return inputStream;
	}
	/**
	 * Sets the file path of the plugin used for exception information.
	 * 
	 * @param pluginPath the plugin path
	 */
	protected void setPluginPath(String pluginPath) 
	{
		// Used only to label error messages. If it is never set, badPlugin writes "null" where the
		// path belongs.
		this.pluginPath = pluginPath;
	}
	/**
	 * Returns the path of the plugin.
	 * 
	 * @return The plugin path
	 */
	private String getPluginPath() {
		return pluginPath;
	}
	/**
	 * The specified plugin is an InvalidPlugin.  This will
	 * throw an InvalidPluginException with the specified information
	 * as well as the cause of the exception and current
	 * plugin path.
	 * 
	 * @param message The error message describing the invalid plugin.
	 * @param cause The throwable that caused this plugin to be invalid or null if not known.
	 * 
	 * @throws InvalidPluginException new exception that will be thrown containing
	 * the information regarding this invalid plugin.
	 */
	public void badPlugin(String message, Throwable cause)
			throws InvalidPluginException
	{
		// Create message containing error information and plugin path.
		StringBuffer buf = new StringBuffer(IMUMConstants.PLUGIN_ERROR);
		// The message is PLUGIN_ERROR, then the path, a line break and the message. For example:
		// "Error processing plugin:", line break, "  plugins/test", line break, "Invalid manifest
		// file".
		buf.append(getPluginPath());
		buf.append(IBootConstants.EOL);
		// A null message is skipped, so the text then ends with the line break after the path.
		if (null != message)
			buf.append(message);
		
		// Throw exception indicating this is an invalid plugin.
		throw new InvalidPluginException(buf.toString(), cause);
	}
	/**
	 * The specified plugin is an InvalidPlugin.  This will
	 * throw an InvalidPluginException with cause
	 * specified and the current plugin path as the message. 
	 * 
	 * @param cause The throwable that caused this plugin to be invalid.
	 * 
	 * @throws InvalidPluginException new exception that will be thrown containing
	 * the information regarding this invalid plugin.
	 */
	public void badPlugin(Throwable cause) throws InvalidPluginException {
		badPlugin(null, cause);
	}
	/**
	 * The specified plugin is an InvalidPlugin.  This will
	 * throw an InvalidPluginException with the specified message
	 * and the current plugin path. 
	 * 
	 * @param message The error message describing the invalid plugin.
	 * 
	 * @throws InvalidPluginException new exception that will be thrown containing
	 * the information regarding this invalid plugin.
	 */
	public void badPlugin(String message) throws InvalidPluginException {
		badPlugin(message, null);
	}
	/**
	 * The specified plugin is an InvalidPlugin.  This will
	 * throw an InvalidPluginException with just the current
	 * plugin path.
	 * 
	 * @throws InvalidPluginException new exception that will be thrown containing
	 * the information regarding this invalid plugin.
	 */
	public void badPlugin() throws InvalidPluginException {
		badPlugin(null, null);
	}
	/**
	 * Returns the name of the directory containing the source code for 
	 * the plugin if available.
	 * 
	 * @return the directory containing the source code for this plugin
	 */
	public String getSourceDirectory() {
		return sourceDirectory;
	}
	/**
	 * Sets the source directory of this plugin.
	 */
	protected void setSourceDirectory(String sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}
	public String getName() {
		return this.name;
	}
	protected void setName(String name)
	{
		this.name = name;
	}
}
