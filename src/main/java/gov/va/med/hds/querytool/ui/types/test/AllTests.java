/*
 * Gathers the five panel and editor test classes of this package into one named JUnit suite, which
 * main runs in the text runner; the mock factory and the Swing filter-editor harness are not part
 * of it.
 */
package gov.va.med.hds.querytool.ui.types.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests
{
	public static void main(String[] args)
	{
		TestRunner.run(AllTests.class);
	}
	
	public static Test suite() 
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.querytool.ui.types.test");
		//$JUnit-BEGIN$
        suite.addTest(new TestSuite(CheckBoxSelectionTest.class));
        suite.addTest(new TestSuite(FreeTextPanelTest.class));
        suite.addTest(new TestSuite(ShortChecklistPanelTest.class));
        suite.addTest(new TestSuite(TreeBucketEditorTest.class));
        suite.addTest(new TestSuite(SingleBucketEditorTest.class));
		//$JUnit-END$
		return suite;
	}
}
