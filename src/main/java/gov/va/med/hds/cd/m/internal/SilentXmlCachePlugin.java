/*
 * Plugin for the cache driver: its constructor stores the runtime in the shared silent
 * configuration, and the login module key it returns is the name that configuration answers to;
 * the settings argument is not used.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;

class SilentXmlCachePlugin extends AbstractPlugin {

    public SilentXmlCachePlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings) {
        SilentXmlCacheConfiguration.getInstance().setRuntimeContext(runtime);
    }
    
    public Configuration getConfiguration() throws PluginException {
        return SilentXmlCacheConfiguration.getInstance();
    }

    protected String getLoginModuleKeyName() {
        return SilentXmlCacheLoginModule.class.getName();
    }

}
