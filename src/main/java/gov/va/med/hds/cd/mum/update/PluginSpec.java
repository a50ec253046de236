package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.DependentPlugin;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Specification of a plugin as described by the XML configuration: its directory, version,
 * published classes, files and required plugins.
 */
public class PluginSpec extends DependentPlugin implements IPluginSpec, IUpdateConstants {

    /**
     * Create a specification based on the XML configuration and the XML node ID.
     * @param xml the XML configuration.
     * @param plugin the XML node ID of the plugin node.
     * @throws InvalidConfigurationException if the configuration is missing vital information
     *         or in some other way invalid.
     */
    protected PluginSpec(ITreeData xml, int plugin) throws InvalidConfigurationException {
        super();
        // Parsing runs inside the constructor, so a spec is never created from an invalid
        // configuration. Every rejection surfaces as InvalidConfigurationException.
        parse(xml, plugin);
    }
    
    /**
     * Returns true if all client classes in the plugin should be published for client use. False
     * otherwise.
     */
    public boolean publishAllClasses() {
        return publishAllClasses;
    }
    
    /**
     * Get a specification file entry entry by index.
     * @param index the index of the entry. 
     * @return the specification file entry.
     */
    public SpecFileEntry getFile(int index) {
        return (SpecFileEntry) fileEntries.get(index);
    }
    
    /**
     * Return the number of file specification entries in the plugin.
     */
    public int getFileCount() {
        return fileEntries.size();
    }
    
    /**
     * Gets the class loader that the plugin uses.
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }
    
    /**
     * Sets the class loader that the plugin will use. The argument must be either null
     * or an implementation of IDesktopClassLoader.
     * @param classLoader the class loader to use. The argument must be either null or
     *        an implementation of IDesktopClassLoader.
     * @throws IllegalArgumentException if the argument is neither null nor an IDesktopClassLoader.
     */
    public void setClassLoader(ClassLoader classLoader) {
        // Only null or an IDesktopClassLoader is accepted. Passing null clears the loader.
        if (classLoader != null && !(classLoader instanceof IDesktopClassLoader)) throw new IllegalArgumentException(
                "Plugin Class Loader must be a descendant of the java.lang.ClassLoader Class");
        this.classLoader = classLoader;
    }
    
    /**
     * Gets all the files needed for the plugin based on the root plugin directory.
     * @param rootDirectory the root plugin directory.
     * @return all the required plugin files.
     */
    public File[] getFiles(File rootDirectory) {
        // The array is rebuilt only when no cache exists or the root path string differs from the
        // last root. Otherwise the same array instance is returned and shared with callers.
        // Example: root "/opt/mum", directory "foo_1.0" and file "a.jar" give
        // "/opt/mum/plugins/foo_1.0/a.jar".
        if (files == null || fileRoot == null || !fileRoot.toString().equals(rootDirectory.toString())) {
            files = new File[getFileCount()];
            fileRoot = rootDirectory;
            for (int j = 0; j < getFileCount(); j++) {
                files[j] = new File(rootDirectory.getPath() + File.separator + "plugins" + 
                        File.separator + getDirectory() + File.separator + getFile(j).getFileName());
            }
        }
        return files;
    }
    
    /**
     * Gets all the plugins files needed for the plugin as URLs based on the root plugin directory.
     * @param rootDirectory the root plugin directory.
     * @return all the required plugin files as URLs.
     */
    public URL[] getURLs(File rootDirectory) {
        // This may rebuild the cached file array for the new root.
        final File[] files = getFiles(rootDirectory);
        final URL[] results = new URL[files.length];
        
        for (int i = 0; i < files.length; i++) {
            try {
                // If a conversion fails, that slot in the result stays null.
                results[i] = files[i].toURL();
            } catch (MalformedURLException e) {
                // cant happen
            }
        }
        
        return results;
    }
    
