/*
 * Looks up person names for the ids given as the map's keys. It builds a caret-delimited reply in
 * which ids 1 to 10 have fixed names and any other id gets +id+. get then clears the map and
 * parses the reply back in, so the map ends with one entry per requested id, mapped to its name.
 * Each pair is also added to the sorted map field, which is never cleared. getKey and getValue are
 * overridden because the reply rows carry an extra leading piece.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MockMNameListDAO extends MockMAbstractNameValueDAO implements INameListDAO {
    
    private TreeMap tree = super.getSortedMap();
    
    public TreeMap get(Map items) throws QueryDataDAOException {
        Iterator it = items.keySet().iterator();
        StringBuffer result = new StringBuffer();
        while(it.hasNext()) {
            // Keys are cast to String, so a map with non-String keys fails here with a
            // ClassCastException.
            String key = (String) it.next();
            if (key.equals("1")) {
                result.append("12^1^Fred Man\n");
            } else if (key.equals("2")) {
                result.append("13^2^Jill dude\n");
            } else if (key.equals("3")) {
                result.append("14^3^Marmaduke\n");
            } else if (key.equals("4")) {
                result.append("15^4^Charles Emmerson Winchester\n");
            } else if (key.equals("5")) {
                result.append("16^5^The Third\n");
            } else if (key.equals("6")) {
                result.append("17^6^Twice and again\n");
            } else if (key.equals("7")) {
                result.append("18^7^I have to see\n");
            } else if (key.equals("8")) {
                result.append("19^8^This is test data\n");
            } else if (key.equals("9")) {
                result.append("20^9^I hate test data\n");
            } else if (key.equals("10")) {
                result.append("21^10^Do you want some more test data?\n");
            } else {
                // unknown keys get the placeholder value +key+
                result.append("^" + key + "^+" + key + "+\n");
            }
        }
        // The map is cleared only after every key has been read, because the loop above iterates
        // over its key set.
        items.clear();
        // Skips parsing when no ids were requested. Splitting an empty reply would otherwise give
        // one empty row.
        if (result.length() > 0) {
            String results[] = result.toString().split("\\n");
            for(int i = 0; i < results.length; i++){
                String key = getKey(results[i]).toString();
                String value = getValue(results[i]).toString();
                items.put(key, value);
                tree.put(value + key, new Entry(key,value));
            }
        }
        return tree;
    }

    /**
     * Reads the second piece, the requested id. For 12^1^Fred Man this gives 1, not 12.
     */
    public Object getKey(Object text) {
        return StringUtil.piece(text.toString(), '^', 2);
    }

    /**
     * Reads the third piece, the name. The same row gives Fred Man.
     */
    public Object getValue(Object text) {
        return StringUtil.piece(text.toString(), '^', 3);
    }
}
