/*
 * JUnit 3 test for TextLine showing that text set through setDisplayText comes back unchanged
 * while the default display text stays a fixed prompt.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.types.TextLine;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for TextLine
 */
public class TextLineTest extends TestCase 
{

	/**
	 *  Constructor for TextLineTest.
	 *  @param pName Test name.
	 */
	public TextLineTest( String pName ) 
	{
		super( pName );
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( TextLineTest.class );
	}

	
	protected void setUp() throws Exception 
	{
		super.setUp();
	}


	public void testGetDisplayText()
	{
		TextLine textLine = new TextLine();
		textLine.setDisplayText("hello");

		assertEquals
			("TextLine.getDisplayText failed:", "hello", textLine.getDisplayText() );
		// Setting the display text does not alter the default text, which is still expected to be
		// the space-padded prompt.
		assertEquals
			("TextLine.getDefaultDisplayText failed:", " < enter text > ", textLine.getDefaultDisplayText() );
		
	}

	
}
