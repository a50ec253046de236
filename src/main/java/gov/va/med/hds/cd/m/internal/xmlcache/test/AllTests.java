/*
 * Builds a JUnit suite named for this package that holds the single XmlCachePluginTest class.
 */
package gov.va.med.hds.cd.m.internal.xmlcache.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
						"Test for gov.va.med.hds.cd.m.internal.xmlcache.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(XmlCachePluginTest.class));
		//$JUnit-END$
		return suite;
	}

}
