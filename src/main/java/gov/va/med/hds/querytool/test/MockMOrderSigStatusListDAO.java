/*
 * Returns sixteen order signature status rows from a fixed newline-separated string. get clears
 * the caller's map and fills it with id-to-name pairs. Each pair is also added to a sorted map
 * field keyed by name plus id, and that field is never cleared between calls.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

public class MockMOrderSigStatusListDAO extends MockMAbstractNameValueDAO implements IOrderSigStatusListDAO {
    
    private TreeMap tree = super.getSortedMap();            
    
    private String callBroker() {
        String items = 
            "6^ACTIVE\n" +
            "13^CANCELLED\n" +
            "2^COMPLETE\n" +
            "10^DELAYED\n" +
            "1^DISCONTINUED\n" +
            "12^DISCONTINUED/EDIT\n" +
            "7^EXPIRED\n" +
            "4^FLAGGED\n" +
            "3^HOLD\n" +
            "14^LAPSED\n" +
            "99^NO STATUS\n" +
            "9^PARTIAL RESULTS\n" +
            "5^PENDING\n" +
            "15^RENEWED\n" +
            "8^SCHEDULED\n" +
            "11^UNRELEASED\n";
        
        return items;
    }

    public TreeMap get(Map items) throws QueryDataDAOException {
        // returned format
        // "nnn^item\n
        // "6^ACTIVE\n
        String result = callBroker();
        // The final newline yields no empty row, because String.split drops trailing empty
        // strings, so sixteen rows give sixteen entries.
        String results[] = result.split("\\n");
        // Clearing first leaves the caller's map holding exactly the sixteen statuses, whatever it
        // contained before.
        items.clear();
        for(int i = 0; i < results.length; i++){
            String key = getKey(results[i]).toString();
            String value = getValue(results[i]).toString();
            items.put(key, value);
            // Keys such as ACTIVE6 order the sorted map by name. DISCONTINUED1 sorts before
            // DISCONTINUED/EDIT12 because it is a prefix of it.
            tree.put(value + key, new Entry(key,value));
        }
        return tree;
    }
}
