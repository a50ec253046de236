/*
 * Runs the main result walk through the base iteration logic and supplies only the RPC name for
 * the main iterator.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IMainRunDAO;

/**
 * Implementation of the IEN traverser.
 */
public class RunMainIteration extends MRunDAO
                             implements IMainRunDAO
{
    protected String getIteratorCall()
    {
        return ITERATOR_CALL;
    }

    private static final String ITERATOR_CALL = "ORRHCQ1 QRYSITR";
}
