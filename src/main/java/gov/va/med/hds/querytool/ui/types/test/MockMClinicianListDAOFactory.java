/*
 * Stands in for the clinician list DAO factory in tests. It accepts initialization data without
 * using it, and on each call to getBufferModelDAO it hands back a new DummyDataProvider as the
 * buffer model data source, without touching the callQueue field.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

/**
 * Returns some dummy data.
 */
public class MockMClinicianListDAOFactory implements
	IClinicianListDAOFactory
{
	ICallQueue callQueue;
    /**
     * Does nothing, so any configuration the runtime passes in is ignored.
     */
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data) throws Exception
    {
    }
    @Override
    public IDataNeededListener getBufferModelDAO() throws BufferModelException
    {
	    return new DummyDataProvider();
    }
}
