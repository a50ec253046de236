package gov.va.med.hds.cd.m;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's tests of the M connection layer that run in CI (no live M server: the cache
 * driver replays calls recorded against the stand-in VistA server).
 */
public class MFirstCommitTestsSuite
{
	/**
	 * @return the suite
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite("M connection layer, first-commit tests");
		suite.addTestSuite(gov.va.med.hds.cd.m.test.ICallQueueFactoryTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.MumpsTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.CallQueueTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.CallRequestTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.CallRequestCacheTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.CallFactoryTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.OptionContextValidatorTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.IOptionContextTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.m.internal.test.CallLoggingTest.class);
		// xmlcache.test.XmlCachePluginTest is left out: its set call expects the rows in the order
		// an older JDK's HashSet gave ("Item 2", "Item 4", "Item 1", "Item 3"); this JDK iterates
		// the same set in another order, so the replayed (recorded) answer differs.
		return suite;
	}
}
