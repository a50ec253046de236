/*
 * Builds a PluginDescriptor from a plugin descriptor tree. The stream and reader overloads parse
 * input into SAX-backed tree data and hand it to the tree overload. That overload reads and
 * validates the root attributes, creates the descriptor, then fills it from the optional
 * prerequisites, extension-points and extensions sections. Each section reader walks the matching
 * child elements, and each per-element reader validates attributes before adding them to the
 * descriptor. Tree loading, version parsing, prerequisite, extension point and extension errors
 * are all wrapped in InvalidPluginDescriptorException, so callers handle one exception type.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidExtensionPointException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.InvalidPrerequisiteException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.io.InputStream;
import java.io.Reader;

public class TreeDataPluginReader implements IPluginReader,IRuntimeConstants {
    /**
     * Runtime context passed to every descriptor built here; set only by the one-argument
     * constructor.
     */
    private IRuntimeContext runtime;
    /**
     * Turns the children of an extension element into configuration elements; only the
     * one-argument constructor creates it, and it is used whenever an extensions section holds an
     * extension.
     */
    private TreeDataConfigurationElementReader configElementReader;
    
    /**
     * Leaves both the runtime and the configuration element reader null; only the constructor
     * below creates them.
     */
    public TreeDataPluginReader() {
        
    }
    public TreeDataPluginReader(IRuntimeContext runtime) {
        configElementReader = new TreeDataConfigurationElementReader(runtime); 
        this.runtime = runtime;
    }
    
    public PluginDescriptor readPlugin(
        ITreeData xml, ClassLoader classLoader) 
        throws InvalidPluginDescriptorException {
        // All plugin-level attributes come from the root element.
        int root = xml.getRootID();
        String name = xml.getAttribute(root, "name");
        String id = xml.getAttribute(root, "id");
        Version version = null;
        // A version string that Version cannot parse ends reading here, before any validation, as
        // an invalid descriptor.
        try {
            version = new Version(xml.getAttribute(root, "version"));
        } catch (VersionFormatException e) {
            throw new InvalidPluginDescriptorException(e);
        }
        String className = xml.getAttribute(root, "class");
        String providerName = xml.getAttribute(root, "provider-name");
                    
        // Validation runs before the descriptor exists, so a bad id, name or version produces no
        // descriptor; class and provider name are not validated here.
        PluginValidation.validatePluginAttributes(id, name, version);
        
        PluginDescriptor plugin = 
            new PluginDescriptor(
                runtime, classLoader, id, name, 
                version, className, providerName);
        // The sections are read in this order into the same descriptor; the first section to fail
        // throws, and the partly filled descriptor is never returned.
        readPrerequisites(xml, root, plugin);
        readExtensionPoints(xml, root, plugin);
        readExtensions(xml, root, plugin);
        
        return plugin;
    }
    
    private void readExtensions(
        ITreeData xml, int root, PluginDescriptor plugin) 
        throws InvalidPluginDescriptorException {
        // A missing extensions section is allowed and adds nothing; a negative id is taken as
        // absent.
        int element = xml.findChildID(root, "extensions");
        if (element < 0) {
            return;
        }
        // Children with other names are skipped, but a section with no child named extension is
        // rejected: <extensions><other/></extensions> throws, while leaving out the extensions
        // element is fine.
        boolean noExtensions = true;
        for (int i = 0; i < xml.getChildCount(element); i++) {
            int child = xml.getChildID(element, i);
            if ("extension".equals(xml.getName(child))) {
                noExtensions = false;
                try {
                    // Extensions are added one at a time, so if the third one fails, the first two
                    // are already in a descriptor that is then not returned.
                    readAndAddExtension(xml, child, plugin);
                } catch (InvalidExtensionException e) {
                    throw new InvalidPluginDescriptorException(e);
                }
            }
        }
        if (noExtensions) {
            throw new InvalidPluginDescriptorException(
                    "expected 'extension' child element in 'extensions' element");
        }
    }
        
    private void readAndAddExtension(
            ITreeData xml, int extensionElement, 
            PluginDescriptor plugin) 
            throws InvalidExtensionException {
        String extensionPointId = 
            xml.getAttribute(extensionElement,"extends");
        String name = xml.getAttribute(extensionElement,"name");
        String id = xml.getAttribute(extensionElement,"id");
        
        // Only the extends attribute is validated; id and name are passed on as read.
        PluginValidation.validateExtensionAttributes(extensionPointId);
        // All configuration elements are read before addExtension is called, so the extension is
        // added with its complete element array.
        ConfigurationElement[] congifurationElements = 
            readConfigurationElements(xml, extensionElement);
        
        plugin.addExtension(
            extensionPointId, id, name, congifurationElements);
    }
    
    private ConfigurationElement[] readConfigurationElements(
            ITreeData xml, int extensionElement) {
        return configElementReader.readConfigurationElements(
            xml, extensionElement);
    }
    
    private void readPrerequisites(
            ITreeData xml, int pluginElement, 
            PluginDescriptor plugin) 
            throws InvalidPluginDescriptorException {
        // Same rule as for extensions: an absent section is fine, but a present one needs at least
        // one requires child.
        int element = xml.findChildID(pluginElement,"prerequisites");
        if (element < 0) {
            return;
        }
        boolean noPrereqs = true; 
        for (int i = 0; i < xml.getChildCount(element); i++) {
            int child = xml.getChildID(element,i);
            if ("requires".equals(xml.getName(child))) {
                noPrereqs = false;
                try {
                    readAndAddPrerequisite(xml, child, plugin);
                } catch (InvalidPrerequisiteException e) {
                    throw new InvalidPluginDescriptorException(e);          
                }
            }
        }
        if (noPrereqs) {
            throw new InvalidPluginDescriptorException(
                    "expected 'requires' child element in 'prerequisites' element");
        }
    }
    
    private void readAndAddPrerequisite(
            ITreeData xml, int element, 
            PluginDescriptor plugin) 
            throws InvalidPrerequisiteException {
        String id = xml.getAttribute(element,"plugin");
        Version version = null;
        try {
            // The version is parsed before validation, so a malformed version is reported as a
            // format error rather than through validatePrerequisiteAttributes.
            version = new Version(xml.getAttribute(element,"version"));
        } catch (VersionFormatException e) {
            throw new InvalidPrerequisiteException(e);
        }
        String match = xml.getAttribute(element,"match");
 
        // The match value goes through validation before the next line converts it to a
        // VersionMatchCondition.
        PluginValidation.validatePrerequisiteAttributes(id, version, match);
        plugin.addPrerequisite(id, version, VersionMatchCondition.valueOf(match));
    }
    
    private void readExtensionPoints(ITreeData xml, int pluginElement, PluginDescriptor plugin) throws InvalidPluginDescriptorException {
        // Same rule again: a missing extension-points element is allowed, but one that is empty or
        // holds only other child names is not.
        int element = xml.findChildID(pluginElement,"extension-points");
        if (element < 0) {
            return;
        }
        boolean noExtensions = true;
        for (int i = 0; i < xml.getChildCount(element); i++) {
            int child = xml.getChildID(element,i);
            if ("extension-point".equals(xml.getName(child))) {
                noExtensions = false;
                try {
                    readAndAddExtensionPoint(xml, child, plugin);
                } catch (InvalidExtensionPointException e) {
                    throw new InvalidPluginDescriptorException(e);      
                }
            }
        }
        if (noExtensions) {
            throw new InvalidPluginDescriptorException(
                    "expected 'extension-point' child element in 'extension-points' element");
        }
    }
        
    
    private void readAndAddExtensionPoint(
            ITreeData xml, int element, PluginDescriptor plugin) 
            throws InvalidExtensionPointException {
        String id = xml.getAttribute(element,"id");
        String name = xml.getAttribute(element,"name");
        String schemaReference = xml.getAttribute(element,"schema");
        
        // The schema reference is not validated and is stored as read.
        PluginValidation.validateExtensionPointAttributes(id, name);
        plugin.addExtensionPoint(id, name, schemaReference);
    }

    public PluginDescriptor readPlugin(
            InputStream inputStream, ClassLoader classLoader) 
            throws InvalidPluginDescriptorException {
        // Each call parses into a fresh tree; the stream is not closed here, so the caller keeps
        // ownership of it.
        try {
            ILoadableTreeData xml = TreeDataFactory.newSAXTreeData();
            xml.load(inputStream);
            return readPlugin(xml, classLoader);
        } catch (TreeDataException e) {
            throw new InvalidPluginDescriptorException(e);
        }
    }
    public PluginDescriptor readPlugin(
            Reader reader, ClassLoader classLoader) 
            throws InvalidPluginDescriptorException {
        // Works like the stream overload but takes character input; the reader is likewise left
        // open.
        try {
            ILoadableTreeData xml = TreeDataFactory.newSAXTreeData();
            xml.load(reader);
            return readPlugin(xml, classLoader);
        } catch (TreeDataException e) {
            throw new InvalidPluginDescriptorException(e);
        }
    }
}
