/*
 * Reads the server's list of predefined queries as id^name lines into a map. The map is then
 * passed to updateQueries, removeUnfoundQueries and addUnfoundQueries, in that order.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Derived class for supplying a list of the predefined queries available
 */
public class PredefinedQueryListDAO extends AbstractQueryListDAO implements IPredefinedQueryListDAO
{
    protected void processData(String result)
    {
        Map predefinedMap = new HashMap();
        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                String key = StringUtil.piece(line, '^', 1);
                String value = StringUtil.piece(line,'^',2);
                // A line whose first piece is 0 ends the list, and neither it nor any later line
                // is stored.
                if (key.equals("0"))
                {
                    break;
                }
                else
                {
                    // If a key repeats, only the last name read for it is kept.
                    predefinedMap.put(key, value);
                }
            }
        }
        catch (IOException e)
        {
            // A read error is logged, and the entries gathered before it are still passed on.
            logError("Error processing query list data.");
        }
        updateQueries(predefinedMap);
        removeUnfoundQueries(predefinedMap);
        addUnfoundQueries(predefinedMap);
    }
}
