package gov.va.med.hds.cd.security;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

/**
 * An underlying security plugin: gives the JAAS configuration and the login context the security service uses.
 */
public interface IPlugin
{
    /**
     * @return the JAAS configuration to install
     * @throws PluginException the configuration cannot be made
     */
    Configuration getConfiguration() throws PluginException;

    /**
     * @return a new login context
     * @throws PluginException the login context cannot be made
     */
    LoginContext createLoginContext() throws PluginException;
}
