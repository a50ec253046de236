/*
 * Checked exception raised when a plugin id, or an id and version under a match condition, has
 * nothing registered.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

public class PluginNotFoundException extends Exception {

    public PluginNotFoundException(String pluginId) {
        super("plugin '" + pluginId + "' has no registered versions with the runtime");
    }

    public PluginNotFoundException(String pluginId, Version version) {
        // Without an explicit condition, VersionMatchCondition.PERFECT is used, so the message
        // reports a perfect-match miss.
        this(pluginId, version, VersionMatchCondition.PERFECT);
    }

    public PluginNotFoundException(String pluginId, Version Version, VersionMatchCondition matchCondition) {
        super("no " + matchCondition + " matches of plugin '" + pluginId + " v" + Version + "' are registered with the runtime");
    }
}
