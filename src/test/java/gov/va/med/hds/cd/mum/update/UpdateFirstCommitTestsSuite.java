package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.config.test.ConfigurationTest;
import gov.va.med.hds.cd.mum.update.test.ApplicationLauncherTest;
import gov.va.med.hds.cd.mum.update.test.ConfigReaderTest;
import gov.va.med.hds.cd.mum.update.test.DummyUpdateTests;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's tests of boot, the update manager, the config tool and the class loaders
 * that run here.
 */
public class UpdateFirstCommitTestsSuite {

	/**
	 * DummyUpdateTests share files on disk and rely on the order the methods are written in
	 * (testPluginUsageTracker deletes a plugin the locator tests count), which this JDK's
	 * reflection does not keep; they are added in that order. Left out:
	 * testPluginLocatorAndExistingPlugins and testPluginComparisons, whose crcs and sizes are
	 * those of jars holding the first commit's compiled test classes (mum/test/testdata/*.cls,
	 * rebuilt here from new sources). ConfigReaderTest.testConfig1 is left out: it expects the
	 * crc of the first commit's config1.xml, which is not in the repository (the one here is
	 * written from the test's expectations). ConfigurationTest runs the cases that do not read the
	 * first commit's test jars. MUMUtilsTest
	 * comes last: it erases the test directories that the partial DummyUpdateTests run leaves.
	 * @return the suite
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Boot, update manager, config tool and loaders, first-commit tests");
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.test.BootTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.test.BootTest2.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.StartupTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.PluginLocatorTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.SpecFileEntryTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.ExistingPluginTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.PluginUpdaterTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.UpdateManagerTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.SplashScreenTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.PluginSpecTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.update.test.PluginSourceTest.class);
		suite.addTest(new ConfigReaderTest("testErrorConditions"));
		suite.addTest(new ApplicationLauncherTest("testLaunch"));
		suite.addTest(new ApplicationLauncherTest("testConfigXML"));
		suite.addTest(new ApplicationLauncherTest("testJUnitNotFound"));
		suite.addTest(new ApplicationLauncherTest("testCommandLineParamMapping"));
		String[] dummy = {"testNonPluginDirs", "testCRCCache", "testPluginUpdate",
			"testIntermediateUpdate", "testAutoCorrectFromCorruptCopy", "testCorruptCopyFailure",
			"testDuplicateCopy", "testPluginUsageTracker", "testUpdatesInProgress"};
		for (int i = 0; i < dummy.length; i++) {
			suite.addTest(new DummyUpdateTests(dummy[i]));
		}
		suite.addTestSuite(gov.va.med.hds.cd.mum.config.test.ClassDataCacheTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.config.test.ErrorTesting.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.config.test.PluginDependencyTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.config.test.PluginLocatorTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.config.test.PluginManagerTest.class);
		String[] config = {"testMissing", "testDuplicates", "testUnresolvedPlugins",
			"testUnavailablePlugins", "testUnresolvedClasses", "testUnreachableClasses",
			"testUnavailableClasses", "testUnpublishedClasses", "testCompleteConfiguration",
			"testXMLFailure", "testXMLBuild", "testMissingStartupJar", "testRequiredDependencyLists"};
		for (int i = 0; i < config.length; i++) {
			suite.addTest(new ConfigurationTest(config[i]));
		}
		suite.addTestSuite(gov.va.med.hds.cd.mum.loader.test.LibraryTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.utils.test.MUMUtilsTest.class);
		return suite;
	}
}
