package gov.va.med.hds.cd.config;

/**
 * This interface defines the method set required by extenders of the
 * gov.va.med.hds.cd.config.preferencePage extension point.
 */
public interface IPreferencePage {

    /**
     * Sets the name of the preference page to be displayed.
     * 
     * @param name The name of the preference page.
     */
    public void setName(String name);

    /**
     * Returns the name of the preference page.
     * 
     * @return String The name of the preference page.
     */
    public String getName();

    /**
     * Called to populate the preference panel.
     */
    public void initializeFieldEditors();
}
