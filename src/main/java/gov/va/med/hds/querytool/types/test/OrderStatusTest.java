/*
 * JUnit 3 test that checks the placeholder text a newly constructed OrderStatus reports before any
 * status is chosen; main runs it through the text-mode runner.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.OrderStatus;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for OrderStatus
 */
public class OrderStatusTest extends TestCase 
{

	/**
	 *  Constructor for OrderStatusTest.
	 *  @param pName Test name.
	 */
	public OrderStatusTest( String pName ) 
	{
		super( pName );
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( OrderStatusTest.class );
	}

		
	public void testGetDefaultDisplayText()
	{
		IValue orderStatus = new OrderStatus();
		
		// The expected string keeps its leading and trailing spaces, so any change to that padding
		// fails this test.
		assertEquals
			( "OrderStatus.getDefaultDisplayText failed:",
			  " < select a consult status > ", orderStatus.getDefaultDisplayText() );
				
	}
	
}
