package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps one model configuration element. Id, scope and class name are read from the element on
 * every call, not cached.
 */
public class ModelDescriptor implements IWorkspaceConstants, IModelDescriptor {
    private IConfigurationElement element;
    private List sourcesOf = new LinkedList();
    private List listenersOf = new LinkedList();
    
    /**
     * Creates a ModelDescriptor that will find a model using the specified
     * <code>element</code>.
     * 
     * @param element the extension configuration element that specifies a
     *        model.
     */
    public ModelDescriptor(IConfigurationElement element) {
        this.element = element;
    }

    public String getId() { return element.getAttribute("id"); }
    
    public String getScope() { return element.getAttribute("scope"); }
    
    public String getClassName() { return element.getAttribute("class"); }
    
    /**
     * Adds a descriptor of an event that is sourced by the model.
     * @param eventClassName the fully-qualified name of the event class
     */
    public void addSourceOfEvent(String eventClassName) {
        sourcesOf.add(new SourceOfEventDescriptor(eventClassName));
    }
    
    /**
     * Adds a descriptor of an event that is listened for by the model.
     * @param eventClassName the fully-qualified name of the event class
     */
    public void addListenerOfEvent(String eventClassName) {
        listenersOf.add(new ListenerOfEventDescriptor(eventClassName));
    }
    
    public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
        // Returns a new array each time, so callers changing it do not change this descriptor. The
        // array is empty when no sources were added.
        return (SourceOfEventDescriptor[])sourcesOf.toArray(
                new SourceOfEventDescriptor[sourcesOf.size()]);
    }
    
    public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
        // Same as for sources: a new array, empty when no listeners were added.
        return (ListenerOfEventDescriptor[])listenersOf.toArray(
                new ListenerOfEventDescriptor[listenersOf.size()]);
    }
    
    public Object createModel() throws Exception {
        // Builds the model from the element's "class" attribute; whatever the element throws is
        // passed on.
        return element.createExecutableExtension("class");
    }
}
