package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;

import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a registry file, a <code>&lt;registry&gt;</code> element holding
 * <code>&lt;plugin&gt;</code> descriptors, into a plugin registry. Faults are logged, not thrown:
 * a document that is not well-formed, and each invalid plugin, which is skipped.
 */
public interface IRegistryReader {

    /**
     * Reads a registry file into a new registry, which also holds the runtime's own descriptors.
     *
     * @param reader the registry file
     * @return the new registry
     */
    IPluginRegistry readPluginRegistry(Reader reader);

    /**
     * Adds the descriptors of a registry file to an existing registry.
     *
     * @param registry the registry to add to
     * @param inputStream the registry file
     */
    void readPluginDescriptors(PluginRegistry registry, InputStream inputStream);
}
