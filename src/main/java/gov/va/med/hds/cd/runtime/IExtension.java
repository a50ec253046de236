/*
 * Describes one extension: its configuration elements, declaring plugin descriptor, target
 * extension point id, label, and simple and unique identifiers.
 */
package gov.va.med.hds.cd.runtime;

public interface IExtension {
    IConfigurationElement[] getConfigurationElements();

    IPluginDescriptor getDeclaringPluginDescriptor();

    String getExtensionPointUniqueIdentifier();

    String getLabel();

    String getSimpleIdentifier();

    String getUniqueIdentifier();
}
