/*
 * Supplies DETAIL as the call string for the inherited detail lookup, and rethrows a failed call
 * as an unchecked exception that keeps the original cause.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IOrderDetailDAO;

public class MOrderDetailDAO
extends MAbstractDetailDAO
implements IOrderDetailDAO
{

    public void callFailed(
        ICallRequest request,
        MumpsException e)
    {

        throw new RuntimeException("Error retrieving Order detail data.", e);
    }


    @Override
    public String getCallString()
    {

        return "DETAIL";
    }
}
