/*
 * Runs Boot.main against a startup directory tree built on disk. It checks a successful launch and
 * the errors raised when the startup class cannot be found, cast or instantiated. The class acts
 * as Boot's abort manager, storing the reported error, and as its startup info factory, pointing
 * boot at the root, plugins and startup directories chosen in setUp. A static testCount shared by
 * all instances decides when setUp builds the tree and when tearDown erases it.
 */
package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.BootFailureException;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

public class BootTest2 extends TestCase implements IAbortManager, IStartupInfoFactory, IBootConstants
{


  /**
   * Test various failure scenarios in starting up the internal MUM.
   * @throws Throwable
   */
  public void testStartupLaunchErrors()
    throws Throwable
  {
    // Each test must raise testCount exactly once, because tearDown erases the tree and resets the
    // count only when the count equals maxTestCount.
    testCount++;
    
    // Each step expects boot to wrap the named cause in a BootFailureException; assertFailure then
    // clears error before the next boot.
    Boot.assignStartupClass("a.b.c.NonExistantClass");
    Boot.main(this.getClass().getClassLoader(), null);
    assertFailure(ClassNotFoundException.class);

    Boot.assignStartupClass("mumtest.internal.boot.BadStartupClass");
    Boot.main(this.getClass().getClassLoader(), null);
    assertFailure(ClassCastException.class);

    Boot.assignStartupClass("mumtest.internal.boot.BadStartupClass2");
    Boot.main(this.getClass().getClassLoader(), null);
    assertFailure(InstantiationException.class);
  } // testStartupLaunchErrors


  /**
   * Test that the startup module is properly launched.
   * @throws Throwable
   */
  public void testStartupLaunch()
    throws Throwable
  {
    testCount++;

    // The launched startup class is expected to create this flag file; the file must not exist
    // before boot runs.
    File flag = new File(startupOverride,"StartupWasRun.Test");
    assertFalse(flag.exists());
    Boot.assignStartupClass("mumtest.internal.boot.StartupTest");
    Boot.main(this.getClass().getClassLoader(), null);
    // Any recorded boot error is rethrown, so the test reports its real cause rather than just a
    // missing flag file.
    if (error != null) {
      throw error;
    }
    assertTrue(flag.exists());
  } // testStartupLaunch


  //--------------------------------------------------------------------------
  // variables and constants
  //--------------------------------------------------------------------------

  private static int testCount = 0;
  /**
   * For example, if this value is 2, the first tearDown sees 1 and keeps the tree, and the second
   * tearDown sees 2, erases the tree and sets the count back to 0.
   */
  private static int maxTestCount = TestFileBuilder.numTests(BootTest2.class);

  private static final String TEST_MUM_DIR = "gov.va.med.hds.cd.mum_0.0.0.unitTestVersionOnly";
  
  private Throwable error = null;
  private File rootOverride;
  private File pluginsOverride;
  private File startupOverride;

  /**
   * Constructor.
   * @param name
   */
  public BootTest2(String name)
  {
    super(name);
  } // ctor


  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp()
    throws Exception
  {
    super.setUp();

    // Only the first test of a run, while the count is still 0, builds the root test directories.
    // The count is raised inside the test body, after setUp has run.
    if (testCount == 0) {
      TestFileBuilder.initRootTestDirs();
    }
    
    rootOverride    = TestFileBuilder.getDestFile();
    pluginsOverride = new File(rootOverride,"plugins");
    startupOverride = new File(pluginsOverride,TEST_MUM_DIR);
    // The startup directory and mum.jar are also prepared only once per run; later tests reuse
    // them.
    if (testCount == 0) {
      startupOverride.mkdirs();

      // overwrite existing dropin tree with desired jar
      File newMUM = new File(startupOverride,"mum.jar");
      URL oldMUM = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/boot/test/testdata/mum.jar");
      FileUtilities.copy(oldMUM, newMUM);
    }
    
    ClassLoaderManager.resetSharedLoader();
    Boot.assignAbortManager(this);
    // Boot now gets its startup info from createStartupInfo below, so it uses the directories
    // computed above.
    Boot.assignStartupInfoFactory(this);
    Boot.setDoSplashScreen(false);

  } // setUp
  
  
  /**
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown()
    throws Exception
  {
    super.tearDown();

    // Cleanup waits for the last counted test; resetting the count lets a later run build the tree
    // again.
    if (testCount == maxTestCount) {
      TestFileBuilder.eraseTestDirectories(true);
      testCount = 0;
    }
    
    Boot.assignAbortManager(null);
    Boot.assignStartupInfoFactory(null);
    Boot.setDoSplashScreen(true);
  } // tearDown


  /**
   * @see gov.va.med.hds.cd.mum.boot.IAbortManager#abort(java.lang.Throwable, boolean)
   */
  public void abort(Throwable e, boolean warnUser)
  {
    error = e;
  } // abort


  /**
   * @see gov.va.med.hds.cd.mum.boot.IStartupInfoFactory#createStartupInfo(java.lang.String[])
   */
  public IStartupInfo createStartupInfo(String[] args)
  {
    TestStartupInfo info = new TestStartupInfo(args);
    // Each override is applied only if setUp has assigned it; otherwise the value set up by the
    // args constructor stands.
    if (rootOverride != null) {
      info.setRootDirectory(rootOverride);
    }
    if (pluginsOverride != null) {
      info.setPluginsDirectory(pluginsOverride);
    }
    if (startupOverride != null) {
      info.setStartupDirectory(startupOverride);
    }
    return info;
  } // createStartupInfo


  /**
   * Assert that error holds a failure for UNEXPECTED_STARTUP_FAILURE
   * with the given cause class.
   * If the error was as expected, error is reset to null.
   * @param cause
   */
  private void assertFailure(Class cause)
  {
    assertNotNull(error);
    assertEquals(BootFailureException.class, error.getClass());
    assertEquals(UNEXPECTED_STARTUP_FAILURE, error.getMessage());
    // A null cause means the failure must carry no cause at all.
    if (cause == null) {
      assertNull(error.getCause());
    } else {
      assertNotNull(error.getCause());
      assertEquals(cause, error.getCause().getClass());
    }
    // Clearing error means that a later boot which never aborts fails the next assertNotNull
    // instead of passing on a stale error.
    error = null;
  } // assertFailure

}
