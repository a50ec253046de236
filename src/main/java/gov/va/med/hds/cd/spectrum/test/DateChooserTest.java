/*
 * A jfcUnit test case named for DateChooser that declares only the name constructor.
 */
package gov.va.med.hds.cd.spectrum.test;

import junit.extensions.jfcunit.JFCTestCase;

public class DateChooserTest extends JFCTestCase
{

	public DateChooserTest(String name)
	{
		super(name);
	}
	
}
