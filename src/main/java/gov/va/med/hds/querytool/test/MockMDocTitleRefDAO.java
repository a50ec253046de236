/*
 * Returns placeholder names for the document title ids the caller supplies. Each key already in
 * the map gets the value *key*, for example 12 becomes *12*. The value is written back into the
 * map and into a sorted map keyed by value plus id. An empty map leaves both untouched, and the
 * sorted map is returned as it stands.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MockMDocTitleRefDAO extends MockMAbstractNameValueDAO implements IDocTitleRefDAO {

    private TreeMap tree = super.getSortedMap();
    
    public TreeMap get(Map items) throws QueryDataDAOException {
        if (items.size() > 0) {
            Iterator it = items.keySet().iterator();
            while (it.hasNext()) {
                // default values to *nnn* where nnn is the key
                String key = it.next().toString();
                String value = "*" + key + "*";
                // The key is already present, so this put only replaces its value and the key set
                // being iterated does not change size.
                items.put(key, value);                
                tree.put(value + key, new Entry(key,value));
            }
        }
        return tree;
    }
}
