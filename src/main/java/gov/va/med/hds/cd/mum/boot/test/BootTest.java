/*
 * Runs the boot entry point in failure situations and records what it reports. The class registers
 * itself with Boot as the abort manager and with StatusNotifierFactory as the status notifier. Its
 * abort method stores the reported throwable, and every notifier callback sets splashCalled, so
 * the tests can inspect both fields after Boot.main returns. Before each test, setUp clears the
 * error, resets the shared class loader and turns the splash screen off. tearDown detaches the
 * abort manager and turns the splash screen back on.
 */
package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.BootFailureException;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.IncompatibleVersionException;
import gov.va.med.hds.cd.mum.boot.StatusNotifierFactory;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;

import java.net.URL;

import junit.framework.TestCase;

/**
 * Boot test that is able to run standalone (e.g. without other
 * resources existing).
 */
public class BootTest extends TestCase implements IAbortManager, IBootConstants, IStatusNotifier
{


  /**
   * Holds the last throwable passed to abort, or null when boot has not aborted since the last
   * reset.
   */
  private Throwable error = null;
  /**
   * Set by any status notifier callback, so it shows whether boot used the notifier at all.
   */
  private boolean splashCalled;
  /**
   * True only when close ran while error was still null, which means the notifier was closed
   * before abort recorded the failure.
   */
  private boolean closedBeforeError;

  /**
   * Method testBadJVMVersion.
   * @throws BootFailureException
   */
  public void testBadJVMVersion()
    throws BootFailureException
  {
    assertNull(error);
    
    // The real version is saved so that the finally block can restore it for later tests, even
    // when an assertion fails.
    String oldVersion = System.getProperty("java.version");
    
    try {
      // The error is cleared before each boot so that each assertion checks only the error from
      // its own run.
      error = null;
      System.setProperty("java.version","0.5.5_");
      Boot.main(getClass().getClassLoader(), null);
      assertTrue(error.getClass().equals(IncompatibleVersionException.class));
      
      error = null;
      System.setProperty("java.version","1.2.5");
      Boot.main(getClass().getClassLoader(), null);
      assertTrue(error.getClass().equals(IncompatibleVersionException.class));
      
      error = null;
      System.setProperty("java.version","1.4.0_dfsaf");
      Boot.main(getClass().getClassLoader(), null);
      assertTrue(error.getClass().equals(IncompatibleVersionException.class));
      
    } finally {
      System.setProperty("java.version", oldVersion);
    }
  }
  
  /**
   * Method testBootOutsideJar.
   */
  public void testBootOutsideJar()
  {
    // Builds the path of this test's own class file, for example
    // gov/va/med/hds/cd/mum/boot/test/BootTest.class, and asks the loader where that file comes
    // from.
    URL url = getClass().getClassLoader().getResource(getClass().getName().replace('.','/').concat(".class"));
    boolean inJar = url.getProtocol().equals("jar");
    // The NO_STARTUP_JAR_FOUND failure is expected only when the test runs outside a jar. Inside a
    // jar the test asserts nothing.
    if (!inJar) {
      Boot.main(getClass().getClassLoader(), null);
      assertNotNull(error);
      assertEquals(BootFailureException.class, error.getClass());
      assertEquals(NO_STARTUP_JAR_FOUND, error.getMessage());
    }
    
  }
  
  /**
   * Method testSplashCloseOnError.
   * @throws Throwable
   */
  public void testSplashCloseOnError()
    throws Throwable
  {
    // setUp turned the splash off. It is turned on here, and this instance becomes the notifier,
    // so that boot's notifier calls can be observed.
    Boot.setDoSplashScreen(true);
    StatusNotifierFactory.assignStatusNotifier(this);
    
    try {
      //--- Note that the boot aborts well before any expensive work 
      // is done - the guaranteed error is because no mum jar is being able
      // to be located
      closedBeforeError = false;
      Boot.main(getClass().getClassLoader(), null);
      assertNotNull(error);
      // This shows that boot closed the notifier before it passed the error to abort.
      assertTrue(closedBeforeError);
      assertTrue(splashCalled);
    } finally {
      // The notifier is detached even when an assertion fails, so later tests do not call back
      // into this instance.
      StatusNotifierFactory.assignStatusNotifier(null);
    }
  }
  
  /**
   * Method testNoSplashOnSilentUpdate.
   */
  public void testNoSplashOnSilentUpdate()
  {
    Boot.setDoSplashScreen(true);
    StatusNotifierFactory.assignStatusNotifier(this);
    
    try {
      //--- Note that the boot aborts well before any expensive work 
      // is done - the guaranteed error is because no mum jar is being able
      // to be located
      Boot.main(getClass().getClassLoader(), new String[] {"-silent"});
      assertNotNull(error);
      // The splash was enabled above, but with -silent no notifier method may run.
      assertFalse(splashCalled);
    } finally {
      StatusNotifierFactory.assignStatusNotifier(null);
    }
  }
  

  /**
   * @param arg0
   */
  public BootTest(String arg0)
  {
    super(arg0);
  }
  
  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp()
    throws Exception
  {
    super.setUp();
    error = null;
    // The shared loader is reset so that each boot starts from the state ClassLoaderManager resets
    // to, not from one left by an earlier test.
    ClassLoaderManager.resetSharedLoader();
    // This routes boot failures to this class's abort, where the tests can read them from error.
    Boot.assignAbortManager(this);
    // The splash is off by default; the tests that need the notifier turn it on themselves.
    Boot.setDoSplashScreen(false);
    splashCalled = false;
  }
  
  /**
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown()
    throws Exception
  {
    super.tearDown();
    Boot.assignAbortManager(null);
    Boot.setDoSplashScreen(true);
  }
  

  /**
   * @see gov.va.med.hds.cd.mum.boot.IAbortManager#abort(java.lang.Throwable, boolean)
   */
  public void abort(Throwable e, boolean warnUser)
  {
    error = e;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#showProgressBar(long, java.lang.String)
   */
  public void showProgressBar(long maxValue, String message)
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressBar(long)
   */
  public void updateProgressBar(long value)
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressBarMax(long)
   */
  public void updateProgressBarMax(long value)
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressMessage(java.lang.String)
   */
  public void updateProgressMessage(String message)
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#hideProgressBar()
   */
  public void hideProgressBar()
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#displayMessage(java.lang.String)
   */
  public void displayMessage(String message)
  {
    splashCalled = true;
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#close()
   */
  public void close()
  {
    splashCalled = true;
    if (error == null) {
      // The flag is set only while no error has been recorded, so a close that comes after abort
      // leaves it false.
      closedBeforeError = true;
    }
  }

  
  /**
   * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#setVersion(java.lang.String)
   */
  public void setVersion(String version)
  {
    splashCalled = true;
  }

  public void showCancelButton(boolean value)
  {
    splashCalled = true;

  }

  public boolean isCanceled()
  {
    splashCalled = true;
    // This always answers false, so the notifier never reports a cancel to boot.
    return false;
  }

  public void setCancelMessage(String message)
  {
    splashCalled = true;
  }

  public void beginDisplayUpdate()
  {
    splashCalled = true;
  }

  public void endDisplayUpdate()
  {
    splashCalled = true;
  }

}
