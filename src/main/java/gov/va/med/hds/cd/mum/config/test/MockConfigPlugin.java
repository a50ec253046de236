/*
 * Builds fake plugin descriptions for tests from the rows of MOCKJAR_DATA rather than from jar
 * files. The int constructor splits a row's "name_version" text with getName and getVersion. It
 * turns the rest of the row into plugin dependencies, class names, a package list and dummy file
 * URLs. It then runs the row's published entries through the one static PluginPublicationManager
 * that all instances share. The getters only return what the constructor stored, and the URL
 * constructor sets just the id. setNoStartupJar is read during construction, so it must be called
 * before the plugins are built.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.ConfigFileEntry;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginPublicationManager;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A mock version of the ConfigPlugin class built from the test data
 * structures.
 */

public class MockConfigPlugin 
  implements IConfigPlugin,
             IMUMTestConstants,
             IBootConstants {



  /**
   * Used only to give the shared publications manager a plugin object; every field stays null.
   */
  private MockConfigPlugin() {}


  /**
   * Creates an empty ConfigPlugin object with just an ID
   */

  public MockConfigPlugin(URL url) {
    id = url.getPath();
  }


  /**
   * Creates a ConfigPlugin object using one of the test data structures
   */

  public MockConfigPlugin(int num) {
    dependentPlugins = new KeyedList();
    extensions = new SimpleList();
    extensionPoints = new SimpleList();
    declaredClassDependencies = new SimpleList();

    // Row layout used below: 0 is the "name_version" text, 1 the source directory, 2 the module, 3
    // dependency names, 4 package names, 5 class-dependency packages, 6 published entries.
    String idname = (String)MOCKJAR_DATA[num][0];
    sourceDirectory = (String)MOCKJAR_DATA[num][1];
    classes = new SimpleList();
    startupClass = null;
    // STARTUP_PACKAGES and APPLICATION_PACKAGES hold row indices; a matching row gets the fixed
    // entry class and its test class, and break stops at the first match.
    for (int i=0; i < STARTUP_PACKAGES.length; i++) {
      if (num == STARTUP_PACKAGES[i]) {
        startupClass = "mumtest.Startup";
        classes.add("mumtest.mum.TestStartup");
        break;
      }
    }    
    applicationClass = null;
    for (int i=0; i < APPLICATION_PACKAGES.length; i++) {
      if (num == APPLICATION_PACKAGES[i]) {
        applicationClass = "mumtest.Application";
        classes.add("mumtest.mum.TestApplication");
        break;
      }
    }
    Object[] data = MOCKJAR_DATA[num];
    module = (String)data[2];
    id = getName(idname);
    String ver = getVersion(idname);
    version = new Version(ver);
    classDependencies = new SimpleList();
    pluginDependencies = new ListMap();
    published = new SimpleList();
    // For example a row named "NoteEditor_3.0.0" gives id "NoteEditor" and version text "3.0.0".
    plugin = PluginID.getPluginID(id, ver);

    String[] ary = (String[])data[3];
    for (int i=0; i < ary.length; i++) {
      // Each dependency has a null match condition and no export, and is keyed in the ListMap by
      // the target plugin's name.
      PluginDependency dependency = 
        PluginDependency.getDependency(
            PluginID.getPluginID(getName(ary[i]), getVersion(ary[i])),
            null,
            false);

      pluginDependencies.add(dependency.getPluginID().getID(), dependency);
    }
    ary = (String[]) data[4];

    URL url;
    // Startup rows all use mum.jar; other rows get their lower-cased id plus ".jar".
    if (startupClass == null) url = dummyURL(id.toLowerCase() + ".jar");
    else url = dummyURL("mum.jar");

    ConfigFileEntry entry = new ConfigFileEntry(url);

    // The same package names feed two lists: classes gets one pkg.DummyClass per package, and the
    // file entry gets the bare package names.
    for (int i=0; i < ary.length; i++) {
      String pkg = ary[i] + ".DummyClass";
      classes.add(pkg);
    }

    SimpleList list = new SimpleList();
    for (int i=0; i < ary.length; i++) {
      list.add(ary[i]);
    }

    entry.setPackages(list);

    ary = (String[])data[5];
    for (int i=0; i < ary.length; i++) {
      classDependencies.add(ary[i] + ".DummyClass");
    }
    
    directory = id + "_" + version.toString();
    manifest = dummyURL("manifest.xml");
    // the manifest and the package entry are always there
    files = new ArrayList();
    files.add(new ConfigFileEntry(manifest));
    // File order is fixed: manifest first, boot.jar only for startup rows while noStartupJar is
    // false, then the package entry, so getFile(0) is the manifest.
    if (startupClass != null && !noStartupJar) {
      files.add(new ConfigFileEntry(dummyURL("boot.jar")));
    }
    files.add(entry);
    try {
      // Reset first because the manager is static and shared by every instance;
      // resolvePublications then fills this plugin's published list from its classes.
      publications.reset();
      String[] publishedEntries = (String[])data[6];
      for (int i = 0; i < publishedEntries.length; i++) {
        publications.addPublication(publishedEntries[i]);
      }
      publications.resolvePublications(classes, published);
      publishAllClasses = publications.publishAllClasses();
    }
    catch (InvalidPluginException invalidPlugin) {}
    name = TestUtils.id2Name(id);
  }


  /**
   * Every dummy file gets the same file: URL prefix; the MalformedURLException branch returns
   * null.
   */
  private URL dummyURL(String fileName) {
    try {
      return new URL("file:/somedir/someOtherDir/" + fileName);
    }
    catch (MalformedURLException ex) {
      // this should never happen
      return null;
    }
  }


  /**
   * Text before the first underscore; with no underscore indexOf gives -1 and substring throws
   * StringIndexOutOfBoundsException.
   */
  private String getName(String dirName) {
    int idx = dirName.indexOf("_");
    return dirName.substring(0, idx);
  }


  /**
   * Text after the first underscore, so "a_b_c" gives "b_c"; with no underscore idx+1 is 0 and the
   * whole string is returned.
   */
  private String getVersion(String dirName) {
    int idx = dirName.indexOf("_");
    return dirName.substring(idx+1);
  }


  public String getID() {
    return id;
  }


  public Version getVersion() {
    return version;
  }


  public String getModule() {
    return module;
  }


  public String getDirectory() {
    return directory;
  }


  public URL getManifest() {
    return manifest;
  }


  public SimpleList getPublished() {
    return published;
  }


  public String toString() {
    // Objects from the URL constructor have no version, so only the id is printed.
    if (version == null) return id;
    return id + " v" + version.toString();
  }


  public String getStartupClassName() {
    return startupClass;
  }


  public String getApplicationClassName() {
    return applicationClass;
  }


  public boolean publishAllClasses() {
    return publishAllClasses;
  }


  public ConfigFileEntry getFile(int idx) {
    return (ConfigFileEntry)files.get(idx);
  }


  public int getFileCount() {
    return files.size();
  }


  public int getIgnoreCode() {
    return 0;
  }


  public String getSourceDirectory() {
    return sourceDirectory;
  }


  /**
   * All four badPlugin overloads do nothing and never throw.
   */
  public void badPlugin(String s, Throwable cause) 
      throws InvalidPluginException {
  }


  public void badPlugin(Throwable cause) throws InvalidPluginException {
  }


  public void badPlugin(String s) throws InvalidPluginException {
  }


  public void badPlugin() throws InvalidPluginException {
  }
  /**
   * Static, so a value set by one test stays in force for later plugins until setNoStartupJar is
   * called again.
   */
  private static boolean noStartupJar = false;


  public PluginID getPluginID() {
    return plugin;
  }


  public SimpleList getClassDependencies() {
    return classDependencies;
  }


  public ListMap getPluginDependencies() {
    return pluginDependencies;
  }


  public SimpleList getClasses() {
    return classes;
  }


  /**
   * Call this in tests that do not want to deal with checking to make
   * sure there is a jar file for the boot code.
   */

  public static void setNoStartupJar(boolean value) {
    noStartupJar = value;
  }


  private String id;
  private Version version;
  private ListMap pluginDependencies;
  private SimpleList classDependencies;
  private String directory;
  private List files;
  private URL manifest;
  private SimpleList published;
  private boolean publishAllClasses;
  private String startupClass;
  private String applicationClass;
  private SimpleList classes;
  private PluginID plugin;
  private String module;
  private String sourceDirectory;
  private String name;

  private SimpleList declaredClassDependencies;

  public SimpleList getDeclaredClassDependencies() {
    return declaredClassDependencies;
  }


  /**
   * Only ever an empty list; the dependencies read from the data go into pluginDependencies.
   */
  private KeyedList dependentPlugins;

  public KeyedList requiredPlugins() {
    return dependentPlugins;
  }


  public SimpleList getExtensionPoints() {
    return extensionPoints;
  }

  public SimpleList getExtensions() {
    return extensions;
  }
 
  private SimpleList extensionPoints;
  private SimpleList extensions;
  /**
   * Built once, through the private constructor, and shared by every instance.
   */
  private static PluginPublicationManager publications =
    new PluginPublicationManager(new MockConfigPlugin());


  public String getName() {
    return name;
  }
}
