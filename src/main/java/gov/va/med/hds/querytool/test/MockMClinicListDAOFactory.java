/*
 * Clinic-list factory that makes a new DummyDataProvider on every getBufferModelDAO call. It
 * ignores its initialization data and keeps no state between calls.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.querytool.dao.IClinicListDAOFactory;

public class MockMClinicListDAOFactory
implements IClinicListDAOFactory
{
    /* non-java doc
     * @see gov.va.med.hds.querytool.dao.IClinicListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO()
        throws BufferModelException
    {
        // A new provider is made per call, so callers never share one instance.
        return new DummyDataProvider();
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
