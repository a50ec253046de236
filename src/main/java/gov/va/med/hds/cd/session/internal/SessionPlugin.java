/*
 * Signs the user on to VistA and then hands startup to a fixed main plugin, which makes it a gate
 * in front of the desktop. The runtime must call startup first, because it sets the context and
 * logger that run, signOn, updateSplash and signOff all use. The run method calls signOn, which
 * looks up the security plugin and records success in signedOn. If sign-on fails, run closes the
 * splash and shuts the runtime down; otherwise it launches the main plugin. On shutdown the plugin
 * signs off, but only if it is signed on.
 */
package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.OptionValidationException;
import gov.va.med.hds.cd.security.TooManyInvalidLoginAttemptsException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.cd.session.ISession;
import gov.va.med.hds.cd.session.ISessionListener;
import gov.va.med.hds.cd.session.ISessionPlugin;
import gov.va.med.hds.cd.session.IUserDescriptor;

import java.text.MessageFormat;

import javax.security.auth.login.LoginException;
import javax.swing.event.EventListenerList;

/**
 * Implementation of the session model via a plugin framework.
 */
public class SessionPlugin implements ISessionPlugin, IMainPlugin, ISession {
    private static final String UNABLE_TO_SIGN_OFF = "unable to sign off";
    private static final String UNABLE_TO_SIGNON = "unable to sign on";
    private static final String ERROR_DIALOG_TITLE = "VistA Sign-on Error";
    private static final String DEFAULT_MAIN_PLUGIN_ID = "gov.va.med.hds.cd.prism";
    
    /**
     * Listeners are stored under the ISessionListener class key, so removal must use the same key.
     */
    private EventListenerList listenerList = new EventListenerList();
    private ILogger log;
    private IRuntimeContext runtimeContext;
    /**
     * This becomes true only when login returns normally. It gates getSession, run and signOff.
     */
    private boolean signedOn;
    private ISecurity securityPlugin; 
    
    /**
     * Create a new instance of the plugin.
     */
    public SessionPlugin() {
        signedOn = false;
        securityPlugin = null;
    }
    
    public void addSessionListener(ISessionListener l) {
        listenerList.add(ISessionListener.class, l);
    }

    public void removeSessionListener(ISessionListener l) {
        listenerList.remove(ISessionListener.class, l);
    }

    public IUserDescriptor getUser() {
        // Each call builds a fresh descriptor with no attributes, so two calls give distinct
        // objects.
        return new UserDescriptor();
    }
    
    public ISession getSession() {
        // Callers get null before sign-on and after a failed or cancelled sign-on.
        if (isSignedOn()) {
            return this;
        }
        return null;
    }
    
    private boolean isSignedOn() {
        return signedOn;
    }
    
    /** {@inheritDoc} */
    public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
        // The log is set only in startup, so calling run before startup fails here with a
        // NullPointerException.
        updateSplash(splash, "Signing on to VistA");
        signOn();
        // Every failure path in signOn, including a user cancel, leaves signedOn false.
        if (!isSignedOn()) {
            // could not sign on to vista
            if (splash != null) {
                splash.close();
            }
            // The early return means the main plugin is never launched without a session.
            runtime.shutdown();
            return;
        }
        
        // signon successful, continue startup
        updateSplash(splash, "Launching Desktop");
        try {
            // Any exception from the lookup, the cast or the delegated run is logged as fatal here
            // and not rethrown.
            IMainPlugin mainPlugin = (IMainPlugin) runtimeContext.getPluginInstance(getMainPluginId());
            mainPlugin.run(runtime, splash, args);
        }
        catch (Exception e) {
            log.fatal(MessageFormat.format("unable to get reference to main plugin ''{0}''",
                    getMainPluginId()), e);
        }
    }
    
    /** {@inheritDoc} */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
        runtimeContext = runtime;
        log = runtimeContext.getLogger(getClass());
    }

    /** {@inheritDoc} */
    public void shutdown() throws Exception {
        if (isSignedOn()) {
            signOff();
        }
    }

    private String getMainPluginId() {
        return DEFAULT_MAIN_PLUGIN_ID;
    }
    
    /**
     * Sign the user on to VistA through the security plugin and record the result.
     */
    private void signOn() {
        // get reference to security plugin here
        try {
            // If the lookup fails, signOn returns with signedOn still false, so run shuts the
            // runtime down.
            securityPlugin = (ISecurity) runtimeContext.getPluginInstance(
                    "gov.va.med.hds.cd.security");
        }
        catch (Exception e) {
            log.fatal("unable to get reference to seurity plugin", e);
            return;
        }

        try {
            securityPlugin.login();
            // This is reached only when login throws nothing.
            signedOn = true;
        }
        catch (AuthenticationFailedException e) {
            // Authentication failures are shown to the user and logged at info level, not as
            // fatal.
            notifyUser(e);
            log.info(UNABLE_TO_SIGNON, e);
            signedOn = false;
        }
        catch (OptionValidationException e) {
            // presumably user's fault - notify
            notifyUser(e);
        }
        catch (UserCancelledAuthenticationException e) {
            // no action required
        }
        catch (TooManyInvalidLoginAttemptsException e) {
            // presumably user's fault - notify
            notifyUser(e);
        }
        catch (ConnectionFailedException e) {
            // something bad happened - fatal error
            showErrorDialog(e);
            // Connection failures and any other LoginException are shown in the error dialog and
            // logged as fatal, leaving signedOn false.
            log.fatal(UNABLE_TO_SIGNON, e);
        }
        catch (LoginException e) {
            // something bad happened - fatal error
            showErrorDialog(e);
            log.fatal(UNABLE_TO_SIGNON, e);
        }
    }

    private void showErrorDialog(Exception e) {
        // The exception's message becomes the dialog text, with the exception itself passed along
        // for detail.
        ExceptionDialog.showExceptionDialog(ERROR_DIALOG_TITLE, e.getMessage(), e);
    }

    private void notifyUser(Exception e) {
        ExceptionDialog.showExceptionDialog(ERROR_DIALOG_TITLE, e.getMessage(), e);
    }

    private void signOff() {
        // Because of this guard, a call made before a successful sign-on does nothing.
        if (!isSignedOn()) {
            return;
        }
        try {
            // A fresh reference is fetched by plugin id; the local variable shadows the field.
            ISecurity securityPlugin = (ISecurity) runtimeContext.getPluginInstance(
                    "gov.va.med.hds.cd.security");
            securityPlugin.logout();
        }
        catch (Exception ex) {
            // A logout failure is logged and swallowed, so shutdown itself does not throw.
            log.fatal(UNABLE_TO_SIGN_OFF, ex);
        }
    }

    private void updateSplash(ISplashScreen splash, String message) {
        log.info(message);
        // A null splash, or one without IStatusNotifier, only gets the log line.
        if (!(splash instanceof IStatusNotifier)) {
            return;
        }
        IStatusNotifier notifier = (IStatusNotifier) splash;
        notifier.displayMessage(message);
    }

}
