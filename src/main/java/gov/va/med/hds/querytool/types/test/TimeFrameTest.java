/*
 * JUnit 3 test that takes a TimeFrame through empty, filled and cleared states and checks
 * getDefaultDisplayText at each step against either the empty text or a range description.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.types.TimeFrame;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for TimeFrame
 */
public class TimeFrameTest extends TestCase 
{

	/**
	 *  Constructor for TimeFrameTest.
	 *  @param pName Test name.
	 */
	public TimeFrameTest( String pName ) 
	{
		super( pName );
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( TimeFrameTest.class );
	}
		
	public void testGetDisplayText()
	{
		TimeFrame timeFrame = new TimeFrame();
		timeFrame.setReferenceDate( new Date() );
		DateRange                        range          = new DateRange( new Date(), "T-30:T" );
		List                      values  = new ArrayList();
		values.add( range );

		assertEquals
			( "TimeFrame.getDefaultDisplayText failed:", 
				timeFrame.getEmptyDisplayText(), 
				timeFrame.getDefaultDisplayText() );
		
		// Hands in a list holding one DateRange built from "T-30:T", which the next assertion
		// expects to read as "during the Past Month".
		timeFrame.setValues( values );
		
		assertEquals
			( "TimeFrame.getDefaultDisplayText failed:", 
				"during the Past Month", 
				timeFrame.getDefaultDisplayText() );
		
		// Clears the list returned by getValues instead of calling setValues, and expects the
		// default text to fall back to the empty text once that list is empty.
		timeFrame.getValues().clear();
		
		assertEquals
		( "TimeFrame.getDefaultDisplayText failed:", 
			timeFrame.getEmptyDisplayText(), 
			timeFrame.getDefaultDisplayText() );
	}
	
}
