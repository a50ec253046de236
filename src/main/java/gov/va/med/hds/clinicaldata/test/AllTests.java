package gov.va.med.hds.clinicaldata.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * A test suite for all the clinical data tests.
 */
public class AllTests {

	/**
	 * JUnit 3 runners call this static method to collect every listed test class.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.clinicaldata.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(PatientDemographicsTest.class));
		//$JUnit-END$
		return suite;
	}

}
