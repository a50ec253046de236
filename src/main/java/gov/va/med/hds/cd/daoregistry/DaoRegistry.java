/*
 * Maps DAO interface names to configuration elements gathered from plugin extensions, and builds a
 * DAO object from the matching element on each lookup. startup must run before getDAO, since it
 * stores the runtime used for logging and fills the map. When two extensions share an interface
 * name, the first one seen is kept and an error is logged for the later one.
 */
package gov.va.med.hds.cd.daoregistry;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;
import java.util.Map;

public class DaoRegistry implements IDaoRegistry {

    /**
     * Keys are interfaceName attribute strings and values are the IConfigurationElement declaring
     * them.
     */
    private Map daoRegistryMap = new HashMap();
    private IRuntimeContext runtime;

    public DaoRegistry() {
        super();
    }

    public IDataAccessObject getDAO(String daoInterfaceName) throws Exception {
        IConfigurationElement ce = (IConfigurationElement)this.daoRegistryMap.get(daoInterfaceName);
        IDataAccessObject DAO = null;
        if (ce != null) {
            try {
                // Builds the object from the element's className attribute; any creation failure
                // is logged and rethrown unchanged.
                DAO = (IDataAccessObject)ce.createExecutableExtension("className");
            } catch (Exception e) {
                this.runtime.getLogger(this.getClass()).error("Error creating executable extension for dao '" + daoInterfaceName + "'", e);
                throw e;
            }
        }
        // Stays null when no element is registered under the given name.
        return DAO;
    }

    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
        this.runtime = runtime;
        IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
        IConfigurationElement[] extensions = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.daoregistry.dao");
        for (int i = 0; i < extensions.length; i++) {
            String key = extensions[i].getAttribute("interfaceName");
            if (!this.daoRegistryMap.containsKey(key)) {
                this.daoRegistryMap.put(key, extensions[i]);
            } else {
                this.runtime.getLogger(this.getClass()).error("The data object registry already contains an entry for interface '" + key + "'");
            }
        }
    }


    /**
     * Does nothing, so the map keeps its entries after shutdown.
     */
    public void shutdown() throws Exception {
    }


}
