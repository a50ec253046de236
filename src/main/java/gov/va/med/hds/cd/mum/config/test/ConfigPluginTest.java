/*
 * Exercises ConfigPlugin by parsing manifest XML resources found through the class loader under
 * dataRoot. The tests check the parsed ID, version, directories, distribution files, classes,
 * dependencies, published classes, extensions and error reports. Most tests step through the six
 * entries of manifests with nextPlugin, which advances manifestIndex. setUp resets that index to
 * -1, so the n-th nextPlugin call in a test always loads manifests[n-1], and each test lists its
 * expected values in that order. loadPlugin keeps successfully parsed plugins in a static map
 * keyed by resource path and leaves the current one in the plugin field that every assertion
 * reads. Manifests that should fail go through getManifestError, which hands back the
 * InvalidPluginException so its message and cause can be checked.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.config.ConfigFileEntry;
import gov.va.med.hds.cd.mum.config.ConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import junit.framework.TestCase;

public class ConfigPluginTest extends TestCase implements IConfigConstants, IBootConstants {
  public void testID() throws InvalidPluginException {
    nextPlugin();
    assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin", plugin.getID());
    nextPlugin();
    assertEquals("fred", plugin.getID());
    nextPlugin();
    assertEquals("test.one", plugin.getID());
    nextPlugin();
    assertEquals("test.two", plugin.getID());
    nextPlugin();
    assertEquals("test.three", plugin.getID());
    nextPlugin();
    assertEquals("test.four", plugin.getID());
  }
  public void testVersion() throws InvalidPluginException {
    nextPlugin();
    // "1.2.3.four" shows that a version with a fourth, non-numeric part survives parsing and comes
    // back unchanged from toString; the other manifests use three numeric parts.
    assertEquals("1.2.3.four", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("12.1.0", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("1.0.0", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("1.1.0", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("2.0.0", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("1.2.0", plugin.getVersion().toString());
  }
  public void testDirectory() throws InvalidPluginException {
    nextPlugin();
    // The directory is the plugin ID and version joined by an underscore; for example, ID fred
    // with version 12.1.0 gives fred_12.1.0.
    assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin_1.2.3.four", plugin.getDirectory());
    nextPlugin();
    assertEquals("fred_12.1.0", plugin.getDirectory());
    nextPlugin();
    assertEquals("test.one_1.0.0", plugin.getDirectory());
    nextPlugin();
    assertEquals("test.two_1.1.0", plugin.getDirectory());
    nextPlugin();
    assertEquals("test.three_2.0.0", plugin.getDirectory());
    nextPlugin();
    assertEquals("test.four_1.2.0", plugin.getDirectory());
  }
  
  public void testSourceDirectory() throws InvalidPluginException {
    nextPlugin();
    // The expected source directory is the folder holding the manifest resource: both manifests/
    // entries give "manifests", and plugins/one/manifest.xml gives "one".
    assertEquals("manifests", plugin.getSourceDirectory());
    nextPlugin();
    assertEquals("manifests", plugin.getSourceDirectory());
    nextPlugin();
    assertEquals("one", plugin.getSourceDirectory());
    nextPlugin();
    assertEquals("two", plugin.getSourceDirectory());
    nextPlugin();
    assertEquals("three", plugin.getSourceDirectory());
    nextPlugin();
    assertEquals("four", plugin.getSourceDirectory());
  }
  public void testModule() throws InvalidPluginException {
    nextPlugin();
    assertEquals("one.two.three.MyModule", plugin.getModule());
    nextPlugin();
    assertEquals("fred", plugin.getModule());
    nextPlugin();
    assertEquals("testModule", plugin.getModule());
    nextPlugin();
    assertEquals("testModule", plugin.getModule());
    nextPlugin();
    assertEquals("someOtherModule", plugin.getModule());
    nextPlugin();
    assertEquals("test.four", plugin.getModule());
  }

  public void testDistributionFiles() throws InvalidPluginException {
    // Each call advances one manifest and checks that the manifest itself is listed as a
    // distribution file, so the counts include it: 1 means only the manifest, and plugins/two's 3
    // means the manifest plus two7.jar and two8.jar.
    String root = assertManifestFileAfterLoad();
    assertEquals(1, plugin.getFileCount());
    
    root = assertManifestFileAfterLoad();
    assertEquals(1, plugin.getFileCount());
    
    root = assertManifestFileAfterLoad();
    assertEquals(2, plugin.getFileCount());
    // root ends with a slash, so appending "one.jar" names a jar in the same resource folder as
    // the manifest.
    entry = getFileEntry(root + "one.jar");
    assertEquals(3, entry.getPackages().size());
    assertTrue(entry.getPackages().contains("mumtest.plugin.one"));
    assertTrue(entry.getPackages().contains("mumtest.plugin.one.published"));
    assertTrue(entry.getPackages().contains("mumtest.plugin.one.resources"));

    root = assertManifestFileAfterLoad();
    assertEquals(3, plugin.getFileCount());
    entry = getFileEntry(root + "two7.jar");
    assertEquals(1, entry.getPackages().size());
    assertTrue(entry.getPackages().contains("mumtest.plugin.two"));
    entry = getFileEntry(root + "two8.jar");
    assertEquals(1, entry.getPackages().size());
    assertTrue(entry.getPackages().contains("mumtest.plugin.two.whatever"));
    
    root = assertManifestFileAfterLoad();
    assertEquals(2, plugin.getFileCount());
    entry = getFileEntry(root + "three.jar");
    assertEquals(2, entry.getPackages().size());
    assertTrue(entry.getPackages().contains("mumtest.plugin.three"));
    assertTrue(entry.getPackages().contains(""));
    
    root = assertManifestFileAfterLoad();
    assertEquals(1, plugin.getFileCount());
  }

  public void testClasses() throws InvalidPluginException {
    nextPlugin();
    assertEquals(0, plugin.getClasses().size());
    nextPlugin();
    assertEquals(0, plugin.getClasses().size());
    nextPlugin();
    // Plugin one lists eleven classes spread over the three packages that one.jar declared in
    // testDistributionFiles.
    assertEquals(11, plugin.getClasses().size());
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.published.PublicClassTwo"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestIgnoreStartupClass"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestIgnoreApplicationClass"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestStartupClass"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestClassFour"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestApplicationClass"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.published.PublicInterfaceOne"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestClassTwo"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.published.PublicClassOne"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestClassThree"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.one.TestClassOne"));

    nextPlugin();

    assertEquals(2, plugin.getClasses().size());
    assertTrue(plugin.getClasses().contains("mumtest.plugin.two.TestClassSeven"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.two.whatever.IAppDescendant"));

    nextPlugin();
    assertEquals(7, plugin.getClasses().size());
    // DefaultPkgCls has no package prefix and comes from three.jar, whose package set was checked
    // in testDistributionFiles.
    assertTrue(plugin.getClasses().contains("DefaultPkgCls"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.TestInterfaceTwo"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.TestClassSix"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.Application"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.TestInterfaceOne"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.IStartupDescendant"));
    assertTrue(plugin.getClasses().contains("mumtest.plugin.three.TestClassFive"));
    
    nextPlugin();
    assertEquals(0, plugin.getClasses().size());
  }

  public void testPlugins() throws InvalidPluginException {
    // A PluginID's string form is the ID, a space, "v" and the version; for example, fred with
    // 12.1.0 gives "fred v12.1.0".
    assertPluginID("gov.va.med.hds.cd.mum.testing.some.plugin v1.2.3.four");
    assertPluginID("fred v12.1.0");
    assertPluginID("test.one v1.0.0");
    assertPluginID("test.two v1.1.0");
    assertPluginID("test.three v2.0.0");
    assertPluginID("test.four v1.2.0");
  }
  
  /**
   * Expected startup flags, indexed by manifestIndex in parallel with manifests, so the length
   * must match manifests.length; true at indexes 2 and 3 means plugins/one and plugins/two declare
   * a startup class.
   */
  private boolean[] isStartupValues = {
    false, false, true, true, false, false
  };

  /**
   * Same layout for application classes: plugins/one (index 2) and plugins/three (index 4) declare
   * one, so plugins/one is expected to have both kinds.
   */
  private boolean[] isApplicationValues = {
    false, false, true, false, true, false
  };

  public void testIsStartupOrApplication() throws InvalidPluginException {
    // manifestsAvailable stays true while manifestIndex is below manifests.length - 1; starting
    // from -1, the loop loads indexes 0 to 5 and stops before nextPlugin would run past the array.
    while (manifestsAvailable()) {
      nextPlugin();
      // manifestIndex is read after nextPlugin has advanced it, so the message and the expected
      // flag belong to the manifest just loaded.
      assertEquals("Invalid startup value for " + manifests[manifestIndex],
        isStartupValues[manifestIndex], plugin.getStartupClassName() != null);
      assertEquals("Invalid application value for " + manifests[manifestIndex],
        isApplicationValues[manifestIndex], plugin.getApplicationClassName() != null);
    }

  }
  public void testDependentClasses() throws InvalidPluginException {
    nextPlugin();
    assertEquals(0, plugin.getClassDependencies().size());
    nextPlugin();
    assertEquals(0, plugin.getClassDependencies().size());
    nextPlugin();
    // 13 is the 11 classes of plugin one from testClasses plus IApplication and
    // IIgnoreApplication, which lie outside the plugin.
    assertEquals(13, plugin.getClassDependencies().size());
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestStartupClass"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestApplicationClass"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestClassOne"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestClassTwo"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestClassThree"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestClassFour"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestIgnoreStartupClass"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestIgnoreApplicationClass"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.published.PublicClassTwo"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.published.PublicClassOne"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.published.PublicInterfaceOne"));
    assertTrue(plugin.getClassDependencies().contains(IApplication.class.getName()));
    assertTrue(plugin.getClassDependencies().contains(IIgnoreApplication.class.getName()));

    nextPlugin();
    // 3 is the plugin's two own classes plus IApplication.
    assertEquals(3, plugin.getClassDependencies().size());
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.two.TestClassSeven"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.two.whatever.IAppDescendant"));
    // class dependency on our super class
    assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.IApplication"));
    
    nextPlugin();
    // 8 is six of plugin three's seven classes (DefaultPkgCls is not among them), plus
    // TestClassOne from plugin one, plus IApplication.
    assertEquals(8, plugin.getClassDependencies().size());
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.TestInterfaceOne"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.TestInterfaceTwo"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.Application"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.IStartupDescendant"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.TestClassFive"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.three.TestClassSix"));
    assertTrue(plugin.getClassDependencies().contains("mumtest.plugin.one.TestClassOne"));
    // class dependency on the application interface
    assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.IApplication"));

    nextPlugin();
    assertEquals(0, plugin.getClassDependencies().size());

  }

  public void testDependentPlugins() throws InvalidPluginException {
    nextPlugin();
    // Dependencies are found with containsValue against a PluginDependency built from the same ID,
    // null and flag, so these checks rest on PluginDependency equality. The pair of checks on
    // some.other.module 2.3.4 shows that the boolean flag takes part in it, since only the true
    // form is present.
    assertEquals(2, plugin.getPluginDependencies().size());
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("one.two.three.plugin","0.1.0"), null, false)));
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("some.other.module","2.3.4"), null, true)));
    assertFalse(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("some.other.module","2.3.4"), null, false)));
    nextPlugin();
    assertEquals(0, plugin.getPluginDependencies().size());
    
    nextPlugin();
    assertEquals(2, plugin.getPluginDependencies().size());
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("test.two","1.2.3"), null, false)));
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("some.other.module","0.1.0"), null, false)));

    nextPlugin();
    assertEquals(1, plugin.getPluginDependencies().size());
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("test.three","0.0.0"), null, false)));
        
    nextPlugin();
    assertEquals(0, plugin.getPluginDependencies().size());

    nextPlugin();
    // plugins/four depends on plugins one, two and three, each at a lower version (0.1.0, 0.2.0,
    // 0.3.0) than those plugins report in testVersion.
    assertEquals(3, plugin.getPluginDependencies().size());
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("test.one","0.1.0"), null, false)));
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("test.two","0.2.0"), null, false)));
    assertTrue(plugin.getPluginDependencies().containsValue(PluginDependency.getDependency(
        PluginID.getPluginID("test.three","0.3.0"), null, false)));
        
  }
  
  public void testPublishedClasses() throws InvalidPluginException {
    nextPlugin();
    // The first two manifests neither list published classes nor publish everything.
    assertEquals(0, plugin.getPublished().size());
    assertFalse(plugin.publishAllClasses());
    
    nextPlugin();
    assertEquals(0, plugin.getPublished().size());
    assertFalse(plugin.publishAllClasses());
    
    nextPlugin();
    assertEquals(4, plugin.getPublished().size());
    assertPublished("mumtest.plugin.one.TestClassThree");
    assertPublished("mumtest.plugin.one.TestApplicationClass");
    assertPublished("mumtest.plugin.one.published.PublicClassOne");
    assertPublished("mumtest.plugin.one.published.PublicClassTwo");
    assertFalse(plugin.publishAllClasses());
    
    nextPlugin();
    assertEquals(1, plugin.getPublished().size());
    assertPublished("mumtest.plugin.two.TestClassSeven");
    assertFalse(plugin.publishAllClasses());
    
    nextPlugin();
    assertEquals(0, plugin.getPublished().size());
    // plugins/three (index 4) publishes all classes with an empty explicit list, so the flag and
    // the list are checked separately for each manifest.
    assertTrue(plugin.publishAllClasses());
    
    nextPlugin();
    assertEquals(0, plugin.getPublished().size());
    assertFalse(plugin.publishAllClasses());
  }


  public void testErrorConditions() {
    // test the error conditions
    try {
      // The cast gives the null argument the static type URL; a null manifest URL is expected to
      // surface as a NullPointerException, not wrapped in InvalidPluginException.
      plugin  = new ConfigPlugin(null, (URL)null);
      fail("Should have thrown an NullPointerException");
    } catch (NullPointerException e) {
      
    } catch (InvalidPluginException e) {
      fail(e.getMessage());
    }
    // test the error conditions
    try {
      // A well-formed file URL to a missing file must be reported as an InvalidPluginException
      // whose cause is the FileNotFoundException from opening it.
      plugin  = new ConfigPlugin(null, new URL(nonExistantFile));
      fail("Should have thrown an InvalidPluginException");
    } catch (IllegalArgumentException e) {
      fail(e.getMessage());
    } catch (MalformedURLException e) {
      fail(e.getMessage());
    } catch (InvalidPluginException e) {
      assertEquals(FileNotFoundException.class, e.getCause().getClass());
    }
    
    // repeat for all of our error manifests
    assertTrue(getManifestError(nonExistantFileManifest).getCause() instanceof FileNotFoundException);
    // Each remaining manifest holds one specific fault; message checks go through TestUtils, and
    // the cause checks confirm that the underlying exception is kept as the cause.
    assertManifestError("Invalid manifest file", badRootManifest);
    assertManifestError("No plugin ID specified", missingPluginIDManifest);
    assertTrue(getManifestError(badRootVersionManifest).getCause() instanceof VersionFormatException);
    assertTrue(getManifestError(missingRootVersionManifest).getCause() instanceof VersionFormatException);
    assertManifestError("More than one distribution section found in manifest", duplicateDistributionSectionsManifest);
    assertManifestError("Invalid filename entry in the distribution section of the manifest", missingFileNameManifest);
    assertManifestError("More than one prerequisites section found in manifest", duplicatePrerequesiteSectionsManifest);
    assertManifestError("Invalid requires entry in the prerequisites section of the manifest", badPrerequesiteManifest);
    // This manifest is checked for both its message and its VersionFormatException cause, so the
    // exception is kept in e instead of being passed straight through.
    Exception e = getManifestError(badPrerequisiteVersionManifest);
    utils.assertManifestError(e, "Invalid requires entry in the prerequisites section of the manifest");
    assertTrue(e.getCause() instanceof VersionFormatException);
    assertManifestError("More than one published section found in manifest", duplicatePublishedSectionsManifest);
    assertManifestError("Invalid publish entry in the published section of the manifest", missingPublishedClassManifest);
    e = getManifestError(classNotFoundManifest);
    assertTrue(e.getCause() instanceof ClassNotFoundException);
    utils.assertManifestError(e, "a.b.c.SomeClass published class not found");
    assertManifestError("* only allowed at the end of a published class", badClassWildcardManifest);
    assertManifestError("No published classes found under non.existant.files.*", wildcardNotFoundManifest);
    assertManifestError("No other publish entries allowed with \"*\" published entry", tooManyPublishedEntries1Manifest);
    assertManifestError("No other publish entries allowed with \"*\" published entry", tooManyPublishedEntries2Manifest);
    assertManifestError("Plugin specifies more than one dependency on the plugin ", dupDependencyManifest);
    assertManifestError("Plugin specifies a dependency on itself", selfDependencyManifest);
    try {
      // The multiple-startup and multiple-application messages are compared against constants
      // inherited from the implemented constant interfaces, not against literal text.
      loadPlugin(plugin5);
      fail("Should have thrown an InvalidPluginException");
    } catch (InvalidPluginException ex) {
      utils.assertManifestError(ex, MULTIPLE_STARTUP_CLASSES);
    }
    try {
      loadPlugin(plugin6);
      fail("Should have thrown an InvalidPluginException");
    } catch (InvalidPluginException ex) {
      utils.assertManifestError(ex, MULTIPLE_APPLICATION_CLASSES);
    }
    try {
      loadPlugin(plugin7);
      fail("Should have thrown an InvalidPluginException");
    } catch (InvalidPluginException ex) {
      utils.assertManifestError(ex, MULTIPLE_APPLICATION_CLASSES);
    }
    
    try {
      loadPlugin(plugin8);
      fail ("Should have thrown an InvalidPluginException");
    } catch (InvalidPluginException ex) {
      utils.assertManifestError(ex, MULTIPLE_STARTUP_CLASSES);
    }
  }
  
  public void testIgnores() throws InvalidPluginException {
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    nextPlugin();
    assertEquals(0, plugin.getIgnoreCode());
    // loadPlugin leaves manifestIndex alone, so this loads ignoreManifest1.xml directly after the
    // six regular manifests and only replaces the plugin field.
    loadPlugin(ignore1);
    assertEquals(1, plugin.getIgnoreCode());
  }

  public void testBadStartup() {
    // The manifest is loaded directly instead of through loadPlugin, so nothing is cached; only
    // the two message fragments around the named dependency are required.
    URL url = getClass().getClassLoader().getResource(dataRoot + "plugins/startup/manifest.xml");
    assertNotNull(url);
    try {
      new ConfigPlugin(null, url);
      fail("Should have thrown InvalidPluginException");
    } catch (InvalidPluginException e) {
      // boot.jar may only depend on classes in the boot package
      assertTrue(e.getMessage().indexOf("boot.jar has a dependency on ") >= 0);
      // The fragment has two spaces after the period and must match the message text exactly.
      assertTrue(e.getMessage().indexOf(".  boot.jar can not have dependencies on classes outside the gov.va.med.hds.cd.mum.boot. package")  >= 0);
    }
  }

  public void testExtensionsAndExtensionPoints() throws InvalidPluginException{
    URL url = getClass().getClassLoader().getResource(dataRoot + "manifests/extensionPoint1.xml");
    assertNotNull(url);
    // This local plugin shadows the field, and the three extension manifests are parsed fresh each
    // time, outside the static cache.
    ConfigPlugin plugin = new ConfigPlugin(null, url);
    // plugin with extension points but no extensions
    assertNotNull(plugin.getExtensionPoints());
    assertEquals(2, plugin.getExtensionPoints().size());
    assertTrue(plugin.getExtensionPoints().contains("a.b.c.ep1.aaa"));
    assertTrue(plugin.getExtensionPoints().contains("a.b.c.ep1.bbb"));
    assertNotNull(plugin.getExtensions());
    assertEquals(0, plugin.getExtensions().size());
    
    // plugin with extensions and extension points
    url = getClass().getClassLoader().getResource(dataRoot + "manifests/extensionPoint2.xml");
    assertNotNull(url);
    plugin = new ConfigPlugin(null, url);
    assertNotNull(plugin.getExtensionPoints());
    assertEquals(3, plugin.getExtensionPoints().size());
    assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.ccc"));
    assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.ddd"));
    assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.eee"));
    assertNotNull(plugin.getExtensions());
    assertEquals(3, plugin.getExtensions().size());
    assertTrue(plugin.getExtensions().contains("a.b.c.ep1.aaa"));
    assertTrue(plugin.getExtensions().contains("d.e.f.ep2.ddd"));
    assertTrue(plugin.getExtensions().contains("a.b.c.ep1.eee"));
    
    // plugin with extensions and no extension point
    url = getClass().getClassLoader().getResource(dataRoot + "manifests/extensionPoint3.xml");
    assertNotNull(url);
    plugin = new ConfigPlugin(null, url);
    assertEquals(0, plugin.getExtensionPoints().size());
    // Extensions can name extension points that the plugin itself does not declare; here it
    // declares none but lists four.
    assertEquals(4, plugin.getExtensions().size());
    assertTrue(plugin.getExtensions().contains("a.b.c.ep1.aaa"));
    assertTrue(plugin.getExtensions().contains("d.e.f.ep2.ddd"));
    assertTrue(plugin.getExtensions().contains("a.b.c.ep1.eee"));
    assertTrue(plugin.getExtensions().contains("r.s.t.uvw.xyz")); 
    
  }
  
  public void testPluginNames() throws InvalidPluginException {
    nextPlugin();
    assertEquals("Test Plugin", plugin.getName());
    nextPlugin();
    assertEquals("Empty Plugin", plugin.getName());
    nextPlugin();
    assertEquals("Plugin ONE", plugin.getName());
    nextPlugin();
    // plugins/two declares no name, so getName returns null; only the first five manifests are
    // checked here.
    assertNull(plugin.getName());
    nextPlugin();
    assertEquals("Test Plugin", plugin.getName());
  }

  public void testDeclaredClasses() throws InvalidPluginException {
    nextPlugin();
    // Only the first two manifests are checked; manifest1.xml declares one class dependency by
    // name.
    assertEquals(1, plugin.getDeclaredClassDependencies().size());
    assertTrue(plugin.getDeclaredClassDependencies().contains("do.not.care"));
    nextPlugin();
    assertEquals(0, plugin.getDeclaredClassDependencies().size());
  }
  
  public ConfigPluginTest(String arg0) {
    // JUnit 3 passes the test method name through this constructor to TestCase.
    super(arg0);
  }


  @Override
  protected void setUp() throws Exception {
    super.setUp();
		// An int field starts at 0 and nextPlugin increments before indexing, so without this
		// reset the first call would load manifests[1] instead of manifests[0].
		manifestIndex = -1;
    // MockJVM.Init runs before each test and is paired with ShutDown in tearDown.
    MockJVM.Init();
		// TestUtils is built around this test case and supplies the message check used for bad
		// manifests.
		utils = new TestUtils(this);
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();

		// ShutDown runs after super.tearDown, closing what setUp opened with Init.
		MockJVM.ShutDown();
  }

  /**
   * Prefix for every test resource path; paths are resolved through this class's class loader, so
   * the test data must be on the classpath under this package path.
   */
  private String dataRoot = "gov/va/med/hds/cd/mum/config/testdata/";
  /**
   * A file: URL that parses without a MalformedURLException but points at nothing, used to reach
   * the FileNotFoundException cause.
   */
  private String nonExistantFile = "file:/fjdsklafjkdlsafj783219yfhdsjfh";
  /**
   * Each error manifest below is paired with one expected message or cause in testErrorConditions.
   */
  private String nonExistantFileManifest = "manifests/nonexistantFile.xml";
  private String badRootManifest = "manifests/badRoot.xml";
  private String badRootVersionManifest = "manifests/badRootVersion.xml";
  private String missingPluginIDManifest = "manifests/missingPluginID.xml";
  private String missingRootVersionManifest = "manifests/missingRootVersion.xml";
  private String duplicateDistributionSectionsManifest = "manifests/duplicateDistributionSections.xml";
  private String missingFileNameManifest = "manifests/missingFileName.xml";
  private String badPrerequisiteVersionManifest = "manifests/badPrerequisiteVersion.xml";
  private String badPrerequesiteManifest = "manifests/badPrerequesite.xml";
  private String missingPublishedClassManifest = "manifests/missingPublishedClass.xml";
  private String classNotFoundManifest = "manifests/classNotFound.xml";
  private String duplicatePublishedSectionsManifest = "manifests/duplicatePublishedSections.xml";
  private String duplicatePrerequesiteSectionsManifest = "manifests/duplicatePrerequesiteSections.xml";
  private String badClassWildcardManifest = "manifests/badClassWildcard.xml";
  private String wildcardNotFoundManifest = "manifests/wildcardNotFound.xml";
  private String tooManyPublishedEntries1Manifest = "manifests/tooManyPublishedEntries1.xml";
  private String tooManyPublishedEntries2Manifest = "manifests/tooManyPublishedEntries2.xml";
  private String dupDependencyManifest = "manifests/dupDependency.xml";
  private String selfDependencyManifest = "manifests/selfDependency.xml";
  /**
   * Manifest whose ignore code is expected to be 1 in testIgnores.
   */
  private String ignore1 = "manifests/ignoreManifest1.xml";
  
  /**
   * The order here fixes the order of expected values in every nextPlugin-based test and in the
   * two flag arrays above; reordering or inserting an entry shifts all of them.
   */
  private String[] manifests = {
      // 0 to 5
      "manifests/manifest1.xml",
      "manifests/manifest2.xml",
      "plugins/one/manifest.xml",
      "plugins/two/manifest.xml",
      "plugins/three/manifest.xml",
      "plugins/four/manifest.xml"
  };
  // plugin 5 is bad because of multiple startup conditions
  private String plugin5 = "plugins/five/manifest.xml";
  // plugin 6 is bad because no startup condition but multiple application conditions
  private String plugin6 = "plugins/six/manifest.xml";
  // plugin 7 is bad because multiple application conditions
  private String plugin7 = "plugins/seven/manifest.xml";
  // plugin 8 is bad because multiple startup conditions
  private String plugin8 = "plugins/eight/manifest.xml";

  /**
   * Index into manifests of the plugin last loaded by nextPlugin, or -1 before the first call.
   */
  private int manifestIndex;

	private URL nextPlugin() throws InvalidPluginException {
		// The increment comes first, so the index always names the manifest just loaded, which
		// getManifestFile and the loop messages rely on; a seventh call throws
		// ArrayIndexOutOfBoundsException.
		manifestIndex++;
    URL result = loadPlugin(manifests[manifestIndex]);
		return result;
	}

	private boolean manifestsAvailable() {
		return manifestIndex < manifests.length - 1;
	}

  /**
   * Static cache from resource path to parsed plugin, shared by all instances of this class, so
   * each valid manifest is parsed once; it is a raw HashMap and values are cast back to
   * IConfigPlugin. Failed constructions are never stored, so error manifests are parsed on every
   * load.
   */
  private static HashMap map = new HashMap();
  /**
   * The plugin last loaded by loadPlugin; every assertion and helper reads it.
   */
  private IConfigPlugin plugin;
	TestUtils utils;
  /**
   * The last file entry looked up; assertManifestFileAfterLoad sets it and testDistributionFiles
   * reuses it.
   */
  ConfigFileEntry entry;


  private URL loadPlugin(String manifestName) throws InvalidPluginException {
		String resource = dataRoot + manifestName;
		// A missing resource gives a null URL here, which is passed on unchecked to the
		// constructor.
		URL url = getClass().getClassLoader().getResource(resource);
    // The cache is checked first, and only a miss builds and stores a plugin; if the constructor
    // throws, nothing is stored and the field keeps the null from the lookup.
    plugin = (IConfigPlugin) map.get(resource);
    if (plugin == null) {
      plugin = new ConfigPlugin(null, url);
      map.put(resource, plugin);
    }
		return url;
  }

	private String assertManifestFileAfterLoad() throws InvalidPluginException {
		URL url = nextPlugin();
		// For example, a URL ending in .../plugins/two/manifest.xml keeps everything up to and
		// including the last slash, giving .../plugins/two/, so file names can be appended
		// directly.
		String root = url.toString();
		int idx = root.lastIndexOf("/");
		root = root.substring(0, idx + 1);
		entry = getFileEntry(root + getManifestFile());
		// The manifest is listed as a distribution file but, unlike the jars, carries no package
		// set.
		assertNull(entry.getPackages());
		return root;
	}

	private String getManifestFile() {
		// Keeps the part after the last slash, so "plugins/two/manifest.xml" gives "manifest.xml";
		// with no slash, lastIndexOf returns -1 and the whole string is kept.
		String result = manifests[manifestIndex];
		int idx = result.lastIndexOf("/");
		return result.substring(idx + 1, result.length());
	}

  private ConfigFileEntry getFileEntry(String url) {
		// Linear search by exact URL string, so root plus file name must reproduce the URL exactly
		// as the plugin stored it.
		for (int i = 0; i < plugin.getFileCount(); i++) {
			ConfigFileEntry entry = plugin.getFile(i);
			if (entry.getURL().toString().equals(url)) {
				return entry;
			}
		}
		// Reached only on a miss; prints every stored URL to standard output to show what was
		// present before failing.
		for (int i = 0; i < plugin.getFileCount(); i++) {
			System.out.println(plugin.getFile(i).getURL().toString());
		}
		fail("Should have had file " + url);
		// fail throws an AssertionFailedError, so this return is only there for the compiler.
		return null;
	}

	private InvalidPluginException getManifestError(String manifestFile) {
		InvalidPluginException result = null;
		try {
			loadPlugin(manifestFile);
			// fail throws an AssertionFailedError, an Error that the InvalidPluginException catch
			// does not intercept, so a manifest that loads cleanly fails the test instead of
			// returning null.
			fail("Should have thrown an InvalidPluginException");
		} catch (InvalidPluginException e) {
        result = e;
		}
    return result;
	}

	private void assertManifestError(String message, String manifest) {
		// Loads the bad manifest and checks its message through TestUtils in one step.
		utils.assertManifestError(getManifestError(manifest), message);
	}

	public void assertPluginID(String id) throws InvalidPluginException {
		nextPlugin();
		// Advances one manifest and compares the string form of its PluginID against the expected
		// text.
		assertEquals(id, plugin.getPluginID().toString());
	}

	private void assertPublished(String name) {
		// The message names the class, so a failure shows which published entry was missing.
		assertTrue("should have had published class " + name, plugin.getPublished().contains(name));
	}
}
