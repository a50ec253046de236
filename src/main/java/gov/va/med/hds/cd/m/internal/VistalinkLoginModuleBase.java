package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IOptionContext;
import gov.va.med.hds.cd.m.NoOptionContextInPluginDescriptorException;
import gov.va.med.hds.cd.m.OptionContext;
import gov.va.med.hds.cd.m.OptionContextExtensionConfigurationException;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.InvalidOptionException;
import gov.va.med.hds.cd.security.LogoutException;
import gov.va.med.hds.cd.security.OptionValidationException;
import gov.va.med.hds.cd.security.TooManyInvalidLoginAttemptsException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.vistalink.security.VistaKernelPrincipalImpl;
import gov.va.med.vistalink.security.VistaLoginModule;
import gov.va.med.vistalink.security.VistaLoginModuleNoPathToListenerException;
import gov.va.med.vistalink.security.VistaLoginModuleTooManyInvalidAttemptsException;
import gov.va.med.vistalink.security.VistaLoginModuleUserCancelledException;
import gov.va.med.vistalink.security.VistaLoginModuleUserTimedOutException;
import gov.va.med.vistalink.security.m.VistaKernelPrincipal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
 * <p>
 * The module which provides the login services for VistaLink connection to
 * M-based systems.
 * </p>
 */
public abstract class VistalinkLoginModuleBase extends LoginModuleBase
{

    /**
     * Keys into the options map, which is handed unchanged to the VistaLink module; only the
     * address and port are read here.
     */
    protected static final String VLJ_SERVER_ADDRESS_KEY = "gov.va.med.vistalink.security.ServerAddressKey";

    protected static final String VLJ_SERVER_PORT_KEY = "gov.va.med.vistalink.security.ServerPortKey";

    protected static final String VLJ_ACCESS_CODE_KEY = "ACCESS_CODE_KEY";

    protected static final String VLJ_VERIFY_CODE_KEY = "VERIFY_CODE_KEY";

    protected static final String VLJ_DIVISION_KEY = "DIVISION_KEY";

    private static final String OPTION_TEST_RPC_NAME = "USER DEMOS";

    /**
     * <p>
     * The VistaLink LoginModule
     * </p>
     */
    protected VistaLoginModule loginModule = new VistaLoginModule();

