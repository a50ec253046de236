package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Holds the configuration options used by the BrokerLoginModule.
 */
public class BrokerConfiguration extends Configuration
{

    /** Protect creation of any instances other than through getInstance. */
    protected BrokerConfiguration()
    {
    }
    
    /** @inherited */
    public void refresh()
    {
    }

    /** @inherited */
    public AppConfigurationEntry[] getAppConfigurationEntry(String applicationName)
    {
        // Only the BrokerLoginModule application is configured here.
        if (BrokerLoginModule.class.getName().equals(applicationName))
        {
            // Only the BrokerLoginModule class name has an entry; any other name gets null,
            // meaning no configuration for it.
            AppConfigurationEntry[] result = new AppConfigurationEntry[1];
            // REQUISITE means a failure in this module ends the login at once.
            result[0] = new AppConfigurationEntry(
                    BrokerLoginModule.class.getName(),
                    AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
                    options); 
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Get an instance of the configuration.
     * @return a configuration for use by the LoginModule.
     */
    public static BrokerConfiguration getInstance()
    {
        // Created lazily and then reused, so the setters on any caller's instance affect all later
        // logins.
        if (instance == null)
        {
            instance = new BrokerConfiguration();
        }
        return instance;
    }
    
    void setServerName(String name)
    {
        options.put("server", name);
    }
    
    void setServerPort(int port)
    {
        // The port is stored as a string, e.g. 9200 becomes "9200"; the debug flag is stored as a
        // Boolean object.
        options.put("port", String.valueOf(port));
    }
    
    void setRuntimeContext(IRuntimeContext runtime)
    {
        options.put("runtime", runtime);
    }

    void setWantDebug(Boolean programmerDebug)
    {
        options.put("programmerDebug", programmerDebug);
    }
    
    private static BrokerConfiguration instance = null;
    private HashMap options = new HashMap();
}
