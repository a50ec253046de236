/*
 * Named test case whose setUp only calls TestCase's setUp; it declares no test methods.
 */
package gov.va.med.hds.cd.prism.test;

import junit.framework.TestCase;

public class InvalidLayoutReaderTest extends TestCase
{

	/**
	 * Constructor for InvalidLayoutReaderTest.
	 */
	public InvalidLayoutReaderTest(String name)
	{
		super(name);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
	}

}
