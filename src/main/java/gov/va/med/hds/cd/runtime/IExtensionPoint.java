/*
 * Describes an extension point: its declaring plugin descriptor, label, schema reference, and
 * simple and unique identifiers.
 */
package gov.va.med.hds.cd.runtime;

public interface IExtensionPoint {

    IPluginDescriptor getDeclaringComponentDescriptor();

    String getLabel();

    String getSchemaReference();

    String getSimpleIdentifier();

    String getUniqueIdentifier();
}
