package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mock mumps implementation that provides a list of specialty values.
 */
public class MockMSpecialtyRefDAO
	extends MockMAbstractNameValueDAO
	implements ISpecialtyRefDAO {
    
    /**
     * The tree is a field, so it keeps entries across calls; repeated calls reuse the same keys
     * and overwrite them rather than grow.
     */
    private TreeMap tree = super.getSortedMap();
    
	/**
	 * Clears and fills the map with the specialty items and returns
	 * them sorted by name.
	 * @param items to be loaded
	 */
	public TreeMap get(Map items) throws QueryDataDAOException {
		// Cleared first so entries already in the caller's map do not survive.
		items.clear();
		items.put("7", "BLIND REHAB OBSERVATION");
		items.put("10", "DOMICILIARY CHV");
		items.put("3", "MEDICAL OBSERVATION");
		items.put("1", "MEDICINE");
		items.put("6", "NEUROLOGY OBSERVATION");
		items.put("5", "PSYCHIATRIC OBSERVATION");
		items.put("9", "REHAB MEDICINE OBSERVATION");
		items.put("8", "SPINAL CORD INJURY OBSERVATION");
		items.put("2", "SURGERY");
		items.put("4", "SURGICAL OBSERVATION");
        
	        Iterator i = items.entrySet().iterator();
	        while (i.hasNext()) {
	        	Map.Entry e = (Map.Entry) i.next();
	            // Keyed by name then ID, e.g. "MEDICINE1"; the value is the Map.Entry taken from
	            // the caller's map.
	            tree.put(e.getValue().toString() + e.getKey().toString(), e);
	        }
		return tree;
	}
}
