package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.update.PluginSpec;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Implementation of <code>IPluginSpec</code> that can work with physical
 * files instead of requiring all files to be in a directory.  It is also
 * possible to use a separately supplied manifest URL.
 * 
 */
public class TestPluginSpec extends PluginSpec
{
	private URL newManifestURL;
	private File[] files;
	
	/**
	 * Creates the spec using a new manifest file and a list of JAR files.
	 * @param xml the XML data to initialize the object with.
	 * @param plugin the plug-in node in the XML data.
	 * @param manifest the new manifest file to use.
	 * @param files the list of JAR files.
	 */
	public TestPluginSpec(final ITreeData xml, 
				                final int plugin,
				                final URL manifest, 
				                final File[] files) throws InvalidConfigurationException
	{
		super(xml,plugin);
		newManifestURL = manifest;
		// The array is sized by the spec's file count. Supplied files start at index 1, so index 0
		// stays null, and more than getFileCount() - 1 files overflow the array.
		this.files = new File[getFileCount()];
		
		// Replace the file entries to manually add physical files they represent.
		for (int i=0; i<files.length; i++)
		{
			// Physical files are stored starting at position one.
			this.files[i+1] = files[i];
			
			// Create entries for classes.
			SpecFileEntry specEntry = getFile(i+1);
			try
			{
				// Each zip entry's package is added to the matching spec entry. A file that cannot
				// be read as a zip is skipped and its entry gets no packages added here.
				ZipFile zip = new ZipFile(files[i]);
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry)entries.nextElement();
					specEntry.addPackage(Utils.getPackageFromZipEntry(entry));
				}
				zip.close();
			}
			catch (ZipException e) {}
			catch (IOException e) {}
		}
	}
	
	/**
	 * Returns the physical file at the supplied position.  This method is not part
	 * of the <code>IPluginSpec</code> interface, but is used for testing purposes.
	 * @return <code>File</code>
	 */
	public File getPhysicalFile(int index)
	{
		// Index 0 is always null after construction.
		if (files == null) return null;
		return files[index];
	}
	
	/**
	 * Returns an array of <code>File</code> objects representing the
	 * physical files supplied to this spec.
	 * @param rootDirectory the root directory of the plug-in
	 * @return <code>File[]</code>
	 * @see IPluginSpec#getFiles(File)
	 */
	public File[] getFiles(File rootDirectory)
	{
		// Returns the internal array, with index 0 null, and ignores rootDirectory.
		return files;
	}
	
	/**
	 * Always returns <code>null</code> for this implementation.
	 * @param rootDirectory the root directory of the plug-in
	 * @return <code>URL[]</code>
	 * @see IPluginSpec#getURLs(File)
	 */
	public URL[] getURLs(File rootDirectory)
	{
		return null;
	}
	
	/**
	 * Returns the manifest URL supplied at construction.
	 * @return <code>URL</code>
	 */
	public URL getManifestURL()
	{
		return newManifestURL;
	}
}
