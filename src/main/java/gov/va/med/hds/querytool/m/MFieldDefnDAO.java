/*
 * Fetches display field definitions with the DFLDS call and parses the reply into DisplayField
 * objects. getFields builds a request from the first character of each field type, makes the call,
 * and passes the text to getListFromLines. That method reads the text line by line as name/value
 * pairs. A DisplayName line closes the previous field and opens a new one. InternalName,
 * HeaderName, SortType and SampleData lines fill in the open field.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MFieldDefnDAO
extends AbstractMDAO
implements IFieldDefnDAO
{

    private static final String DFLDS_RPC_KEY = "DFLDS";

    private List getListFromLines(String result)
    throws IllegalArgumentException,
    NullPointerException
    {

        BufferedReader reader = new BufferedReader(new StringReader(result));

        String line;

        // the list of results to return
        List results = new ArrayList();

        IDisplayField field = null;
        // Index of the next free slot in the open field's sample array.
        int sampleCount = 0;

        try
        {
            while ((line = reader.readLine()) != null)
            {
                NameValuePair pair = new NameValuePair(line);
                // Lines with any other name are skipped.
                if (pair.getLeft().equals("DisplayName"))
                {
                    // new field, so we add the one that should be done first
                    if (field != null)
                    {
                        // Resetting here makes each new field's samples start at slot 0.
                        sampleCount = 0;
                        results.add(field);
                    }
                    field = new DisplayField();
                    field.setListDisplayName(pair.getRight());
                } else if (pair.getLeft().equals("InternalName"))
                {
                    // Every line except DisplayName needs a field to be open already; if such a
                    // line comes before the first DisplayName, field is still null.
                    field.setID(pair.getRight());
                } else if (pair.getLeft().equals("HeaderName"))
                {
                    field.setDisplayText(pair.getRight());
                } else if (pair.getLeft().equals("SortType"))
                {
                    field.setSortType(pair.getRight());
                } else if (pair.getLeft().equals("SampleData"))
                {
                    // Samples fill the array in arrival order; more samples than the array holds
                    // would throw ArrayIndexOutOfBoundsException.
                    field.getSampleData()[sampleCount++] = pair.getRight();
                }
            }
            // make sure that last one gets added to the list
            if (field != null)
            {
                results.add(field);
            }
        } catch (IOException no_one_cares) {}

        return results;
    }

    public List getFields(Collection fieldTypes)
    throws QueryDAOException
    {

        String request = new String();

        Iterator i = fieldTypes.iterator();

        // put codes for all active field types in the request so data will be
        // returned
        while (i.hasNext())
        {
            // Each type adds its first character; for example, types LAB and ORDER give "LO". Each
            // type's string must be at least one character long.
            request += i.next().toString().substring(0, 1);
        }

        List parms = new LinkedList();

        // The whole code string is sent as the call's single parameter.
        parms.add(request);

        String results = null;

        try
        {
            results = mumps.callRPC(DFLDS_RPC_KEY, parms);
        } catch (Exception e)
        {
            throw new QueryDAOException("M call 'ORRHCU DFLDS' failed: parameter - " + parms, e);
        }

        return getListFromLines(results);

    }

}
