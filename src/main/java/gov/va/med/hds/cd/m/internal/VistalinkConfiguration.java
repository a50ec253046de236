/*
 * Lazily created singleton login configuration that returns one REQUISITE entry for the Vistalink
 * login module, using the options map it inherits, and null for any other application name.
 */
package gov.va.med.hds.cd.m.internal;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * Login configuration for Vistalink user authentication.
 */
class VistalinkConfiguration extends AbstractVistalinkConfiguration {

    protected VistalinkConfiguration() {}

    public AppConfigurationEntry[] getAppConfigurationEntry (String applicationName) {
        if (VistalinkLoginModule.class.getName().equals(applicationName)) {
            AppConfigurationEntry rts[] = new AppConfigurationEntry[1];
            rts[0] = new AppConfigurationEntry(VistalinkLoginModule.class.getName(),    
                AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
                options);
            return rts;
        } else {
            return null;
        }
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static VistalinkConfiguration getInstance() {
        if (instance == null) {
            instance = new VistalinkConfiguration();
        }
        return instance;
    }

    private static VistalinkConfiguration instance = null;

    
}
