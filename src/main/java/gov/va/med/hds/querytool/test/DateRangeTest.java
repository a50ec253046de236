/*
 * Checks that DateRange gives back its range string through toString, both as passed to the
 * constructor and after setRange. It also checks that isConcreteRange is false after "YC" is set.
 * In every case the date argument is the current time, and only the range text is checked.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DateRange;

import java.util.Date;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * @see gov.va.med.hds.querytool.DateRange
 */
public class DateRangeTest 
    extends TestCase {

    public DateRangeTest(String arg0) {
        super(arg0);
    }

    public static void main(String[] args) {
        TestRunner.run(DateRangeTest.class);
    }

	public void testSetConcreteRange() {
	    // The first argument is the current date; these tests check only the range text, not any
	    // dates worked out from it.
	    DateRange range = new DateRange(new Date(), ":");
        assertEquals("DateRange constructor failed:", ":", range.toString());
        
	    range = new DateRange(new Date(), "T-100:T+100");
        assertEquals("DateRange constructor failed:", "T-100:T+100", range.toString());
    }	    

	public void testSetOtherRange() {
	    DateRange range = new DateRange(new Date(), ":");

        range.setRange("YC");
        // A range set to "YC" must report that it is not concrete, and its text must still come
        // back unchanged.
        assertFalse("DateRange.setOtherRange failed:", range.isConcreteRange());
        assertEquals("DateRange.setOtherRange failed:", "YC", range.toString());
	}	    
}
