package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.dao.IPatInfoDAO;

/**
 * patient information
 */
public class PatInfoDAO
        extends MAbstractDetailDAO
        implements IPatInfoDAO
{
    /**
     * Constructor.
     */
    public PatInfoDAO()
    {
    }

    /**
     * Returns the call name.
     * @return call name
     */
    public String getCallString()
    {
        return "ORWPT PTINQ";
    }

    /**
     * Failed call.
     * @param request     Failed request
     * @param err         Error
     */
    public void callFailed(ICallRequest request, MumpsException err)
    {
        // A failed patient inquiry is only logged at error level; nothing is rethrown.
        logger.error("Error getting patient information.", err);
    }
}
