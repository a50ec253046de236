/*
 * Walks a query's results on the M server one step at a time: a caller seeds the position with
 * setInitialIterator, then calls getNextIteration repeatedly, reading isPatientSelected, getSize
 * and isReportFinished after each step. Subclasses choose the RPC through getIteratorCall. Each
 * step sends the current iterator and stores the caret-delimited reply in the shared protected
 * fields.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IRunDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base DAO for running a query
 */
public abstract class MRunDAO extends AbstractMDAO
                             implements IRunDAO
{


    /**
     * Supplies the RPC name that every iteration step calls.
     */
    protected abstract String getIteratorCall();


    /**
     * Move to the next iteration
     */
    public void getNextIteration()
            throws QueryDAOException
    {
        // The parameter list is reused across calls, so it is emptied before the current position
        // is sent as the only argument.
        parms.clear();
        parms.add(iterator);
        String result = null;
        try
        {
            result = mumps.callRPC(getIteratorCall(), parms, M_RPC_TIMEOUT);
        }
        catch (Exception e)
        {
           throw new QueryDAOException("Error iterating through the query: RPC:" + 
             getIteratorCall() + "(" + iterator + ")", e);
        }
        // The third piece of the reply is the next position, and an empty one marks the end. For a
        // reply of 1^25^ABC, the iterator becomes ABC, the row counts as selected and the size is
        // 25.
        iterator = StringUtil.piece(result, '^', 3);
        if (iterator.length() < 1)
        {
            finished = true;
            patientSelected = false;
            recordCount = 0;
        }
        if (StringUtil.piece(result, '^', 1).equals("1"))
        {
            patientSelected = true;
        }
        else
        {
            patientSelected = false;
        }

        if (result != null && result.length() >= 1)
        {
            String countString = StringUtil.piece(result, '^', 2);
            if (countString.length() < 1)
            {
               recordCount = 0;
            }
            else
            {
               // A count that is not numeric makes parseInt throw NumberFormatException.
               recordCount = Integer.parseInt(countString);
            }
        }
        else
        {
          recordCount = 0;
        }
    }

    /**
     * @see gov.va.med.hds.querytool.dao.IRunDAO#isPatientSelected()
     */
    public boolean isPatientSelected()
    {
        return patientSelected;
    }

    /**
     * @see gov.va.med.hds.querytool.dao.IRunDAO#getSize()
     */
    public int getSize()
    {
        return recordCount;
    }

    /**
     * @see gov.va.med.hds.querytool.dao.IRunDAO#isReportFinished()
     */
    public boolean isReportFinished()
    {
        return finished;
    }


    /**
     * @see gov.va.med.hds.querytool.dao.IRunDAO#setInitialIterator(Object)
     */
    public void setInitialIterator(Object iterator)
    {
        this.iterator = iterator.toString();
        // An empty seed leaves nothing to walk, so the report counts as finished before the first
        // step.
        if (this.iterator != null && this.iterator.length() < 1)
        {
            finished = true;
        }
        else
        {
          finished = false;
        }
        recordCount = 0;
        patientSelected = false;
    }

    private static final int M_RPC_TIMEOUT = 300000;         //M RPC timeout in milliseconds

    protected String iterator;
    protected boolean finished = false;
    protected boolean patientSelected = false;
    protected int recordCount = 0;

    private List parms = new ArrayList();
}
