package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

import junit.framework.TestCase;

/** Test class for LinkedPluginLoader
 */
public class LinkedClassLoaderTest 
  extends TestCase
  implements IClassLoaderTest
{



  /**
   * Each test increments this as its first statement, so setUp sees 0 only before the first test
   * and tearDown sees maxTestCount only after the last one.
   */
  private static int testCount = 0;
  /**
   * Cleanup runs only when the count reaches this total, so running a subset of the tests leaves
   * the test directories in place.
   */
  private static int maxTestCount = TestFileBuilder.numTests(LinkedClassLoaderTest.class);



  /** This is executed immediately BEFORE each test case is run.
   */
  protected void setUp()
    throws Exception
  {
    super.setUp();

    // testCount is still 0 here because the running test has not yet incremented it.
    if (testCount == 0) {
      // this will be done before the first test
      TestFileBuilder.ensureJarDir();
    }
    // make sure that the SharedLoader object is reset before each test.
    ClassLoaderManager.resetSharedLoader();
    utils = new ClassLoaderUtils(this);
    utils.setNestedManager(utils);
  }



  /** This is executed immediately AFTER each test case is run.
   */
  protected void tearDown()
    throws Exception
  {
    super.tearDown();
    if (testCount == maxTestCount) {
      // this will be done after the last test, and set testCount back to 0.
      TestFileBuilder.eraseTestDirectories(true);
      testCount = 0;
    }
  }



  /**
   * The arrays are indexed in step: loaders[i] is assigned plugins[i], and both use
   * utils.PUBLISHED[i] and utils.CLASSES[i].
   */
  private LinkedPluginLoader[] loaders = new LinkedPluginLoader[4];
  private MockDesktopPlugin[] plugins = new MockDesktopPlugin[4];
  private ClassLoaderUtils utils;
  private String[] differentModules = new String[] {"A", "B", "C", "D"};
  private String[] sameModules = new String[] {"X", "X", "X", "X"};
  /**
   * Row i lists the plugin indexes that plugin i links to: loader0 links to loader1, loader3 links
   * to loader0, and loaders 1 and 2 have no links.
   */
  private int[][] tree1 = new int[][] {
    new int[] {1},        /* loader 0 */
    new int[] {},         /* loader 1 */
    new int[] {},         /* loader 2 */
    new int[] {0} };      /* loader 3 */



  /** Utility for initializing four plugin loaders for testing.
   */
  private void initLoaders(String[] mods,
                           int[][] linkTree)
    throws ClassLoaderException
  {
    // All four plugins must exist before links are added, because a link row can refer to any
    // plugin index.
    for (int i=0; i<4; i++) {
      initLoader(i, mods[i]);
    }

    if (linkTree != null) {
      for (int i=0; i<linkTree.length; i++) {
        int[] links = linkTree[i];
        for (int j=0; j<links.length; j++) {
          // The key is the position within the row, not the target index, so loader3's link to
          // plugin 0 is stored under "0".
          plugins[i].getLinkedPlugins().add(Integer.toString(j), plugins[links[j]]);
        }
      }
      // Links are established only after every plugin's link list is complete.
      for (int i=0; i<4; i++) {
        loaders[i].establishLink();
      }
    }
  }



  private LinkedPluginLoader initLoader(int idx, String module)
    throws ClassLoaderException
  {
    // Each loader's parent is this test's own loader, so the test classes never come from a plugin
    // loader.
    LinkedPluginLoader loader = new TestLinkedPluginLoader(getClass().getClassLoader());
    loaders[idx] = loader;
    plugins[idx] = new MockDesktopPlugin();
    plugins[idx].setModule(module);

    // set up the plugin definition
    String[] pubCls = utils.PUBLISHED[idx];
    for (int i=0; i<pubCls.length; i++) {
      plugins[idx].getPublishedClasses().add(pubCls[i]);
    }
    File[] files = utils.getTestPluginFiles(idx);
    for (int i=0; i<files.length; i++) {
      plugins[idx].addFile(files[i]);
    }
    // The loader receives the plugin only after its module, published classes and files are set.
    loaders[idx].assignPlugin(plugins[idx]);

    return loader;
  }



  /** Return the name of the loader in this test set.
   */
  public String getLoaderName(ClassLoader loader)
  {
    String result = "Unknown Loader";
    for (int i=0; i<loaders.length; i++)
    {
      // This is an identity comparison, so a delegator or a parent loader is reported as "Unknown
      // Loader".
      if (loaders[i] == loader)
      {
        result = "loader" + Integer.toString(i);
        break;
      }
    }
    return result;
  }



  /** Test loading of unlinked loaders.
   */
  public void testNoLinkage()
    throws ClassLoaderException
  {
    testCount++;
    initLoaders(differentModules, null);

    // verify that each loader sees the classes defined in its plugin
    for (int i = 0; i < utils.CLASSES.length; i++) {
      utils.assertClasses(loaders[i], utils.CLASSES[i]);
    }

    // verify that each loader does NOT see files defined in ANY other plugin
    for (int i = 0; i < utils.CLASSES.length; i++) {
      for (int j = 0; j < utils.CLASSES.length; j++) {
        if (i != j) {
          utils.assertNoClasses(loaders[i], utils.CLASSES[j]);
        }
      }
    }
  }



  /** Test linkage of plugins within the same module.
   */
  public void testModuleLink()
    throws ClassLoaderException
  {
    testCount++;
    // All plugins share module "X", so a link exposes every class of the target plugin, not just
    // the published ones.
    initLoaders(sameModules, tree1);

    utils.assertClasses(loaders[0], utils.CLASSES[1]);         // link loader0 -> loader1
    utils.assertNoClasses(loaders[1], utils.CLASSES[0]);       // but only one-way

    utils.assertClasses(loaders[3], utils.CLASSES[0]);         // link loader3 -> loader0
    // loader3 reaches loader1 only through loader0, and links are expected not to chain.
    utils.assertNoClasses(loaders[3], utils.CLASSES[1]);       // not even by transitivity
  }



  /** Test linkage using published classes.
   */
  public void testPublishedLink()
    throws ClassLoaderException
  {
    testCount++;
    // Modules differ here, so a link exposes only the target's published classes.
    initLoaders(differentModules, tree1);

    utils.assertClasses(loaders[0], utils.PUBLISHED[1]);       // link loader0 -> loader1
    utils.assertNoClasses(loaders[0], utils.NON_PUBLISHED[1]); // but only published classes

    utils.assertClasses(loaders[3], utils.PUBLISHED[0]);       // link loader3 -> loader0
    utils.assertNoClasses(loaders[3], utils.NON_PUBLISHED[0]); // but only published classes
    utils.assertNoClasses(loaders[3], utils.CLASSES[1]);       // not even by transitivity
  }



  /** Test a delegating class loader that works across a set of LinkedPluginLoader objects
   *  that are NOT actually linked.  This is done by setting up four LinkedPluginLoader
   *  objects for different modules (i.e. no linkage), and then having a DelegatingClassLoader
   *  object contain ALL four LinkedPluginLoaders.  The delegator should be able to locate
   *  AND load classes from any of the four different LinkedPluginLoader objects, even though
   *  none of the loaders are linked.
   */
  public void testDelegatingClassLoader()
    throws ClassLoaderException
  {
    testCount++;
    initLoaders(differentModules, null);

    DelegatingClassLoader loader = new TestDelegatingClassLoader(getClass().getClassLoader());
    for (int i = 0; i < utils.CLASSES.length; i++) {
      loader.addLoader(loaders[i]);
    }

    for (int i = 0; i < utils.CLASSES.length; i++) {
      utils.assertClasses(loader, utils.CLASSES[i]);
    }
  }



  /** Test automatic resource loading
   */
  public void testResourceLoad()
    throws ClassLoaderException, FileNotFoundException, TreeDataException
  {
    testCount++;
    initLoaders(differentModules, tree1);

    LinkedPluginLoader loader = loaders[0];
    URL url = loader.getResource(utils.resourceOne);
    assertNotNull(url);

    // use SimpleXML directly to verify the data exists
    ILoadableTreeData treeData = TreeDataFactory.getSimpleXMLTreeDataInstance();
    treeData.load(url);
    assertTrue(treeData.hasRoot());
    assertEquals("testing", treeData.getName(treeData.getRootID()));

    loader = loaders[1];
    url = loader.getResource(utils.resourceOne);
    // loader1 has no links and cannot reach loader0's files.
    assertNull(url);                                   // verify loader CANNOT see the resource

    loader = loaders[3];
    url = loader.getResource(utils.resourceOne);
    // loader3 sees the resource only through its link to loader0.
    assertNotNull(url);                                // verify loader can see the resource

    // now create a delegating class loader containing ONLY loader3, and insure that
    // the resource can be found.
    DelegatingClassLoader delegator = new TestDelegatingClassLoader(getClass().getClassLoader());
    delegator.addLoader(loaders[3]);
    url = delegator.getResource(utils.resourceOne);
    assertNotNull(url);

    // verify that the delegator returns url resources 
    treeData.clear();
    treeData.load(url);
    assertTrue(treeData.hasRoot());
    assertEquals("testing", treeData.getName(treeData.getRootID()));
  }



  /**
   * Constructor for LinkedClassLoaderTest.
   */
  public LinkedClassLoaderTest(String arg0) {
    super(arg0);
  }



}
