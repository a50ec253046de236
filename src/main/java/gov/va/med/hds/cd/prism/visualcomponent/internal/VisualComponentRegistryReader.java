/*
 * Builds a registry from every configuration element contributed to the visual component extension
 * point. Each element is checked for its id, name and class attributes and wrapped in a
 * descriptor, and its child elements are read as event source or listener declarations. A failure
 * on one element is logged and only that element is skipped, so one bad contribution does not stop
 * the rest from loading.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

import java.text.MessageFormat;

public class VisualComponentRegistryReader 
implements IPrismConstants {

	private final static String COMPONENT_CREATION_WARNING = 
		"unable to create visual component descriptor from configuration element:\n";
	
	private ILogger log;
	
	public VisualComponentRegistryReader(ILoggingCapable logging) {
		log = logging.getLogger(getClass());
	}
	
	public VisualComponentRegistry readComponentRegistry(IPluginRegistry pluginRegistry) {
		VisualComponentRegistry result = new VisualComponentRegistry();
		readComponentDescriptors(result,pluginRegistry);
		return result;
	}

	private void readComponentDescriptors(VisualComponentRegistry result, IPluginRegistry pluginRegistry) {
		IConfigurationElement[] elements = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		for (int i = 0; i < elements.length; i++) {
			// add is reached only after readComponentDescriptor returns, so a component with any
			// invalid child is left out of the registry entirely rather than added half-read.
			try {
				VisualComponentDescriptor component = readComponentDescriptor(elements[i]);
				result.add(component);
			} catch (Exception e) {
				log.error(COMPONENT_CREATION_WARNING,e);
			}
		}
	}
	
	private VisualComponentDescriptor readComponentDescriptor(IConfigurationElement element)
	throws InvalidConfigurationElementException, IllegalAccessException, InstantiationException {
		
		validateVisualComponentDescriptorElement(element);

		String id = element.getAttribute("id");
		String name = element.getAttribute("name");
		String componentClassName = element.getAttribute("class");
		
		// The descriptor keeps the element itself, so id, name and class are read from it again on
		// each later call.
		VisualComponentDescriptor c = new VisualComponentDescriptor(element);
		
		// Every child must be a source or listener element. For example, a component with one
		// source child and one child named "help" fails here and is dropped by the caller's catch.
		readEventConnections(c,element.getChildren());
		
		return c;
	}

	private void readEventConnections(VisualComponentDescriptor d, IConfigurationElement[] children)
	throws InvalidConfigurationElementException {
		for (int i = 0; i < children.length; i++) {
			readEventConnection(d,children[i]);
		}		
	}

	private void readEventConnection(VisualComponentDescriptor d, IConfigurationElement element)
	throws InvalidConfigurationElementException {
		// Names are matched exactly and case-sensitively, and the literal comes first so that a
		// null name falls through to the else branch instead of throwing.
		if ("source".equals(element.getName())) {
			readSourceOfEvent(d,element);
		} else if ("listener".equals(element.getName())) {
			readListenerOfEvent(d,element);
		} else {
			throw new InvalidConfigurationElementException("unexpected element");
		}
	}

	private void readListenerOfEvent(VisualComponentDescriptor d, IConfigurationElement element)
	throws InvalidConfigurationElementException {
		validateListenerElement(element);
		String eventClassName = element.getAttribute("event");
		// Only the event attribute is checked by validation, so scope is passed on as read,
		// whether or not it is present.
		String scope = element.getAttribute("scope");
		d.addEventListenerDescriptor(eventClassName, scope);
	}

	private void readSourceOfEvent(VisualComponentDescriptor d, IConfigurationElement element) throws InvalidConfigurationElementException {
		validateSourceElement(element);
		String eventClassName = element.getAttribute("event");
		String scope = element.getAttribute("scope");
		d.addEventSourceDescriptor(eventClassName, scope);
	}
	
	private void validateVisualComponentDescriptorElement(IConfigurationElement element)
	throws InvalidConfigurationElementException {
		// The contributing plugin is looked up before any check so each message can name it.
		// Attributes are checked in the order id, name, class, and only the first missing one is
		// reported.
		String plugin = element.getDeclaringExtension().getDeclaringPluginDescriptor().toString();
		if (element.getAttribute("id")==null) {
			Object[] params = {"id","component","gov.va.med.hds.cd.prism.visualComponent",plugin};
			throw new InvalidConfigurationElementException(MessageFormat.format("expected '{0}' attribute in '{1}' conifuration element for extension point '{2}' contributed by plugin '{3}'",params));
		}	
		if (element.getAttribute("name")==null) {
			Object[] params = {"name","component","gov.va.med.hds.cd.prism.visualComponent",plugin};
			throw new InvalidConfigurationElementException(MessageFormat.format("expected '{0}' attribute in '{1}' conifuration element for extension point '{2}' contributed by plugin '{3}'",params));
		}
		if (element.getAttribute("class")==null) {
			Object[] params = {"class","component","gov.va.med.hds.cd.prism.visualComponent",plugin};
			throw new InvalidConfigurationElementException(MessageFormat.format("expected '{0}' attribute in '{1}' conifuration element for extension point '{2}' contributed by plugin '{3}'",params));
		}
	}

	private void validateSourceElement(IConfigurationElement element) throws InvalidConfigurationElementException {
		if (element.getAttribute("event")==null) {
			// Here the plugin is looked up only after the check fails, unlike in the component
			// check above.
			String plugin = element.getDeclaringExtension().getDeclaringPluginDescriptor().toString();
			Object[] params = {"event","source","gov.va.med.hds.cd.prism.visualComponent",plugin};
			throw new InvalidConfigurationElementException(MessageFormat.format("expected '{0}' attribute in '{1}' conifuration element for extension point '{2}' contributed by plugin '{3}'",params));
		}
	}

	private void validateListenerElement(IConfigurationElement element) throws InvalidConfigurationElementException {
		if (element.getAttribute("event") == null) {
			String plugin = element.getDeclaringExtension().getDeclaringPluginDescriptor().toString();
			Object[] params = {"event","listener","gov.va.med.hds.cd.prism.visualComponent",plugin};
			throw new InvalidConfigurationElementException(MessageFormat.format("expected '{0}' attribute in '{1}' conifuration element for extension point '{2}' contributed by plugin '{3}'",params));
		}
	}

}
