package gov.va.med.hds.cd.mum.update;

import junit.framework.TestCase;

/**
 * A test case that StartupJobTest has the launcher run with "-test=".
 */
public class LaunchedProbe extends TestCase {

	static boolean ran;

	public void testRun() {
		ran = true;
	}
}
