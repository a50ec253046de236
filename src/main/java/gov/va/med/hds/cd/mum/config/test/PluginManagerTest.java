/*
 * Exercises the plugin manager against mock plugins instead of jar files. setUp clears PluginID
 * state, installs a MockPluginLocator through ConfigPluginLocatorFactory, and builds and resets a
 * fresh manager; tearDown undoes both static changes. Each test calls load to fill getPlugins. The
 * tests on classes, dependency support and extension points then call loadPluginInformation, which
 * the asserts show must run before those views are filled. The expected counts and names follow
 * the contents of MOCKJAR_DATA.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

import java.util.List;

import junit.framework.TestCase;

public class PluginManagerTest extends TestCase 
  implements IMUMTestConstants {
 


  public void testUnitDetection() throws PluginLocatorException {
    // since we don't have any real factory class for this test
    // we won't be able to actually copy, depackage or parse
    // manifest.xml files. Just prove that the manager does discover the
    // directories etc
    assertEquals(0, mgr.getPlugins().size());
    assertFalse(((IPluginManager)mgr).isLoaded());
    mgr.load();
    // testPlugins checks the same size against MOCKJAR_DATA.length, so this literal has to change
    // with the number of rows.
    assertEquals(21, mgr.getPlugins().size());
    assertTrue(((IPluginManager)mgr).isLoaded());
    // prove that we were able to find all the plugins
    for (int i=0; i < MOCKJAR_DATA.length; i++) {
      boolean found = false;
      for (int j=0; j < mgr.getPlugins().size(); j++) {
        IConfigPlugin plugin = 
          (IConfigPlugin)mgr.getPlugins().get(j);
        // MockConfigPlugin sets the directory to id + "_" + version, so this matches the raw row
        // name only if Version.toString gives back the row's version text.
        if (plugin.getDirectory().equals(MOCKJAR_DATA[i][0])) {
          found = true;
          break;
        }
      }
      if (!found) {
        fail("Should have had plugin " + MOCKJAR_DATA[i][0]);
      }
    }
  }


  public void testClasses() throws PluginLocatorException {
    mgr.load();
    // loadPluginInformation has to be called directly here
    mgr.loadPluginInformation();
    // 31 is the two Test* classes plus the 29 DummyClass names checked below, so the contains
    // checks cover every expected class.
    assertEquals(31, mgr.getClasses().size());
    assertTrue(mgr.getClasses().contains("mumtest.mum.TestStartup"));
    assertTrue(mgr.getClasses().contains("mumtest.mum.TestApplication"));
    assertTrue(mgr.getClasses().contains("mum.common.DummyClass"));
    assertTrue(mgr.getClasses().contains(
        "gov.va.med.hds.cd.mum.update.DummyClass"));
    assertTrue(mgr.getClasses().contains(
        "gov.va.med.hds.cd.mum.DummyClass"));
    assertTrue(mgr.getClasses().contains("orders.DummyClass"));
    assertTrue(mgr.getClasses().contains("orders.inpatient.DummyClass"));
    assertTrue(mgr.getClasses().contains("orders.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("orders.meds.DummyClass"));
    assertTrue(mgr.getClasses().contains("orders.outpatient.DummyClass"));
    assertTrue(mgr.getClasses().contains("pce.DummyClass"));
    assertTrue(mgr.getClasses().contains("pce.forms.DummyClass"));
    assertTrue(mgr.getClasses().contains("pce.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("reminders.DummyClass"));
    assertTrue(mgr.getClasses().contains("reminders.dialogs.DummyClass"));
    assertTrue(mgr.getClasses().contains("reminders.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.notes.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.notes.editor.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.notes.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.notes.utilities.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.templates.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.templates.core.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.templates.fields.DummyClass"));
    assertTrue(mgr.getClasses().contains(
        "tiu.templates.fields.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("tiu.templates.internal.DummyClass"));
    assertTrue(mgr.getClasses().contains("util.one.DummyClass"));
    assertTrue(mgr.getClasses().contains("util.three.DummyClass"));
    assertTrue(mgr.getClasses().contains("util.two.DummyClass"));
    assertTrue(mgr.getClasses().contains("vendor.notes.DummyClass"));
    assertTrue(mgr.getClasses().contains("vendor.notes.editor.DummyClass"));
    assertTrue(mgr.getClasses().contains("vendor.notes.utils.DummyClass"));
  }


  public void testPlugins() throws PluginLocatorException {
    mgr.load();
    // loadPluginInformation has to be called directly here
    mgr.loadPluginInformation();
    assertEquals(MOCKJAR_DATA.length, mgr.getPlugins().size());
    for (int i=0; i < MOCKJAR_DATA.length; i++) {
      String dir = (String)MOCKJAR_DATA[i][0];
      int idx = dir.indexOf("_");
      String name = dir.substring(0, idx);
      String ver = dir.substring(idx+1);
      // Looked up by name, getPlugins returns a List holding every plugin with that name.
      List temp = (List)mgr.getPlugins().get(name);
      boolean found = false;
      PluginID id = PluginID.getPluginID(name, ver);
      for (int j=0; j < temp.size(); j++) {
        IConfigPlugin plugin = (IConfigPlugin)temp.get(j);
        // Compared by identity: this passes only if PluginID.getPluginID returns the same object
        // for the same name and version; PluginID.reset runs only in setUp and tearDown, not
        // between these calls.
        if (plugin.getPluginID() == id) {
          found = true;
        }
      }
      assertTrue(found);
    }
  }


  private void assertSupports(
      boolean support,
      String name,
      String version) {
    // Asks the manager whether any loaded plugin meets a default-condition, non-exported
    // dependency.
    assertEquals(
        support,
        mgr.satisfiesDependency(PluginDependency.getDependency(
            PluginID.getPluginID(name, version), null, false)));
  }

  
  public void testPluginSupport() throws PluginLocatorException {
    mgr.load();
    mgr.loadPluginInformation();
    // The table shows InpatientMedOrders met at 0.5 but not 1.5, NoteEditor met from 0.5 through
    // 3.0.0 but not at 3.0.1 or 3.0.0.a, and an unknown name never met.
    assertSupports(true, "InpatientMedOrders", "0.5");
    assertSupports(false, "InpatientMedOrders", "1.5");

    assertSupports(false, "Whatever", "0.0");

    assertSupports(true, "NoteEditor", "0.5");
    assertSupports(true, "NoteEditor", "1.0");
    assertSupports(true, "NoteEditor", "2.5");
    assertSupports(true, "NoteEditor", "3.0.0");
    assertSupports(false, "NoteEditor", "3.0.1");
    assertSupports(false, "NoteEditor", "3.0.0.a");
  }
 

  public void testExtensionPoints() throws PluginLocatorException {
    mgr.load();

    // Extension points are added straight to the plugins' mutable lists after load; both plugins
    // declare four.five.six.
    IConfigPlugin plugin1 = (IConfigPlugin)mgr.getPlugins().get(0);
    plugin1.getExtensionPoints().add("one.two.three");
    plugin1.getExtensionPoints().add("four.five.six");

    IConfigPlugin plugin2 = (IConfigPlugin)mgr.getPlugins().get(1);
    plugin2.getExtensionPoints().add("seven.eight.nine");
    plugin2.getExtensionPoints().add("four.five.six");

    // Before loadPluginInformation every lookup is empty, even for points that were just declared.
    List list = mgr.getExtensionPointPlugins("one.two.three");
    assertEquals(0, list.size());

    list = mgr.getExtensionPointPlugins("four.five.six");
    assertEquals(0, list.size());

    list = mgr.getExtensionPointPlugins("seven.eight.nine");
    assertEquals(0, list.size());

    list = mgr.getExtensionPointPlugins("ten.eleven.twelve");
    assertEquals(0, list.size());

    // After this call each point maps to the plugins that declare it: one.two.three to plugin1,
    // seven.eight.nine to plugin2, four.five.six to both, and an undeclared name to an empty list.
    mgr.loadPluginInformation();

    list = mgr.getExtensionPointPlugins("one.two.three");
    assertEquals(1, list.size());
    assertEquals(plugin1, list.get(0));

    list = mgr.getExtensionPointPlugins("four.five.six");
    assertEquals(2, list.size());
    assertTrue(list.contains(plugin1));
    assertTrue(list.contains(plugin2));

    list = mgr.getExtensionPointPlugins("seven.eight.nine");
    assertEquals(1, list.size());
    assertEquals(plugin2, list.get(0));

    list = mgr.getExtensionPointPlugins("ten.eleven.twelve");
    assertEquals(0, list.size());
  }


  /* 
   * @see TestCase#setUp()
   */

  protected void setUp() throws Exception {
    super.setUp();
    PluginID.reset();
    // load then gets its plugins from MockPluginLocator, which builds one MockConfigPlugin per
    // MOCKJAR_DATA row.
    ConfigPluginLocatorFactory.assignConfigPluginLocator(
        new MockPluginLocator());
    mgr = PluginManagerFactory.newPluginManager();
    // Each test starts with an empty, unloaded manager, which testUnitDetection checks before
    // calling load.
    mgr.reset();
  }

  /* 
   * @see TestCase#tearDown()
   */

  protected void tearDown() throws Exception {
    super.tearDown();
    PluginID.reset();
    // Clears the mock locator so that later tests do not inherit it.
    ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
  }

  /**
   * Replaced in every setUp, so no manager state carries from one test to the next.
   */
  IPluginManager mgr;

  /**
   * Constructor for PluginManagerTest.
   * @param arg0
   */

  public PluginManagerTest(String arg0) {
    super(arg0);
  }

}
