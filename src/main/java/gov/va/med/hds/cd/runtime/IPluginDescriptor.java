/*
 * Describes one plugin version: its unique id, version, label, provider, class name and
 * prerequisites, plus the runtime context and class loader tied to it.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

public interface IPluginDescriptor {
    /**
     * Extension points and extensions can be looked up one at a time by id or fetched all at once.
     */
    IExtensionPoint getExtensionPoint(final String extensionPointId);

    IExtensionPoint[] getExtensionPoints();

    IExtension getExtension(final String extensionId);

    IExtension[] getExtensions();

    String getLabel();

    IPluginPrerequisite[] getPluginPrerequisites();

    String getProviderName();

    String getUniqueIdentifier();

    Version getVersion();

    String getClassName();

    IRuntimeContext getRuntimeContext();

    ClassLoader getPluginClassLoader();
}
