/*
 * Serves as a base for mock name/value DAOs. It owns one TreeMap, created at construction, that
 * subclasses fill in their get method and reach through getSortedMap. It splits an item's text on
 * the '^' delimiter with StringUtil.piece, taking piece 1 as the key and piece 2 as the value.
 * Initialization data is accepted and ignored.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public abstract class MockMAbstractNameValueDAO
implements INameValuePairDAO
{
    /**
     * Created once per instance and never replaced, so entries from repeated get calls on a
     * subclass pile up in the same map.
     */
    private TreeMap sortedMap;

    //=========================================================================
    // Constructors.
    //=========================================================================

    public MockMAbstractNameValueDAO() {
        sortedMap = new TreeMap();
    }

    //=========================================================================
    // Abstract methods.
    //=========================================================================

    /**
     * Retrieve a list of NVPs from a data source.
     */
    public abstract TreeMap get(Map items)
    throws QueryDataDAOException;
    
    //=========================================================================
    // Helpers.
    //=========================================================================

    /** for subclasses, access the sorted map */
    protected TreeMap getSortedMap() {
        // Returns the live map rather than a copy, so changes a subclass makes are seen by every
        // later caller.
        return sortedMap;
    }

    //=========================================================================
    // INameValuePairDAO interface implementation.
    //=========================================================================

    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String propertyName, Object data)
            throws Exception
    {
    }

    /**
     * Key is piece 1 of the item's text split on '^'; a null item throws a NullPointerException
     * from toString.
     */
    public Object getKey(Object item)
    throws QueryDataDAOException
    {
        return StringUtil.piece(item.toString(), '^', 1);
    }

    /**
     * Value is piece 2 of the same '^'-split text, so key and value come from one delimited
     * string.
     */
    public Object getValue(Object item)
    throws QueryDataDAOException
    {
        return StringUtil.piece(item.toString(), '^', 2);
    }

}
