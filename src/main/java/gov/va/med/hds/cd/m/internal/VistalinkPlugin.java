package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;

/**
 * Plugin that connects through VistaLink and hands JAAS the VistalinkConfiguration instance.
 */
class VistalinkPlugin extends AbstractPlugin
{

    /**
     * <p>
     * Constructs a new instance of this plugin.
     * </p>
     * 
     * @param runtime
     *            the IRuntime context in which this plugin is running
     * @param settings
     *            the settings included in the mumpsConnection plugin
     *            extension point.
     * @exception InvalidSettingsException
     *                if any invalid settings are detected.
     */
    public VistalinkPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
            throws InvalidSettingsException
    {
        super(runtime, settings);
        // The inherited server and port fields are copied into the configuration only after the
        // super constructor has run.
        VistalinkConfiguration.getInstance().setServerName(server);
        VistalinkConfiguration.getInstance().setServerPort(port);
        VistalinkConfiguration.getInstance().setRuntimeContext(runtime);
        // No main frame is set here.
        VistalinkConfiguration.getInstance().setMainFrame(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see AbstractPlugin#getConfiguration()
     */
    public Configuration getConfiguration() throws PluginException
    {
        return VistalinkConfiguration.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see AbstractPlugin#getLoginModuleKeyName()
     */
    protected String getLoginModuleKeyName()
    {
        // The login module entry is keyed by this module's class name.
        return VistalinkLoginModule.class.getName();
    }
}
