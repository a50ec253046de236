/*
 * Central lookup over every registered plugin, answering queries for descriptors, extension
 * points, extensions and configuration elements. Each lookup comes in overloads that narrow the
 * search step by step, from an extension point id alone, to one plugin, to one extension. One
 * plugin id can have several registered versions, so descriptor lookups can return a single
 * version or all of them.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

public interface IPluginRegistry {
    /**
     * Overloads narrow the search: first across all plugins, then within one plugin, then to one
     * extension of that point.
     */
    IConfigurationElement[] getConfigurationElementsFor(final String extensionPointId);

    IConfigurationElement[] getConfigurationElementsFor(final String pluginId, final String extensionPointId);
    
    IConfigurationElement[] getConfigurationElementsFor(final String pluginId, final String extensionPointId, final String extensionId);
    
    IExtension getExtension(final String pluginId, final String extensionId);
    
    IExtension getExtension(final String pluginId, final String extensionPointId, final String extensionId);
    
    IExtension[] getExtensions(final String pluginId);
    
    IExtension[] getExtensions(final String pluginId, final String extensionPointId);
    
    IExtensionPoint getExtensionPoint(final String extensionPointId);

    IExtensionPoint getExtensionPoint(final String pluginId, final String extensionPointId);

    IExtensionPoint[] getExtensionPoints();
    
    IPluginDescriptor getPluginDescriptor(final String pluginId);

    /**
     * Picks one version of a plugin; the three-argument form also says how versions must match,
     * using a VersionMatchCondition.
     */
    IPluginDescriptor getPluginDescriptor(final String pluginId, final Version version);

    IPluginDescriptor getPluginDescriptor(final String pluginId, final Version version, final VersionMatchCondition matchCondition);

    IPluginDescriptor[] getPluginDescriptors();
    
    /**
     * Returns every registered version of one plugin id, not just one match.
     */
    IPluginDescriptor[] getPluginDescriptors(final String pluginId);
}
