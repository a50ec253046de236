/*
 * Indexes preference page extensions by manifest id and creates pages on request. startup reads
 * every configuration element registered for the preferencePage extension point into a map keyed
 * by its id attribute. getPreferencePage looks an id up in that map and creates the page from the
 * element's class attribute.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IPreferencePage;
import gov.va.med.hds.cd.config.IPreferencePageManager;
import gov.va.med.hds.cd.config.PreferencePageException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains the map of preferencePage manifest IDs with their corresponding IConfigurationElement.
 * When getPreferencePage receives a preferencePage ID, it will use this map to acquire
 * the IPreferencePage and return it if found.
 *
 */
public class PreferencePageManager implements IPreferencePageManager, IPlugin {
    
    private Map preferencePageMap = new HashMap();
    private IConfigurationElement[] preferencePageElements;
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.runtime.IPlugin#startup(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IPluginDescriptor)
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
       IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
       this.preferencePageElements = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.config.preferencePage");
       for (int i=0;i< this.preferencePageElements.length;i++){
       	String key = this.preferencePageElements[i].getAttribute("id");
       	if (this.preferencePageMap.containsKey(key))
       	{
       	    // A repeated id aborts startup with the repeated key in the message; elements
       	    // processed before it stay in the map.
       	    throw new Exception("The manifest id was repeated for " + key + " This key must be unique");
       	}
            this.preferencePageMap.put(key, this.preferencePageElements[i]);
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
     */
    public void shutdown() throws Exception {
    }

    public IPreferencePage getPreferencePage(String preferencePageId) throws PreferencePageException {
    	IConfigurationElement ce = (IConfigurationElement) this.preferencePageMap.get(preferencePageId);
        IPreferencePage gdcs = null;
	    	// An unknown id returns null rather than throwing, and any failure while creating the
	    	// extension is wrapped in PreferencePageException.
	    	if (ce != null) {
	    		try {
            	gdcs = (IPreferencePage) ce.createExecutableExtension("class");
	            } catch (Exception e) {       
	                throw new PreferencePageException(e);
	            }
	    	}
        return gdcs;
    }

	public IConfigurationElement[] getPreferencePageElements() {
		// Returns the array read during startup, or null if startup has not run.
		return this.preferencePageElements;
	}
}
