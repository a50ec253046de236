package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

/**
 * Mock mumps implementation that provides a list of order status values.
 *
 * @see gov.va.med.hds.querytool.test.MockMAbstractNameValueDAO
 */
public class MockMOrderStatusListDAO
    extends MockMAbstractNameValueDAO
    implements IOrderStatusListDAO {

    private TreeMap tree = super.getSortedMap();

	/**
	 * Simulates a broker call that yields newline-separated lines of
	 * caret-delimited key and value.
	 * @return pseudo call return value.
	 */
	private String callBroker() {
		String items =
			"6^ACTIVE\n13^CANCELLED\n2^COMPLETE\n10^DELAYED\n1^DISCONTINUED\n12^DISCONTINUED/EDIT\n7^EXPIRED\n4^FLAGGED\n3^HOLD\n14^LAPSED\n99^NO STATUS\n9^PARTIAL RESULTS\n5^PENDING\n15^RENEWED\n8^SCHEDULED\n11^UNRELEASED\n";
		return items;
	}

    /* (non Javadoc)
     * @see gov.va.med.hds.querytool.dao.IOrderStatusListDAO#get(java.util.Map)
     */
    public TreeMap get(Map items) throws QueryDataDAOException {
		String result = callBroker();
		// String.split drops trailing empty strings, so the final "\n" adds no blank line and 16
		// lines result.
		String[] r = result.split("\\n");
		for (int i = 0; i < r.length; i++) {
			String key = getKey(r[i]).toString();
			String value = getValue(r[i]).toString();
			// The caller's map is not cleared first; an existing entry under the same key is
			// overwritten.
			items.put(key, value);
                     // The tree key is name then key, e.g. "ACTIVE6", so entries sort by name and
                     // two identical names stay distinct.
                     tree.put(value + key, new Entry(key, value));
		}
		return tree;
    }

}
