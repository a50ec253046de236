package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IClinicRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Uniquely build name to value (sorted by value).
 */
public class MockMClinicRefDAO
extends MockMAbstractNameValueDAO
implements IClinicRefDAO
{

    /**
     * This is the same map instance as the base class's, so entries added here remain across get
     * calls.
     */
    private TreeMap sorted;
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    /**
     * Constructor
     */
    public MockMClinicRefDAO()
    {
        super();
        sorted = getSortedMap();
    }

    //------------------------------------------------------------
    // MockMAbstractNameValueDAO method overrides
    //------------------------------------------------------------
    
    /** Maps each key to a starred value and adds an entry sorted by value. */
    public TreeMap get(Map items)
        throws QueryDataDAOException
    {
        // An empty items map changes nothing and returns the map as accumulated so far.
        if (items.size() > 0) {   
            Iterator it = items.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = "*" + key + "*";
                // Only values of existing keys are replaced, so iterating the key set stays valid.
                items.put(key, value);
                // The sort key is the value followed by the key, which orders entries by starred
                // value. For example, key "ABC" gives value "*ABC*" and sort key "*ABC*ABC". A
                // repeated key replaces its earlier entry.
                sorted.put(value + key, new Entry(key, value));
            }
        }
        return sorted;
    }

}
