/*
 * Supplies a JAAS login configuration with a single entry for the silent XML Cache login module.
 * It is held as a lazily created singleton whose options map carries the runtime context to that
 * module.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Login configuration for the silent XML Cache login module.
 */
class SilentXmlCacheConfiguration extends Configuration {

    protected SilentXmlCacheConfiguration() {}

    public AppConfigurationEntry[] getAppConfigurationEntry (String
        applicationName) {
    
        // Any other application name gets null, meaning no entry; the one entry is marked
        // REQUISITE and is given the shared options map.
        if (SilentXmlCacheLoginModule.class.getName().equals(applicationName)) {
            AppConfigurationEntry rts[] = new AppConfigurationEntry[1];
            rts[0] = new AppConfigurationEntry(SilentXmlCacheLoginModule.class.getName(),    
                AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
                options);
            return rts;
        } else {
            return null;
        }
    }
    
    void setRuntimeContext(IRuntimeContext runtime) {
        // Stores the runtime under the "runtime" key of the options handed to each entry; a later
        // call replaces it.
        options.put("runtime",runtime);
    }

    /**
     * Refreshing is not supported; the configuration is fixed.
     */
    public void refresh() {
        // no-op
    }   
    
    public static SilentXmlCacheConfiguration getInstance() {
        if (instance == null) {
            instance = new SilentXmlCacheConfiguration();
        }
        return instance;
    }

    private static SilentXmlCacheConfiguration instance = null;
    private HashMap options;
    { options = new HashMap(); }

}
