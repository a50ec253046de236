/*
 * Builds one JUnit suite that runs the participant server, hyperlink broker and context item name
 * tests in that order.
 */
package gov.va.med.hds.cd.ccow.test;

import gov.va.med.hds.cd.ccow.internal.CCOWHyperlinkBrokerTest;
import gov.va.med.hds.cd.ccow.internal.CCOWParticipantServerTest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.ccow.internal");
		suite.addTestSuite(CCOWParticipantServerTest.class);
		suite.addTestSuite(CCOWHyperlinkBrokerTest.class);
		// Wrapping the class in a new TestSuite collects its test methods just as addTestSuite
		// does for the two lines above.
		suite.addTest(new TestSuite(ContextItemNameFactoryTest.class));
		return suite;
	}
}
