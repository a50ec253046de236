/*
 * Initializes a VistaLink login module that prefers a CCOW-aware Swing login callback and falls
 * back to a plain Swing one when that setup fails. During initialize, a listener is registered
 * with the clinical context broker and is then given that broker and the runtime. From then on the
 * listener tracks user context: once a user has been seen, a later empty user context on a
 * connected broker closes the prism plugin or ends the process.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.vistalink.security.CallbackHandlerSwing;
import gov.va.med.vistalink.security.CallbackHandlerSwingCCOW;

import java.awt.Frame;
import java.lang.reflect.Method;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

public class VistalinkLoginModule extends VistalinkLoginModuleBase
{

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
        // Any exception, such as a missing "runtime" option or a missing plugin, falls through to
        // the plain Swing handler.
        try
        {
            IRuntimeContext runtime = (IRuntimeContext)options.get("runtime");
            IContextModule contextModule = (IContextModule)runtime
                    .getPluginInstance("gov.va.med.hds.cd.ccow");

            UserContextListener listener = new UserContextListener();
            IClinicalContextBroker contextBroker = contextModule.getBroker(
                    this, listener);
            // The broker exists only after getBroker returns, so the listener is built first and
            // given the broker afterwards; contextChanged relies on both setters having run.
            listener.setBroker(contextBroker);
            listener.setRuntime(runtime);
            super.initialize(subject, new CallbackHandlerSwingCCOW(null,
                    contextModule, contextBroker), sharedState, options);
        } catch (Exception e)
        {
            super.initialize(subject,
                    new CallbackHandlerSwing((Frame)options.get("frame")),
                    sharedState, options);
            this.runtime.getLogger(VistalinkLoginModule.class).error(
                    "Could not initialize CCOW login handler", e);
        }
    }

    private static final class UserContextListener implements IContextObserver
    {

        /**
         * Set only by a non-null user context on a connected broker, and cleared on disconnect, so
         * a reconnect must show a user again before logout can trigger.
         */
        private boolean hadUserContextAtOneTime = false;

        private IRuntimeContext runtime;

        public void setRuntime(IRuntimeContext runtime)
        {
            this.runtime = runtime;
        }

        private IClinicalContextBroker ccowContextBroker;

        public void setBroker(IClinicalContextBroker broker)
        {
            this.ccowContextBroker = broker;
        }

        /**
         * For example: connected with a user sets the flag; a user cleared while connected logs
         * out; a disconnect just resets the flag.
         */
        public void contextChanged()
        {
            if (!this.ccowContextBroker.isConnected())
            {
                this.hadUserContextAtOneTime = false;
            } else if (CallbackHandlerSwingCCOW
                    .hasNonNullUserContext(this.ccowContextBroker
                            .getContextItems()))
            {
                this.hadUserContextAtOneTime = true;
            } else if (this.hadUserContextAtOneTime)
            {
                logout();
            }
        }

        public Map getDisplayedPatient()
        {
            return null;
        }

        private void logout()
        {
            try
            {
                Object prismPlugin = runtime
                        .getPluginInstance("gov.va.med.hds.cd.prism");
                Class c = prismPlugin.getClass();
                // The lookup is by name with no parameters, so any plugin object exposing a public
                // no-argument close works.
                Method m = c.getMethod("close", null);
                m.invoke(prismPlugin, null);
            } catch (Throwable t)
            {
                // Any failure, including a missing plugin or an exception from close, exits the
                // JVM with status 0.
                System.exit(0);
            }

        }
    }
}
