/*
 * Starts a TestRuntime from main, reading plugin descriptors and then settings before calling run;
 * the JUnit test is empty.
 */
package gov.va.med.hds.cd.print.interal.practice.test;

import gov.va.med.hds.cd.runtime.test.TestRuntime;

import junit.framework.TestCase;

public class TestPractice extends TestCase 
{
	public static final String REGISTRY_RESOURCE = "";
	public void testCreate() 
	{

	}
	public static void main(String[] args) 
	{
		TestRuntime tr = new TestRuntime();
		tr.readPluginDescriptors(TestPractice.class.getResourceAsStream(REGISTRY_RESOURCE));
		// The name has no leading slash, so it is looked up in this class's package.
		tr.readSettings(TestPractice.class.getResourceAsStream("settings.xml"));
		tr.run();
	}
}
