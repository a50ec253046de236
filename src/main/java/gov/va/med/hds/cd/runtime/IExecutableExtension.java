/*
 * Receives the runtime context, the configuration element, a property name and extra data, and may
 * throw any exception.
 */
package gov.va.med.hds.cd.runtime;

public interface IExecutableExtension {

    void setInitializationData(final IRuntimeContext runtimeContext, final IConfigurationElement configuration, final String propertyName, final Object data) throws Exception;
}
