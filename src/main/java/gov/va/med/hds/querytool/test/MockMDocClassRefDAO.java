/*
 * Supplies five document class rows from a fixed newline-separated string and loads them into the
 * caller's map and into a sorted map of Entry objects. get clears the caller's map first, so the
 * map ends with exactly these five id-to-name pairs. The sorted map is a field that is never
 * cleared, so repeated calls put the same keys again.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

public class MockMDocClassRefDAO extends MockMAbstractNameValueDAO implements IDocClassRefDAO {
    
    private TreeMap tree = super.getSortedMap();
    
    public TreeMap get(Map items) throws QueryDataDAOException {
        String result = callBroker();
        String results[] = result.split("\\n");
        // returned format
        // "nnn^item\n
        // "244^Discharge Summaries\n
        String key = null;
        String value = null;
        items.clear();
        for (int i = 0; i < results.length; i++) {
           key = getKey(results[i]).toString();
           value = getValue(results[i]).toString();
           items.put(key, value);
           // The sort key is the name followed by the id, for example Progress Notes3. The sorted
           // map is therefore ordered by name, and two rows with the same name but different ids
           // stay separate.
           tree.put(value + key, new Entry(key,value));
        }
        return tree;
    }
    
    private String callBroker() {
        String items = 
        "3^Progress Notes\n" +
        "244^Discharge Summaries\n" +
        "677^Consults\n" +
        "964^Rad/Nuc Med Reports\n" +
        "1143^Clinical Procedures";

        return items;
    }
}
