/*
 * Supplies GET RECORD TEXT as the call string for the detail lookup inherited from
 * MAbstractDetailDAO, and turns a failed call into an unchecked exception.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IDocDetailDAO;

public class MDocDetailDAO
extends
    MAbstractDetailDAO
implements
    IDocDetailDAO
{

    public void callFailed(
        ICallRequest request,
        MumpsException e)
    {

        // The MumpsException is kept as the cause, so the caller can see the underlying error.
        throw new RuntimeException("Error retrieving document detail.", e);
    }


    @Override
    public String getCallString()
    {

        return "GET RECORD TEXT";
    }
}
