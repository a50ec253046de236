/*
 * Declares a configuration node with named attributes, a text value, and child nodes that can be
 * filtered by name, along with the extension that declares it and two factory methods that build
 * an object from a named property, optionally given extra data.
 */
package gov.va.med.hds.cd.runtime;

public interface IConfigurationElement {

    String getAttribute(String name);

    String getAttributeAsIs(String name);

    String[] getAttributeNames();

    IConfigurationElement[] getChildren();

    IConfigurationElement[] getChildren(String name);

    IExtension getDeclaringExtension();

    String getName();

    String getValue();

    String getValueAsIs();

    Object createExecutableExtension(String propertyName) throws Exception;

    Object createExecutableExtension(final String propertyName, final Object data) throws Exception;
}
