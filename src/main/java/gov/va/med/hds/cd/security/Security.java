package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Implementation of the Security Service. The underlying security plugin is created by the class specified as a
 * classFactory through the gov.va.med.hds.cd.security.plugin extension point. This delegates to the underlying
 * plugin's login context and exposes the logged-in principal as the User Info.
 */
public class Security implements
    ISecurity,
    gov.va.med.hds.cd.runtime.IPlugin
{

    /**
     * Creates the plugin from the extension of the security plugin extension point, installs its JAAS configuration
     * and creates its login context. There must be exactly one configuration element extending the security plugin
     * extension point, and it must be a "plugin" element with a "classFactory" attribute.
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor pluginDescriptor)
        throws Exception
    {
        IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
        IConfigurationElement[] pluginExtensionConfigs =
            pluginRegistry.getConfigurationElementsFor(
                "gov.va.med.hds.cd.security.plugin");
        // Zero or several extensions are both rejected. Startup never picks one of several.
        if (pluginExtensionConfigs.length != 1) {
            throw new PluginException("The Security plugin requires one and only "
                + "one security plugin extension.\n There were " + pluginExtensionConfigs.length + " defined");
        }
        IConfigurationElement pluginConfig = pluginExtensionConfigs[0];
        if (!pluginConfig.getName().equals("plugin")) {
            throw new PluginException("The extension for "
                + "gov.va.med.hds.cd.security.plugin must have a plugin tag");
        }

        IPluginFactory factory =
            (IPluginFactory)pluginConfig.createExecutableExtension("classFactory");
        if (factory == null) {
                throw new Exception("the Security plugin plugin extension requires a "
                    + "valid \"classFactory\" name. Be sure the classFactory type is included in the "
                    + "classpath as well.");
        }
        plugin = factory.create(runtime);
        try {
            // This replaces the JVM-wide JAAS configuration. It is set before the login context is
            // created so that the context sees the plugin's configuration.
            Configuration.setConfiguration(plugin.getConfiguration());
        } catch (PluginException e) {
            throw e;
        }
        try {
            loginContext = plugin.createLoginContext();
        } catch (PluginException e) {
            throw e;
        }
    }

    /**
     * Just logout and let the plugin be destroyed by garbage collection.
     */
    public void shutdown()
        throws Exception
    {
        logout();
    }

    public IUserInfo login()
        throws LoginException
    {
        // This requires startup to have run first, since loginContext is null until then.
        loginContext.login();
        // This is set only after login returns. If login throws, the flag stays false and logout
        // does nothing.
        loggedIn = true;
        return getUserInfo();
    }


    public void logout()
        throws LoginException
    {
        if (loggedIn) {
            try {
                loginContext.logout();
            } finally {
                // The flag is cleared even if logout throws, so a failed logout is not repeated by
                // a later logout or by shutdown.
                loggedIn = false;
            }
        }
    }

    public Subject getSubject()
    {
        return loginContext.getSubject();
    }

    public IUserInfo getUserInfo()
        throws CouldNotCreateUserInfoException
    {
        Subject subject = getSubject();
        Set principals = subject.getPrincipals((Class) IUserInfo.class);
        // The Subject must hold exactly one principal that implements IUserInfo. Principals of other
        // types are ignored.
        if (principals.size() == 0) {
            throw new CouldNotCreateUserInfoException("No Principal exists in the Subject that implements " + IUserInfo.class.getName());
        }
        if (principals.size() > 1) {
            throw new CouldNotCreateUserInfoException("More than one Principal in the Subject implements " +
                IUserInfo.class.getName() + ". User info is ambiguous.");
        }
        Iterator it = principals.iterator();
        return (IUserInfo)it.next();
    }

    public void doAs(PrivilegedAction action)
    {
        // The action runs as the login context's subject, and its result is dropped.
        Subject.doAs(getSubject(), action);
    }
    
    private IPlugin plugin = null;
    private LoginContext loginContext = null;
    private boolean loggedIn = false;
}
