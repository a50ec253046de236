package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IWardRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mock mumps implementation that provides a list of ward values. The list 
 * is currently as follows:
 * <ul>
 * <li>8W,</li>
 * <li>1A,</li>
 * <li>2B MED,</li>
 * <li>NOT 2B,</li>
 * <li>8E REHAB MED,</li>
 * <li>13A PSYCH,</li>
 * <li>BRAMS WARD</li>
 * </ul>
 * 
 * @see MockMAbstractNameValueDAO
 */
public class MockMWardRefDAO
    extends MockMAbstractNameValueDAO
    implements IWardRefDAO {

    private TreeMap tree = super.getSortedMap();

	/**
	 * Gets a list of wards. Clears the map
	 * if it already has items in it. 
	 * @param items the map to store the wards
	 */
	public TreeMap get(Map items) throws QueryDataDAOException {
		// Cleared first so only these seven wards remain.
		items.clear();
		
		items.put("6", "13A PSYCH");
		items.put("1", "1A");
		items.put("3", "2B MED");
		items.put("5", "8E REHAB MED");
		items.put("7", "8W");
		items.put("2", "NOT 2B");
		items.put("8", "BRAMS WARD");

        Iterator i = items.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            // Keyed by name then ID, e.g. "8W7", so order follows the tree's key order rather than
            // the put order.
            tree.put(e.getValue().toString() + e.getKey().toString(), e);
        }


		return tree;
	}
}
