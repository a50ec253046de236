package gov.va.med.hds.cd.mum;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's tests of the boot data types (tree data, lists, settings), Version and
 * PluginID, the exception dialog and the desktop look and feel that run here. The exception
 * dialog test needs a display (Xvfb).
 */
public class MumBaseFirstCommitTestsSuite
{
	/**
	 * @return the suite
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Boot data types, Version, exception dialog and look and feel, first-commit tests");
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.utils.test.ListTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.utils.test.TreeDataTests.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.utils.test.SettingsTests.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.boot.utils.test.UtilsTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.test.PluginIDTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.mum.test.VersionTest.class);
		suite.addTest(gov.va.med.hds.cd.mum.boot.plaf.desktop.test.AllTests.suite());
		suite.addTestSuite(gov.va.med.hds.cd.mum.test.ExceptionDialogTest.class);
		return suite;
	}
}