    /**
     * <p>
     * Default constructor required by the LoginModule contract.
     * </p>
     */
    protected VistalinkLoginModuleBase()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject,
     *      javax.security.auth.callback.CallbackHandler, java.util.Map,
     *      java.util.Map)
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
            Map sharedState, Map options)
    {
        // initialize this super only to initialize the subject
        super.initialize(subject, null, sharedState, options);
        // The address option is required: a missing entry throws NullPointerException from
        // toString.
        this.serverName = options.get(VLJ_SERVER_ADDRESS_KEY).toString();
        // The port is optional, but when present it must be a String of digits. A non-String value
        // fails the cast and "abc" throws NumberFormatException. Without a port, serverPort keeps
        // its existing value.
        String port = (String)options.get(VLJ_SERVER_PORT_KEY);
        if (port != null)
        {
            this.serverPort = Integer.parseInt(port);
        }

        // initialize the login module
        this.loginModule.initialize(subject, callbackHandler, sharedState,
                options);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.spi.LoginModule#login()
     */
    public boolean login() throws LoginException
    {
        boolean result = false;
        // Each VistaLink failure is mapped to this package's exception type, with the original
        // kept as its cause. The generic LoginException catch must stay last so the specific
        // handlers are reached.
        try
        {
            this.loginModule.login();
            result = true;
        } catch (VistaLoginModuleUserCancelledException e)
        {
            LoginException exp = new UserCancelledAuthenticationException(
                    "User cancelled authentication");
            exp.initCause(e);
            throw exp;
        } catch (VistaLoginModuleTooManyInvalidAttemptsException e)
        {
            LoginException exp = new TooManyInvalidLoginAttemptsException(
                    "Too many invalid login attempts");
            exp.initCause(e);
            throw exp;
        } catch (VistaLoginModuleUserTimedOutException e)
        {
            LoginException exp = new AuthenticationFailedException(
                    "User login timed out");
            exp.initCause(e);
            throw exp;
        } catch (VistaLoginModuleNoPathToListenerException e)
        {
            LoginException exp = new AuthenticationFailedException(
                    "Could not find Mumps server: " + this.serverName
                            + "  port: " + this.serverPort);
            exp.initCause(e);
            throw exp;
        } catch (LoginException e)
        {
            LoginException exp = new LoginException();
            exp.initCause(e);
            throw exp;
        }

        // True whenever the delegate did not throw; the delegate's boolean return value is
        // ignored.
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.spi.LoginModule#commit()
     */
    public boolean commit() throws LoginException
    {
        // Declared outside the try because validateOptionContexts needs it after the connection is
        // made.
        IPluginDescriptor desc = null;

        // When the delegate commit returns false, nothing is swapped or connected and false is
        // returned.
        if (this.loginModule.commit())
        {
            // first replace the VistaKernel Principal with an MUMPS Principal
            IMumpsFactory conn = null;
            VistaKernelPrincipalImpl vistaPrincipal;
            try
            {
                // retrieve the Kernel Principal from the subject
                Set principals = this.subject
                        .getPrincipals(VistaKernelPrincipal.class);
                // Exactly one kernel principal is required. Zero or several throw, and the catch
                // below rewraps that as "Couldn't setup principals".
                if (principals.size() != 1)
                {
                    throw new LoginException("There were "
                            + principals.size() + " principals of type "
                            + VistaKernelPrincipal.class
                            + ". There must be one and only one.");
                }
                vistaPrincipal = (VistaKernelPrincipalImpl)principals
                        .iterator().next();
                // The kernel principal leaves the subject, but the local reference is kept for the
                // connect request and the option failure message. If a later step fails, the
                // subject already holds the new principal.
                this.subject.getPrincipals().remove(vistaPrincipal);

                // create a MUMPS Principal from the vista kernel principal
                this.subject.getPrincipals().add(
                        new VistalinkMumpsPrincipal(vistaPrincipal));

                // create the MUMPS object
                desc = this.runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
                // The object created here is the one logout later disconnects. The queue connected
                // below is reached by casting to Mumps and VistalinkCallQueue; any failure there,
                // a bad cast included, becomes ConnectionFailedException. The 120-second timeout
                // is above the 30-second minimum, so it reaches the queue unchanged.
                IMumpsFactory factory = (IMumpsFactory)this.runtime.getPluginInstance("gov.va.med.hds.cd.m");
                this.mumps = factory.create(desc);
            } catch (Exception e)
            {
                LoginException exp = new LoginException(
                        "Couldn't setup principals");
                exp.initCause(e);
                throw exp;
            }

            // try to connect to the Mumps backend
            try
            {
                ((VistalinkCallQueue)((Mumps)this.mumps).getCallQueue())
                        .connect(new VistalinkConnectRequest(vistaPrincipal,
                                this.CONNECT_TIMEOUT_IN_SECONDS));
            } catch (Exception e)
            {
                LoginException exp = new ConnectionFailedException(
                        "Could not connect");
                exp.initCause(e);
                throw exp;
            }

            try
            {
                // The validator receives the call queue, so validation must follow the connect.
                validateOptionContexts(desc);
                return true;
            } catch (InvalidOptionException e)
            {
                // The message names the user from kernel demographics so an administrator can
                // grant the missing option.
                String message = "User "
                        + vistaPrincipal
                                .getUserDemographicValue("KEY_NAME_FAMILYLAST")
                        + ","
                        + vistaPrincipal
                                .getUserDemographicValue("KEY_NAME_GIVENFIRST")
                        + " has not been allocated the "
                        + "XHDXC DESKTOP" + " option.\n"
                        + "Please consult a system administrator for access "
                        + "to this option.";

                LoginException exp = new OptionValidationException(message);
                exp.initCause(e);
                throw exp;
            }
        }

        return false;
    }

    /**
     * Gathers the option contexts of all installed plugins and validates them,
     * together with the option context of the given plugin, against the
     * current call queue.
     * 
     * @param plugin
     *            the plugin from which we need the Options.
     * @throws InvalidContextException
     *             if an option context configuration is invalid or the given
     *             plugin has none.
     * @throws InvalidOptionException
     *             if the option validation fails.
     */
    private void validateOptionContexts(IPluginDescriptor plugin)
            throws InvalidContextException, InvalidOptionException
    {
        // Collects the option context of every installed plugin, then the given plugin's, and
        // validates them together.
        IOptionContext[] contexts = null;
        IOptionContext oc = null;
        LinkedList ctxts = new LinkedList();

        // gather all installed plugins and their option context
        IPluginDescriptor[] descs = runtime.getPluginRegistry()
                .getPluginDescriptors();
        // Plugins without an option context are skipped. The first plugin with a malformed
        // configuration aborts the whole check.
        for (int i = 0; i < descs.length; i++)
        {
            try
            {
                oc = new OptionContext(descs[i]);
            } catch (OptionContextExtensionConfigurationException e)
            {
                InvalidContextException exp = new InvalidContextException(
                        "Plugin " + descs[i].getUniqueIdentifier()
                                + " has an invalid optionContext configuration."
                                + "\n");
                exp.initCause(e);
                throw exp;
            } catch (NoOptionContextInPluginDescriptorException e)
            {
                // this plugin did not have an option context
                // no validation needs to be performed for this plugin
                continue;
            }
            ctxts.add(oc);
        }

        // When no installed plugin has an option context, contexts stays null and null is passed
        // to the validator.
        if (ctxts.size() > 0)
        {
            // Copied in registry order, so the array order matches getPluginDescriptors.
            contexts = new IOptionContext[ctxts.size()];
            Iterator it = ctxts.iterator();
            int count = 0;
            while (it.hasNext())
                contexts[count++] = (IOptionContext)it.next();
        }

        // gather current plugin and its option context

        IOptionContext pluginContext;
        try
        {
            // Unlike the installed plugins, the given plugin must have an option context; a
            // missing one is an error, just like a malformed one.
            pluginContext = new OptionContext(plugin);
        } catch (OptionContextExtensionConfigurationException e)
        {
            InvalidContextException exp = new InvalidContextException("Plugin "
                    + plugin.getUniqueIdentifier() + " needs to have a valid "
                    + "optionContext" + "\n");
            exp.initCause(e);
            throw exp;
        } catch (NoOptionContextInPluginDescriptorException e)
        {
            InvalidContextException exp = new InvalidContextException("Plugin "
                    + plugin.getUniqueIdentifier() + " needs to have a valid "
                    + "optionContext" + "\n");
            exp.initCause(e);
            throw exp;
        }

        new OptionContextValidator().validate(contexts, ((Mumps)this.mumps)
                .getCallQueue(), pluginContext);

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.spi.LoginModule#abort()
     */
    public boolean abort() throws LoginException
    {
        // The delegate is aborted first, then any call queue created by commit is disconnected.
        boolean result = this.loginModule.abort();
        if (this.mumps != null)
        {
            try
            {
                ((VistalinkCallQueue)((Mumps)this.mumps).getCallQueue())
                        .disconnect();
            } catch (DisconnectException e)
            {
                LoginException exp = new LoginException(
                        "Couldn't disconnect a VistalinkCallQueue\n");
                exp.initCause(e);
                throw exp;
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.spi.LoginModule#logout()
     */
    public boolean logout() throws LoginException
    {
        // The queue is disconnected first, and a DisconnectException stops before either login
        // module logs out.
        boolean result;
        try
        {
            ((VistalinkCallQueue)((Mumps)this.mumps).getCallQueue())
                    .disconnect();
            result = true;
        } catch (DisconnectException e)
        {
            LoginException exp = new LoginException(
                    "Couldn't disconnect a VistalinkCallQueue\n");
            exp.initCause(e);
            throw exp;
        }
        try
        {
            // The && short-circuits: if super.logout returns false, the VistaLink module's logout
            // is not called.
            result = super.logout() && this.loginModule.logout();
        } catch (Exception e)
        {
            LogoutException exp = new LogoutException("Vistalink Logout failed\n");
            exp.initCause(e);
            throw exp;
        }

        return result;
    }

    /**
     * This method is not used in the VistaLink LoginModule
     * 
     * @see LoginModuleBase#authenticate()
     */
    protected boolean authenticate()
    {
        // The VistaLink delegate performs authentication and connection, so this and the other
        // LoginModuleBase hooks below do nothing.
        return false;
    }

    /**
     * This method is not used in the VistaLink LoginModule
     * 
     * @see LoginModuleBase#createConnections()
     */
    protected void createConnections()
    {
        return;
    }

    /**
     * This method is not used in the VistaLink LoginModule
     * 
     * @see LoginModuleBase#shutdownConnections()
     */
    protected void shutdownConnections()
    {
        return;
    }

    /**
     * This method is not used in the VistaLink LoginModule
     */
    protected boolean callMumpsAuthenticate(String login, String password)
            throws ConnectionFailedException
    {
        return false;
    }

    /**
     * Returns the class of the principal created by this module.
     * 
     * @see LoginModuleBase#getPrincipalClass()
     */
    protected Class getPrincipalClass()
    {
        // Matches the principal type that commit places in the subject.
        return VistalinkMumpsPrincipal.class;
    }

    /**
     * <p>
     * TimeOut in seconds
     * </p>
     */
    private int CONNECT_TIMEOUT_IN_SECONDS = 120;

}
