/*
 * JUnit 3 tests of QueryID's string round-trip, equality, hash code and the static validity check
 * against the shared nullID. Each test builds its own IDs, so they share no state and can run in
 * any order.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.QueryID;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class QueryIDTest extends TestCase {

	public QueryIDTest(String arg0) {
		super(arg0);
	}

	/**
	 * Runs this class with the console TestRunner.
	 */
	public static void main(String[] args) {
		  TestRunner.run(QueryIDTest.class);
	}

	public void testHashCode() {
        QueryID idObj = new QueryID("12345678");
        // Only asks that the hash be nonzero, not that it have any particular value.
        assertTrue("QueryID.hashCode failed: no hash code", 0 != idObj.hashCode());  
	}

	public void testToString() {
        QueryID idObj = new QueryID("12345678");
        assertEquals("QueryID.toString function in error:", 
        "12345678", idObj.toString());
	}

    public void testSetQueryID() {
        QueryID idObj = new QueryID("12345678");
        idObj.setQueryID("87654321");
        assertEquals("QueryID.getQueryID failed:", 
                "87654321", idObj.toString());
    }

	public void testEqualsObject() {
        QueryID qid1 = new QueryID("12345678");
	    QueryID qid2 = new QueryID("12345678");
	    assertTrue("QueryID.equals function failed.", qid1.equals(qid2));
	    assertTrue("QueryID.equals function failed.", qid2.equals(qid1));
	    String qstr = new String("010101010");
	    // substring(8) of the nine-character string leaves "0", so even a one-character ID must
	    // differ from nullID.
	    QueryID qid3 = new QueryID(qstr.substring(8));
	    assertTrue("QueryID.equals function failed.", !qid3.equals(QueryID.nullID));
	}

    public void testIsValidID() {
        QueryID qid1 = new QueryID("0");
        assertTrue("QueryID.equals failed.", !qid1.equals(QueryID.nullID));
        assertTrue("QueryID.isValid failed with a nullID.", !QueryID.isValid(QueryID.nullID));
        QueryID qid2 = new QueryID("-10");
        // The test expects a negative numeric string to be accepted as valid.
        assertTrue("QueryID.isValid failed with an invalid ID.", QueryID.isValid(qid2));
        QueryID qid3 = null;
        // A null reference must make isValid return false rather than throw.
        assertFalse("QueryID.isValid failed to acknowledge a null ID.", QueryID.isValid(qid3));
    }

}
