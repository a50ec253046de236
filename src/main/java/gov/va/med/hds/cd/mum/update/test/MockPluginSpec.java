/*
 * Minimal plugin spec for update tests: each instance reports one manifest.xml entry and one
 * test.jar entry with fixed CRC and size, and only the jar CRC can vary. assignNeededUpdates
 * compares those entries with an existing plugin's files by name, CRC and size, and hasUpdates
 * then reports whether any entry was flagged. Most other accessors return null or fixed values,
 * and the badPlugin methods throw nothing. loadManifest parses a manifest through TestUtils into
 * the tree that getManifestXML returns.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

public class MockPluginSpec implements IPluginSpec, IMUMTestConstants {
    private String directory;
    private String startupClass;
    private String appClass;
    private ITreeData xml;
    private ClassLoader loader;
    private URL manifestURL;
    private List dependencies;
    private String module;
    private String id;
    private SpecFileEntry manfiestFileEntry;
    private SpecFileEntry jarFileEntry;
    /**
     * The default of 98765 matches MockExistingPlugin's default jar, so an unchanged spec needs no
     * jar update.
     */
    private long jarCRC;
    private KeyedList requiredPlugins;
    
    public MockPluginSpec(int index) {
        this();
        // The directory comes from MOCKJAR_DATA. The ID is the text before the first underscore
        // and the module is the whole directory name, so "a.b_1.0" gives ID "a.b" and module
        // "a.b_1.0".
        this.directory = (String)MOCKJAR_DATA[index][0];
        int index2 = this.directory.indexOf("_");
        this.id = this.directory.substring(0, index2);
        this.module = this.directory;
    }
    /**
     * Leaves directory, ID and module null; only the index constructor sets a directory.
     */
    public MockPluginSpec() {
        this.jarCRC = 98765L;
        this.dependencies = new ArrayList();
        this.requiredPlugins = new KeyedList();
    }
    public MockPluginSpec(ITreeData element, ClassLoader loader) {
        this();
        this.xml = element;
        this.loader = loader;
    }
    public void setIDAndLoader(String id, ClassLoader loader) {
        this.id = id;
        this.loader = loader;
        return;
    }
    public SpecFileEntry getFile(int index) {
        // Index 0 is the manifest and any other index is the jar. Both entries are created on
        // first request and then reused, so setJarCRC only takes effect before the jar entry is
        // first fetched, and update flags set on the entries persist between calls.
        if(index == 0) {
            if(this.manfiestFileEntry == null) {
                this.manfiestFileEntry = new SpecFileEntry("manifest.xml", 12345L, 70L);
            }
            return this.manfiestFileEntry;
        }
        else {
            if(this.jarFileEntry == null) {
                this.jarFileEntry = new SpecFileEntry("test.jar", this.jarCRC, 1000L);
            }
            return this.jarFileEntry;
        }
    }
    public String getModule() {
        return this.module;
    }
    public String getStartupClassName() {
        return this.startupClass;
    }
    public String getApplicationClassName() {
        return this.appClass;
    }
    public SimpleList getPublished() {
        return null;
    }
    public boolean publishAllClasses() {
        return true;
    }
    public String getID() {
        return this.id;
    }
    public Version getVersion() {
        return null;
    }
    public String getDirectory() {
        return this.directory;
    }
    public int getFileCount() {
        return 2;  // one manifest and one jar.
    }
    public void setStartupClass(String cls) {
        this.startupClass = cls;
    }
    public void setAppClass(String cls) {
        this.appClass = cls;
    }
    public File[] getFiles(File rootDirectory) {
        return null;
    }
    public ClassLoader getClassLoader() {
        return this.loader;
    }
    public List getElements() {
        return null;
    }
    public Collection getDependencies() {
        return this.dependencies;
    }
    /**
     * Any of the four parsing failures is wrapped in InvalidPluginException. On success, the
     * parsed tree replaces any tree given to the constructor.
     */
    public void loadManifest(URL manifest) throws InvalidPluginException {
        TestUtils utils = new TestUtils(null);
        try {
            this.xml = utils.getManifestXML(manifest);
        } catch (IOException e) {
            throw new InvalidPluginException(e);
        } catch (ParserConfigurationException e) {
            throw new InvalidPluginException(e);
        } catch (FactoryConfigurationError e) {
            throw new InvalidPluginException(e);
        } catch (TreeDataException e) {
            throw new InvalidPluginException(e);
        }
        return;
    }
    public URL getManifestURL() {
        return this.manifestURL;
    }
    public void setManifestURL(URL url) {
        this.manifestURL = url;
    }
    public void setClassLoader(ClassLoader classLoader) {
        this.loader = classLoader;
    }
    public ITreeData getManifestXML() {
        return this.xml;
    }
    public URL[] getURLs(File rootDirectory) {
        return null;
    }
    public String getSourceDirectory() {
        return null;
    }
    /**
     * The badPlugin overloads return normally, so code under test continues past a reported
     * problem.
     */
    public void badPlugin(String message, Throwable cause) throws InvalidPluginException {
    }
    public void badPlugin(Throwable cause) throws InvalidPluginException {
    }
    public void badPlugin(String message) throws InvalidPluginException {
    }
    public void badPlugin() throws InvalidPluginException {
    }
    /**
     * MockConfigReader calls this right after construction, before any file entry exists.
     */
    public void setJarCRC(long crc) {
        this.jarCRC = crc;
    }
    public PluginID getPluginID() {
        return null;
    }
    public SimpleList getClassDependencies() {
        return null;
    }
    public ListMap getPluginDependencies() {
        return null;
    }
    public KeyedList requiredPlugins() {
        return this.requiredPlugins;
    }
    public File getPhysicalFile(int index) {
        return null;
    }
    public SimpleList getFilePackages(int index) {
        return null;
    }
    public SimpleList getPublishedClasses() {
        return null;
    }
    public KeyedList getLinkedPlugins() {
        return null;
    }
    /**
     * Plugins match when their directory strings are equal, which means the same ID and the same
     * version.
     */
    public boolean samePlugin(IExistingPlugin plugin) {
        return this.directory.equals(plugin.getDirectory());
    }
    public void assignNeededUpdates(IExistingPlugin plugin) {
        // Every entry starts as needing an update; with a null plugin, all entries stay flagged.
        for(int i = 0; i < getFileCount(); i++) {
            SpecFileEntry specEntry = getFile(i);
            specEntry.setUpdate(true);
            if(plugin != null) {
                // found existing plugin.
                for(int j = 0; j < plugin.getFileCount(); j++) {
                    ExistingFileEntry entry = plugin.getFile(j);
                    // Files match by bare name, ignoring any directory part of the existing
                    // entry's File.
                    if(specEntry.getFileName().equals(entry.getFile().getName())) {
                        // found spec file.
                        if(entry.getCRC() == specEntry.getCRC() &&
                                entry.getSize() == specEntry.getSize()) {
                            // no update required.
                            specEntry.setUpdate(false);
                        }
                        // Only the first file with the same name is compared. test.jar with CRC
                        // 98765 and size 1000 on both sides clears the flag, but a spec whose jar
                        // CRC was set to another value keeps it.
                        break;  // stop looking when file entry found.
                    }
                }
            }
        }
        return;
    }
    /**
     * @return Returns true if there is at least one update needed for this plugin.
     */
    public boolean hasUpdates() {
        // Scans the flags left by assignNeededUpdates and stops at the first entry still marked.
        for(int i = 0; i < getFileCount(); i++) {
            SpecFileEntry entry = getFile(i);
            if(entry.getUpdate()) {
                return true;
            }
        }
        return false;
    }
    public String getName() {
        return null;
    }
}
