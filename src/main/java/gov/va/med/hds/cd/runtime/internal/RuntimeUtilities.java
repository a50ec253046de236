package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

/**
 * Basic utility methods for working with the Runtime and its plugins.
 */
public class RuntimeUtilities {

    /**
     * Utility method for simple determination of plugin IDs for the <i>core</i>
     * Runtime.
     */
    public static boolean isRuntimePlugin(IPluginDescriptor plugin) {
        // Decides by unique identifier only.
        return isRuntimePlugin(plugin.getUniqueIdentifier());
    }
    
    /**
     * Utility method for simple determination of plugin IDs for the <i>core</i>
     * Runtime.
     */
    public static boolean isRuntimePlugin(String pluginId) {
        // Both the runtime and runtime core IDs count. readPluginDescriptors relies on this to
        // keep both out of the registry.
        return ("gov.va.med.hds.cd.runtime".equals(pluginId) || "gov.va.med.hds.cd.runtime.core"
                .equals(pluginId));
    }
    
    /**
     * Utility method for convenient access to the equivalent 
     * <code>VersionMatchCondition</code> that relates to a particular 
     * <code>IPluginPrerequisite</code>. The conditions are checked in the
     * following order:
     * <p>
     * 	<code>greaterOrEqual</code> -&gt; <code>compatible</code> -&gt; 
     *  <code>equivalent</code> -&gt; <code>perfect</code>
     * <p>
     * The default match condition is returned if no match can be found.
     * 
     * @param prereq plugin prerequisite specified in a plugin manifest
     * @return the matching condition if found, otherwise the default match condition
     */
    public static VersionMatchCondition getPrerequisiteMatchCondition(
            IPluginPrerequisite prereq) {                

        // The first flag found wins. A prerequisite flagged both greaterOrEqual and perfect maps
        // to GREATER_OR_EQUAL.
        if (prereq.isMatchedAsGreaterOrEqual()) {
            return VersionMatchCondition.GREATER_OR_EQUAL;
        } else if (prereq.isMatchedAsCompatible()) {
            return VersionMatchCondition.COMPATIBLE;
        } else if (prereq.isMatchedAsEquivalent()) {
            return VersionMatchCondition.EQUIVALENT;
        } else if (prereq.isMatchedAsPerfect()) {
            return VersionMatchCondition.PERFECT;
        }
        // Used only when none of the four flags is set.
        return PluginPrerequisite.DEFAULT_MATCH_CONDITION;
    }
}
