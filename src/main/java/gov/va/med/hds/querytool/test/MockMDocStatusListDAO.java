/*
 * Returns fourteen document status rows from a fixed string. Each id-to-name pair is added to the
 * caller's map, and an Entry keyed by name plus id is added to a sorted map field. Unlike the
 * document class DAO, get does not clear the caller's map first, so existing entries stay beside
 * the new ones. The sorted map also keeps its entries across calls.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

public class MockMDocStatusListDAO extends MockMAbstractNameValueDAO implements IDocStatusListDAO {

    private TreeMap tree = getSortedMap();

    private String callBroker() {
        String items =
            "11^ACTIVE\n" +
            "8^AMENDED\n" +
            "7^COMPLETED\n" +
            "14^DELETED\n" +
            "13^INACTIVE\n" +
            "9^PURGED\n" +
            "15^RETRACTED\n" +
            "10^TEST\n" +
            "6^UNCOSIGNED\n" +
            "1^UNDICTATED\n" +
            "3^UNRELEASED\n" +
            "5^UNSIGNED\n" +
            "2^UNTRANSCRIBED\n" +
            "4^UNVERIFIED\n";

        return items;
    }

    public TreeMap get(Map items) throws QueryDataDAOException {
        String result = callBroker();
        // The newline after the last row yields no empty element, because String.split drops
        // trailing empty strings. Fourteen rows therefore give fourteen entries.
        String[] r = result.split("\\n");
        for(int i = 0; i < r.length; i++){
            Object key = getKey(r[i]);
            Object value = getValue(r[i]);
            items.put(key, value);
            // Builds keys by concatenation, such as ACTIVE11, so the sorted map is ordered
            // alphabetically by status name.
            tree.put(value.toString() + key.toString(), new Entry(key, value));
        }
        return tree;
    }
}