    /**
     * Get the URL of the manifest.xml file contained in the plugin.
     * @return the URL of the manifest.xml file.
     */
    public URL getManifestURL() {
        // Only the array cached by the last getFiles call is searched. Before any getFiles call
        // this returns null, even though parsing requires a manifest.xml entry.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals("manifest.xml")) {
                    try {
                        return files[i].toURL();
                    } catch (MalformedURLException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets the manifest data as an XML object tree.
     */
    public ITreeData getManifestXML() {
        return manifestXML;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.mum.update.IPluginSpec#loadManifest(java.net.URL)
     */
    public void loadManifest(URL manifest) throws InvalidPluginException {
        initPlugin();
        manifestXML = this.getManifestXML(manifest);
    }

    /**
     * Parses the provided xml and finds the provided node for plugin information.
     * @param xml the provided xml.
     * @param plugin  the node for plugin information. 
     * @throws InvalidConfigurationException if there is a problem with the configuration of
     *        the plugin.
     */
    private void parse(ITreeData xml, int plugin) throws InvalidConfigurationException {
        // findChildID reports "not found" as a negative ID. badConfig always throws, so parsing
        // stops here.
        if (plugin < 0) {
            badConfig("Plugin node was null");
        }
        
        if (xml == null) {
            throw new InvalidConfigurationException();
        }
        
        // Each step throws on the first bad entry, so later steps never run for a rejected
        // configuration.
        getPluginInformation(xml, plugin);
        getClassInformation(xml, plugin);
        getPublishedInformation(xml, plugin);
        getFileInformation(xml, plugin);
        getRequirements(xml, plugin);
    }
    
    /**
     * Get the class information from the provided xml and node.
     * @param xml the given xml containing the below node.
     * @param plugin the plugin node that the plugin information is in.
     * @throws InvalidConfigurationException if there is a problem with the application entry.
     */
    private void getClassInformation(ITreeData xml, int plugin) throws InvalidConfigurationException {
        // If there is no application node, the application class is set to null without error.
        setApplicationClass(getClassEntry(xml, plugin, "application",
                "No more than one application entry is allowed",
                "application entry has a blank or missing class value"));        
    }
    
    /**
     * Get the file information from the provided xml and node.
     * @param xml the given xml containing the below node.
     * @param plugin the plugin node that the plugin information is in.
     * @throws InvalidConfigurationException if there is a problem with the plugin file entries.
     */
    private void getFileInformation(ITreeData xml, int plugin) throws InvalidConfigurationException {
        int node = -1;
        boolean noManfiest = true;
        
        fileEntries = new ArrayList();
        // findChildID(parent, tag, previous) continues after the previous match. Starting from -1
        // yields the first match, and a negative result ends the loop.
        do {
            node = xml.findChildID(plugin, "file", node);
            if (node >= 0) {
                final SpecFileEntry entry = new SpecFileEntry(
                        getFilename(xml, node), getCRC(xml, node), getSize(xml, node));
                // Package names come from "package" nodes nested inside this file node.
                addPackages(entry, xml, node); // notice the inner nodes
                
                // The match is exact and case-sensitive. At least one entry must be named exactly
                // "manifest.xml".
                if (entry.getFileName().equals("manifest.xml")) {
                    noManfiest = false;
                }
                
                fileEntries.add(entry);
            }
        } while (node >= 0);
        
        if (noManfiest) {
            badConfig("No manifest.xml file found in plugin");
        }
    }

    private void getRequirements(ITreeData xml, int plugin) {
            int node = -1;
            do {
                node = xml.findChildID(plugin, "requires", node);
                if (node >= 0) {
                    // Each "requires" node adds its plugin attribute as a key with an empty value.
                    requiredPlugins().add(xml.getAttribute(node, "plugin"), "");
                }
            } while (node >= 0);
    }
    
    /**
     * Add the package listed in the provided xml and node to the particular file entry.
     * @param entry the particular file entry.
     * @param xml the XML the particular entry is in.
     * @param node the node the entry is on.
     */
    private void addPackages(SpecFileEntry entry, ITreeData xml, int node) {
        int pkg = -1;      
        do {
            pkg = xml.findChildID(node, "package", pkg);
            if (pkg >= 0) {
                String pkgName = xml.getValue(pkg);
                // A package node without text is recorded as an empty name rather than null.
                if (pkgName == null) {
                    pkgName = "";
                }
                entry.addPackage(pkgName);
            }
        } while (pkg >= 0); 
    }

    private String getFilename(ITreeData xml, int node) throws InvalidConfigurationException {
        final String filename = xml.getAttribute(node, "filename");
        // The name must be a single path element, because getFiles joins it under the plugin
        // directory. For example, "lib/a.jar" and ".." are rejected.
        if (filename == null || filename.length() == 0 || !isSingleName(filename)) {
            badConfig("File entry does not have a valid file name or crc");
        }
        return filename;
    }

    /**
     * Returns true if the given name denotes a single entry within a directory, that is
     * it contains no path separators and is neither "." nor "..".
     */
    private static boolean isSingleName(String name) {
        // Both '/' and '\\' are rejected on every platform, in addition to the platform's own
        // separator.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0
                && !name.equals(".") && !name.equals("..");
    }

    private long getCRC(ITreeData xml, int node) throws InvalidConfigurationException {
        final String crcValue = xml.getAttribute(node, "crc");
        // The crc attribute is required and must parse as a decimal long. "12345" and "-5" are
        // accepted, while "0x1F" is rejected.
        if (crcValue == null || crcValue.length() == 0) {
            badConfig("File entry does not have a valid file name or crc");
        }
        long crc = 0;
        try {
            crc = Long.parseLong(crcValue);
        } catch (NumberFormatException e) {
            badConfig("File entry does not have a valid file name or crc", e);
        }
        return crc;
    }

    private long getSize(ITreeData xml, int node) throws InvalidConfigurationException {
        long size = 0;        
        final String sizeValue = xml.getAttribute(node, "size");
        // Size is optional: a missing or empty value gives 0. A non-numeric value is rejected with
        // the same message as a bad crc.
        if (sizeValue != null && sizeValue.length() > 0) {
            try {
                size = Long.parseLong(sizeValue);
            } catch (NumberFormatException e) {
                badConfig("File entry does not have a valid file name or crc", e);
            }
        }
        
        return size;
    }

    /**
     * Get the publish information from the provided xml and node.
     * @param xml the given xml containing the below node.
     * @param plugin the plugin node that the plugin information is in.
     * @throws InvalidConfigurationException if there is a problem with the publish entries.
     */
    private void getPublishedInformation(ITreeData xml, int plugin) throws InvalidConfigurationException {
        publishAllClasses = false;
        
        int count = 0;
        int node = -1;
        do {
            // count includes the "*" entry itself. For example, "*" together with "a.B" gives a
            // count of 2 and is rejected below.
            node = xml.findChildID(plugin, "publish", node);
            if (node >= 0) {
                count++;
                final String cls = xml.getAttribute(node, "class");
                if (cls == null || cls.length() == 0) {
                    badConfig("publish entry has a blank or missing class value");
                }
                
                // badConfig throws, so cls is known to be non-empty here.
                if (cls.equals("*")) {
                    publishAllClasses = true;
                } else {
                    // Partial wildcards such as "a.*" are rejected; only a bare "*" is allowed.
                    if (cls.indexOf("*") >= 0) {
                        badConfig("No configuration wild card publish classes allowed other than \"*\" published entry");
                    }
                    
                    if (getPublished().contains(cls)) {
                        badConfig("The same class is entered twice in the configuration");
                    }
                    getPublished().add(cls);
                }
            }
        } while (node >= 0);
        
        if (publishAllClasses && count != 1) {
            badConfig("No other publish entries allowed with \"*\" published entry");
        }
    }

    /**
     * Get class entry information from the provided xml and node.
     * @param xml the given xml.
     * @param plugin the node containing the class.
     * @param tag the tag of the node that the class is in.
     * @param dupError error to throw if duplicate class entries.
     * @param missingError error to throw if there is a problem with the class entry.
     * @throws InvalidConfigurationException if there is an invalid class entry or isn't unique.
     */
    private String getClassEntry(ITreeData xml, int plugin, String tag, 
            String dupError, String missingError) throws InvalidConfigurationException {
        String result = null;
        // Only the first node with this tag is read. A missing node returns null without error.
        int node = xml.findChildID(plugin, tag);
        if (node >= 0) {
            result = xml.getAttribute(node, "class");
            // The duplicate check runs before the blank check, so when both apply the duplicate
            // message wins.
            if (xml.findChildID(plugin, tag, node) >= 0) {
                badConfig(dupError);
            }
            
            if (result == null || result.length() == 0) {
                badConfig(missingError);
            }
        }
        return result;
    }
    
    /**
     * Get plugin information from the provided xml and node.
     * @param xml the given xml.
     * @param plugin the node containing the plugin.
     * @throws InvalidConfigurationException if the directory or module entry is missing or invalid.
     */
    private void getPluginInformation(ITreeData xml, int plugin) throws InvalidConfigurationException {
        setName(xml.getAttribute(plugin, "name"));
        String temp = xml.getAttribute(plugin, "directory");
        if (temp == null) {
            badConfig("Plugin directory information not found in configuration");
        }
        
        // The directory must look like "name_version", split at the first underscore, with text on
        // both sides. "foo_1.2.3" gives ID "foo" and version "1.2.3". "foo_bar_1.0" gives ID "foo"
        // and passes "bar_1.0" to Version.
        int idx = temp.indexOf("_");
        // The directory is also used as a single path element in getFiles, so separators are
        // rejected.
        if (idx <= 0 || idx == temp.length() - 1 || !isSingleName(temp)) {
            badConfig("Plugin directory is not in the format \"name_version\"");
        }
        setDirectory(temp);
        setID(temp.substring(0, idx));
        try {
            setVersion(new Version(getDirectory().substring(idx + 1)));
        } catch (VersionFormatException e) {
            badConfig("Plugin directory version is invalid", e);
        }
        
        // When module is absent it defaults to the ID. When it is present but empty, it is
        // rejected.
        temp = xml.getAttribute(plugin, "module");
        if (temp == null) {
            temp = getID();
        } else if (temp.length() == 0) {
            badConfig("Plugin module entry can not be blank"); 
        }
        setModule(temp);
        
        temp = xml.getAttribute(plugin, "source");
        // When source is absent it defaults to the directory. An empty value is kept unchanged.
        if (temp == null) {
            temp = getDirectory();
        }
        setSourceDirectory(temp);
    }
    
    private void badConfig(String message) throws InvalidConfigurationException {
        throw new InvalidConfigurationException(message);
    }
    
    private void badConfig(String message, Exception cause) throws InvalidConfigurationException {
        throw new InvalidConfigurationException(message, cause);
    }

    /**
     * Return a String version of the plugin specification (the ID followed by the version).
     * @return a String version of the plugin specification.
     */
    public String toString() {
        // The string is built once and cached. ID "foo" yields "foo v" followed by the version's
        // string form.
        if (stringValue == null) {
            stringValue = getID() + " v" + getVersion().toString();
        }         
        return stringValue;
    }
    
    /**
     * Get the plugin file based on its index.
     * @param index the given index.
     * @return the plugin file based on such index.
     */
    public File getPhysicalFile(int index) {
        // This reads the array cached by getFiles and throws NullPointerException if getFiles has
        // not run yet.
        return files[index];
    }
    
    /**
     * Gets a list of package own by the particular file entry.
     * @param index the index of the particular file entry.
     * @return the list of package included in the particular file entry.
     */
    public SimpleList getFilePackages(int index) {
        return ((SpecFileEntry)fileEntries.get(index)).getPackages();
    }
    
    /**
     * Gets a list of published classes. The resulting object may be empty.
     */
     public SimpleList getPublishedClasses() {
         return getPublished();
     }
    
    /**
     * Gets a sorted list of plugins that this plugin requires. The resulting object may 
     * be empty but cannot be null.
     * @return the list of plugins that this plugin requires.
     */
    public KeyedList getLinkedPlugins() {
        return requiredPlugins();
    }

    /**
     * Once the existing plugin information has been compared with the specification, all calls 
     * to getUpdate in the included spec entries will return true or false based on comparison 
     * with the existing files.
     * @param plugin the existing plugin to compare against.
     */
    public void assignNeededUpdates(IExistingPlugin plugin) {
        // Every entry is marked for update first. The mark is cleared only when an existing file
        // has the same name and both equal CRC and equal size. A null plugin leaves every entry
        // marked.
        for (int i = 0; i < fileEntries.size(); i++) {
            SpecFileEntry specEntry = (SpecFileEntry)getFile(i);
            specEntry.setUpdate(true);
            if (plugin == null) {
                // Must update whole plugin if no corresponding plugin exists.
                continue;
            }
            
            for (int j = 0; j < plugin.getFileCount(); j++) {
                ExistingFileEntry entry = (ExistingFileEntry)plugin.getFile(j);
                // Only the final name component of the existing file is compared, and the first
                // name match ends the search.
                if (specEntry.getFileName().equals(entry.getFile().getName())) {
                    if (!(entry.getCRC() != specEntry.getCRC() || entry.getSize() != specEntry.getSize())) {
                        specEntry.setUpdate(false);
                    }
                    break;
                }
            }
        }
    }    
    /**
     * Once the existing plugin information has been compared with the specification, this method can
     * return if there are any files which need to be updated because of inconsistencies. 
     * @return true if one or more spec file entries need to be updated.
     */
    public boolean hasUpdates() {
        // This reflects the flags set by assignNeededUpdates and returns false when there are no
        // file entries.
        for (int i = 0; i < fileEntries.size(); i++) {
            SpecFileEntry entry = (SpecFileEntry)getFile(i);
            if (entry.getUpdate()) return true;
        }
        return false;
    }
    
    /**
     * Returns true if this plugin spec has the same directory, id and version as the supplied
     * existing plugin.
     */
    public boolean samePlugin(IExistingPlugin plugin) {
        // plugin must be non-null. Directory, ID and version must all be equal.
        return plugin.getDirectory().equals(getDirectory()) &&
        	plugin.getID().equals(getID()) &&
        	plugin.getVersion().equals(getVersion());
    }

    private boolean publishAllClasses;
    private List fileEntries;
    private File files[];
    private File fileRoot;
    private ClassLoader classLoader;
    private ITreeData manifestXML;
    private String stringValue;    
}
