/*
 * Clinician-list factory that builds a new MockMBufferListDAO on every getBufferModelDAO call.
 * Each DAO is wired with a new MClinicianListCalls and this factory's queue field. Initialization
 * data is ignored.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;
import gov.va.med.hds.querytool.m.MClinicianListCalls;

public class MockMClinicianListDAOFactory
implements IClinicianListDAOFactory
{
    /**
     * Passed unchanged into every DAO made by getBufferModelDAO.
     */
    private ICallQueue queue;
    
    /* non-java doc
     * @see gov.va.med.hds.querytool.dao.IClinicianListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO()
        throws BufferModelException
    {
        // The DAO and its call object are both new each time, so no two callers share them; only
        // the queue reference is common.
        return new MockMBufferListDAO(new MClinicianListCalls(), queue);
    }

    //============================================================
    // IFrameworkPlugin method
    //============================================================

    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String propertyName, Object data)
            throws Exception
    {
    }

}
