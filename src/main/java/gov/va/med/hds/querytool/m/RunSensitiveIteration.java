/*
 * Walks the sensitive result set with the base iteration logic under its own RPC name.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.ISensitiveRunDAO;

/**
 * Implementation of the IEN traverser.
 */
public class RunSensitiveIteration extends MRunDAO
                                   implements ISensitiveRunDAO
{
    protected String getIteratorCall()
    {
        return ITERATOR_CALL;
    }


    /**
     * @see gov.va.med.hds.querytool.dao.IRunDAO#setInitialIterator(Object)
     */
    public void setInitialIterator(Object iterator)
    {
        // Unlike the base version, an empty seed does not mark the report finished, so the first
        // step still calls the server.
        this.iterator = iterator.toString();
        finished = false;
        recordCount = 0;
        patientSelected = false;
    }

    private static final String ITERATOR_CALL = "ORRHCQ1 QSITR";
    
}
