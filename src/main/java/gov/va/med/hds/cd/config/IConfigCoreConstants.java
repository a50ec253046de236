package gov.va.med.hds.cd.config;

/**
 * Constants that identify elements of the CD Config Core plugin.
 *
 */
public interface IConfigCoreConstants {

    /**
     * Passed to the plugin registry to get the descriptor the M factory needs.
     */
    public static final String PLUGIN_ID = "gov.va.med.hds.cd.config.core";
    

}
