/*
 * Hands out a DummyDataProvider as the data-needed listener for document title long lists.
 * Initialization data is accepted and ignored. Each call to getBufferModelDAO builds a new
 * provider, so calls share no state.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.querytool.dao.IDocTitleListDAOFactory;

public class MockMDocTitleListDAOFactory implements IDocTitleListDAOFactory {
    
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
            String propertyName, Object data) throws Exception {}
    
    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.querytool.dao.IDocTitleListDAOFactory#getBufferModelDAO()
     */
    public IDataNeededListener getBufferModelDAO() throws BufferModelException {
        return new DummyDataProvider();
    }
}
