/*
 * Collects the update test classes into one JUnit suite. suite() wraps each listed TestCase class
 * in its own TestSuite, which picks up that class's test methods, and adds it to a named parent
 * suite. Runners call suite() to run them all together, in the order they were added.
 */
package gov.va.med.hds.cd.mum.update.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
{
  /**
   * Build the suite of all update tests.
   * @return The test suite.
   */
  public static Test suite()
  {
    TestSuite suite = 
      new TestSuite("Test for gov.va.med.hds.cd.mum.update.test");

    suite.addTest(new TestSuite(ApplicationLauncherTest.class));
    suite.addTest(new TestSuite(ConfigReaderTest.class));
    suite.addTest(new TestSuite(DummyUpdateTests.class));
    suite.addTest(new TestSuite(ExistingPluginTest.class));
    suite.addTest(new TestSuite(PassthroughTest.class));
    suite.addTest(new TestSuite(PluginLocatorTest.class));
    suite.addTest(new TestSuite(PluginSourceTest.class));
    suite.addTest(new TestSuite(PluginSpecTest.class));
    suite.addTest(new TestSuite(PluginUpdaterTest.class));
    suite.addTest(new TestSuite(SplashScreenTest.class));
    suite.addTest(new TestSuite(StartupTest.class));
    suite.addTest(new TestSuite(UpdateManagerTest.class));
    suite.addTest(new TestSuite(SpecFileEntryTest.class));
    return suite;
  }
}
