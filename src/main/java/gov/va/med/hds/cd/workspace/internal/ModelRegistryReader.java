/*
 * Builds a ModelRegistry from every configuration element contributed to the
 * gov.va.med.hds.cd.workspace.model extension point. Each element becomes a ModelDescriptor that
 * wraps it, and its children are then read in turn. A source or listener child adds an event
 * descriptor, while any other child name rejects the whole element with an
 * InvalidConfigurationElementException. A rejected element is skipped, so one bad contribution
 * does not stop the others from loading.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;

import java.text.MessageFormat;

public class ModelRegistryReader implements IWorkspaceConstants {
    private ILogger log;
    
    /**
     * Creates a ModelRegistryReader using the specified loggingCapable
     * instance to write log entries.
     * 
     * @param loggingCapable an ILoggingCapable implementation
     */
    public ModelRegistryReader(ILoggingCapable loggingCapable) {
        log = loggingCapable.getLogger(getClass());
    }
    
    /**
     * Reads and returns a model registry using the specified plugin registry
     * to enumerate the model extensions.
     * 
     * @param pluginRegistry the plugin registry that will be used to
     *        enumerate the model extensions
     * 
     * @return a model registry that contains descriptors for every extension
     *         for the gov.va.med.hds.cd.workspace.model extension point.
     */
    public ModelRegistry readModelRegistry(IPluginRegistry pluginRegistry) {
        ModelRegistry modelRegistry = new ModelRegistry();
        IConfigurationElement[] modelElements = pluginRegistry
                .getConfigurationElementsFor("gov.va.med.hds.cd.workspace.model");
        // Order matters because addModelDescriptor ignores a later descriptor whose id is already
        // taken, so the first element with a given id wins.
        for (int i = 0; i < modelElements.length; i++) {
            try {
                ModelDescriptor model = readModelDescriptor(modelElements[i]);
                modelRegistry.addModelDescriptor(model);
            } catch (InvalidConfigurationElementException e) {
                // The partly built descriptor is discarded and the loop continues with the next
                // element.
                e.printStackTrace();
            }
        }
        return modelRegistry;
    }
    
    private ModelDescriptor readModelDescriptor(IConfigurationElement element) 
    throws InvalidConfigurationElementException {
        ModelDescriptor model = new ModelDescriptor(element);
        // Children are read in declaration order, and event descriptors build up in that order in
        // the descriptor's lists.
        IConfigurationElement[] children = element.getChildren();
        for (int i = 0; i < children.length; i++) {
            readChildElement(children[i], model);
        }
        return model;
    }
    
    private void readChildElement(IConfigurationElement element, 
            ModelDescriptor model) 
    throws InvalidConfigurationElementException {
        if ("source".equals(element.getName())) {
            readEventSourceDescriptor(element, model);
        } else if ("listener".equals(element.getName())) {
            readEventListenerDescriptor(element, model);
        } else {
            // The message arguments are the unknown child's name, its parent element name, the
            // extension point id and the declaring plugin descriptor; each doubled quote in the
            // pattern prints as one literal quote around a value.
            Object[] args = new Object[] {
                    element.getName(), 
                    "model",
                    "gov.va.med.hds.cd.workspace.model",
                    element.getDeclaringExtension()
                        .getDeclaringPluginDescriptor()
                };
            String message = MessageFormat.format(
                    "unrecognized child element ''{0}'' of ''{1}'' element in extension to extension point ''{2}'' provided by plugin ''{3}''",
                    args);
            throw new InvalidConfigurationElementException(message);
        }
    }
    
    private void readEventSourceDescriptor(IConfigurationElement source,
            ModelDescriptor model) {
        // The event attribute holds a fully qualified event class name, which is stored as given
        // and not loaded or checked here.
        String eventClassName = source.getAttribute("event");
        model.addSourceOfEvent(eventClassName);
    }
    
    private void readEventListenerDescriptor(IConfigurationElement listener,
            ModelDescriptor model) {
        String eventClassName = listener.getAttribute("event");
        model.addListenerOfEvent(eventClassName);
    }
}
