/*
 * Base class for mock DAOs. When the registry initializes it, it keeps the runtime context and
 * looks up the DAO registry plugin from it, so subclasses can reach the runtime and other DAOs
 * through the protected fields.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Base class that Mock DAOs can extend.
 */
public class AbstractMockDAO
    implements IDataAccessObject {
    
    protected IRuntimeContext runtime;
    protected IDaoRegistry daoReg;
    
    /**
     * Only the runtime argument is used; config, propertyName and data are ignored.
     */
    public void setInitializationData(IRuntimeContext runtime, 
                                      IConfigurationElement config, 
                                      String propertyName, 
                                      Object data) throws Exception {
        this.runtime = runtime;
        // The plugin is found by its id string and cast, so a plugin of another type would throw
        // ClassCastException here.
        this.daoReg = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    }

}
