/*
 * Wraps one configuration element that describes a visual component. The id and name are read from
 * the element's attributes on each call, and the component itself is built from its "class"
 * attribute, with an error panel used when construction fails. Event source and listener
 * declarations are kept in two maps keyed by event class name; the registry reader fills them and
 * callers read them back as arrays.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.HashMap;
import java.util.Map;

public class VisualComponentDescriptor
implements IVisualComponentDescriptor, IPrismConstants {

	private IConfigurationElement element;
	private Map sourceOfEvents = new HashMap();
	private Map listenerOfEvents = new HashMap();
	
	public VisualComponentDescriptor(IConfigurationElement element) {
		this.element = element;
	}
	
	public String getId() {
		return element.getAttribute("id");
	}
	
	public String getName() {
		return element.getAttribute("name");
	}
	
	public IVisualComponent createVisualComponent() {
		try {
			// Passes this descriptor as the extension's initialization data. Any exception,
			// including a failed cast, yields the placeholder instead of propagating.
			return (IVisualComponent) element.createExecutableExtension("class", this);
		} catch (Exception e) {
			return new VisualComponentErrorPlaceholder(this,e);
		}
	}

	public void addEventSourceDescriptor(String eventClassName, String scope) {
		// A second declaration for the same event class replaces the first, because the map is
		// keyed by class name.
		sourceOfEvents.put(eventClassName, new SourceOfEventDescriptor(eventClassName,scope));
	}

	public void removeEventSourceDescriptor(String eventClassName) {
		sourceOfEvents.remove(eventClassName);
	}

	public void addEventListenerDescriptor(String eventClassName, String scope) {
		listenerOfEvents.put(eventClassName, new ListenerOfEventDescriptor(eventClassName,scope));
	}
	
	public void removeEventListenerDescriptor(String eventClassName) {
		listenerOfEvents.remove(eventClassName);
	}

	public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
		return (SourceOfEventDescriptor[]) sourceOfEvents.values()
			.toArray(new SourceOfEventDescriptor[sourceOfEvents.size()]);
	}

	public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
		return (ListenerOfEventDescriptor[]) listenerOfEvents.values()
			.toArray(new ListenerOfEventDescriptor[listenerOfEvents.size()]);
	}

}
