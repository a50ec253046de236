package gov.va.med.hds.util.mumps;

import junit.framework.TestCase;

/**
 * Query tool reply lines: split at the first "=".
 */
public class NameValuePairTest extends TestCase
{
	public void testSplitsAtFirstEquals()
	{
		NameValuePair pair = new NameValuePair("QueryText=a=b");
		assertEquals("QueryText", pair.getLeft());
		assertEquals("a=b", pair.getRight());
		pair = new NameValuePair("RowItemID");
		assertEquals("RowItemID", pair.getLeft());
		assertEquals("", pair.getRight());
	}
}
