package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

public interface IPreferencePageManager {
    /**
     * Attribute names read from preference page configuration elements.
     */
    public static final String ID_ATTRIBUTE = "id";
    public static final String NAME_ATTRIBUTE = "name";
    public static final String CLASS_ATTRIBUTE = "class";
    public static final String CONTEXT_ATTRIBUTE = "context";
    public static final String PLUGIN_ATTRIBUTE = "plugin";
    /**
     * A compile-time constant equal to "gov.va.med.hds.cd.config.preferencePage".
     */
    public static final String EXTENSION_POINT_ID =
        "gov.va.med.hds" + "." + "cd" + "." + "config" + "."
        + "preferencePage";
    /**
     * Evaluates to "gov.va.med.hds.cd.config.ui", which differs from IConfigurator.PLUGIN_ID.
     */
    public static final String PLUGIN_ID =
        "gov.va.med.hds" + "." + "cd" + "." + "config" + "."
        + "ui";

    
    
    /**
     * Returns the specified preference page.
     * 
     * @param id The name (id) of the preference page to be retrieved.
     * @return the IPreferencePage implementation for the specified preference page.
     */
    public IPreferencePage getPreferencePage(String id)
            throws PreferencePageException;
        
    /**
     * Returns an array of all the registered preference page elements.
     * 
     * @return An array of configuration elements or zero length array if none.
     */
    public IConfigurationElement[] getPreferencePageElements();

}
