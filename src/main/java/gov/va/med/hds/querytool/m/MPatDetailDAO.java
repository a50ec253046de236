/*
 * Fetches patient detail with the PTDFN call. Only one line of the reply is passed on to the
 * inherited success handling. A failed call is logged, not thrown.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class MPatDetailDAO
extends
    MAbstractDetailDAO
implements
    IPatDetailDAO
{

    public void callFailed(
        ICallRequest request,
        MumpsException e)
    {

        // Because the failure is only logged, the caller receives no exception from a failed
        // patient lookup.
        logger.error("Error getting patient detail data.", e);
    }


    @Override
    public String getCallString()
    {

        return "PTDFN";
    }

    @Override
    public void callSucceeded(
        ICallRequest request,
        String result)
    {

        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line;
        try
        {
            // take the first line, or the second if the first is empty
            line = reader.readLine();
            // If the first two lines are both missing, line is null and null is what gets passed
            // on.
            if (line == null || line.length() < 1)
            {
                line = reader.readLine();
            }
        } catch (IOException e)
        {
            throw new RuntimeException("Error reading user detail data.", e);
        }
        // Only the chosen line is handed to the parent; the rest of the reply is dropped.
        super.callSucceeded(request, line);
    }

}
