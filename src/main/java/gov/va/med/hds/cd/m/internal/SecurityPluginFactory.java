/*
 * Builds the security plugin for a runtime from its connection settings, choosing the
 * implementation by the driver name and the silent flag.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.IPluginFactory;
import gov.va.med.hds.cd.security.PluginCreationFailedException;

public class SecurityPluginFactory implements IPluginFactory {

    public IPlugin create(IRuntimeContext runtime)
            throws PluginCreationFailedException {
        try {
            // An InvalidSettingsException, whether from reading these settings or from building
            // the plugin, is wrapped in PluginCreationFailedException.
            IMumpsConnectionSettings settings = new MumpsConnectionSettings(runtime.getSettings());
            return createPlugin(runtime, settings);
        } catch (InvalidSettingsException e) {
            throw new PluginCreationFailedException(e);
        }
    }

    /**
     * Chooses the plugin for the configured driver; any driver other than
     * "cache" or "broker" uses Vistalink.
     */
    private IPlugin createPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
            throws InvalidSettingsException {
        IPlugin result;
        // Driver names are compared case-sensitively, so "Cache" falls through to the Vistalink
        // branch; the cache driver ignores the silent flag.
        if (settings.getDriver().equals("cache")) {
            result = new SilentXmlCachePlugin(runtime, settings);
        } else if (settings.getDriver().equals("broker")) {
            // Silent settings pick the integration-test variant, which takes the same arguments.
            if (settings.isSilent()) {
                result = new IntegrationTestBrokerPlugin(runtime, settings);
            } else {
                result = new BrokerPlugin(runtime,settings);
            }
        } else {
            if (settings.isSilent()) {
                result = new IntegrationTestVistalinkPlugin(runtime, settings);
            } else {
                result = new VistalinkPlugin(runtime, settings);
            }
        }
        return result;
    }

}
