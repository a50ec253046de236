package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * A helper class for reading action extensions into an action registry.
 *
 */
public class ActionRegistryReader implements IPrismConstants, IActionConstants {
    /**
     * Logged together with the cause each time one contributed element cannot be turned into an
     * action descriptor.
     */
    private static final String ACTION_CREATION_WARNING = "unable to create action from configuration element";

    /**
     * Add all descriptors for actions contributed to the <code>gov.va.med.hds.cd.prism.action</code> extension point
     * to the supplied registry of registered actions.
     *
     * @param actionRegistry a non-<code>null</code> registry of registered actions
     * @param runtime a non-<code>null</code> runtime context
     */
    public void addRegisteredActions(ActionRegistry actionRegistry, IRuntimeContext runtime) {
        // Adds to the registry passed in. Descriptors already in it are not cleared first.
        readRegisteredActions(runtime, actionRegistry);
    }

     /**
     * Create an action registry with new descriptors for actions contributed to the <code>gov.va.med.hds.cd.prism.action</code> extension point.
     *
     * @param runtime the current runtime context.
     * @return a new registry of registered actions
     */
    public ActionRegistry readRegisteredActionRegistry(IRuntimeContext runtime) {
        // A fresh registry, so the result holds only the actions contributed at this moment.
        ActionRegistry result = new ActionRegistry();
        readRegisteredActions(runtime, result);
        return result;
    }

    /**
     * Add action descriptors for the retrieved configuration elements to the supplied actionRegistry.
     */
    private void readRegisteredActions(IRuntimeContext runtime, ActionRegistry actionRegistry) {
        // Every element contributed to the action extension point. An empty array leaves the
        // registry unchanged.
        IConfigurationElement[] elements = runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.prism.action");
        for (int i = 0; i < elements.length; i++) {
            // Failures are kept per element. Any exception while reading an element or its
            // children is logged, and only that action is skipped. The remaining elements still
            // load.
            try {
                IActionDescriptor action = readAction(elements[i]);
                actionRegistry.put(action);
            }
            catch (Exception e) {
                runtime.getLogger(this.getClass()).error(ACTION_CREATION_WARNING, e);
            }
        }
    }

    /**
     * Create a new Action descriptor from the supplied configuration element.
     */
    private IActionDescriptor readAction(IConfigurationElement element)
            throws InvalidConfigurationElementException, ClassNotFoundException, InstantiationException, IllegalAccessException {

        // Validation must run before the descriptor is built, so the constructor can rely on id,
        // name and class being present.
        validateConfigurationElement(element);
        ActionDescriptor action = new ActionDescriptor(element);  // no need to check for null b/c of validation

        // unwrap the subelements
        IConfigurationElement[] children = element.getChildren();
        // Children are applied in document order. Children with any other name are ignored without
        // a message.
        for (int i = 0;i < children.length;i++) {
            if ("property".equals(children[i].getName())) {
                setActionProperty(children[i],action);
            }
            else if ("source".equals(children[i].getName())) {
                addSourceOfDescriptor(children[i],action);
            }
            else if ("listener".equals(children[i].getName())) {
                addListenerOfDescriptor(children[i],action);
            }
        } // end for
        return action;
    }

    /**
     * Verify that the supplied action configuration element is properly constructed.
     */
    private void validateConfigurationElement(IConfigurationElement element) throws InvalidConfigurationElementException {
        // Only "action" elements are accepted. The match is case-sensitive.
        if (!element.getName().equals("action")) {
            throw new InvalidConfigurationElementException("\"" + element.getName() +
                    "\" is an unrecognized configuration element name for extension point \"" +
                    "gov.va.med.hds.cd.prism.action" + "\"");
        }

        // id, name and class are each required. Only a null attribute fails this check; the value
        // itself is not inspected.
        String id = element.getAttribute("id");
        if (id == null) {
            throw new InvalidConfigurationElementException("expected \"" + "id" +
                "\" attribute in \"" + "action" +
                "\" configuration element contributed by \"" +
                element.getDeclaringExtension().getDeclaringPluginDescriptor() +
                "\" for extension point \"" +
                "gov.va.med.hds.cd.prism.action" + "\"");
        }

        String name = element.getAttribute("name");
        if (name == null) {
            throw new InvalidConfigurationElementException("expected \"" + "name" +
                "\" attribute in \"" + "action" +
                "\" configuration element contributed by \"" +
                element.getDeclaringExtension().getDeclaringPluginDescriptor() +
                "\" for extension point \"" +
                "gov.va.med.hds.cd.prism.action" + "\"");
        }

        String className = element.getAttribute("class");
        if (className == null) {
            throw new InvalidConfigurationElementException("expected \"" + "class" +
                "\" attribute in \"" + "action" +
                "\" configuration element contributed by \"" +
                element.getDeclaringExtension().getDeclaringPluginDescriptor() +
                "\" for extension point \"" +
                "gov.va.med.hds.cd.prism.action" + "\"");
        }
    }

    /**
     * Set a property value in the supplied action from the supplied configuration element
     */
    private void setActionProperty(IConfigurationElement element, ActionDescriptor action) {
        // If name is null, the comparison below throws, and the whole action is dropped by the
        // caller.
        String propertyName = element.getAttribute("name");
        String propertyValue = element.getAttribute("value");
        // "enabled" matches in any case and is always stored under the lowercase key. Any value
        // other than "true" (ignoring case), including null, gives false.
        if (propertyName.equalsIgnoreCase("enabled")) {
            // test for true (default to false for everything other than a true value)
            action.putProperty("enabled",
                    new Boolean("true".equalsIgnoreCase(propertyValue)));
        }
        else if (propertyName.equals("AcceleratorKey")) {
            // The value uses KeyStroke text syntax, such as "control C".
            action.putProperty(propertyName,KeyStroke.getKeyStroke(propertyValue));
        }
        else if (propertyName.equals("MnemonicKey")) {
            // Only a one-character value is used, and it is stored as that character's code; "X"
            // gives 88. Other lengths are ignored.
            if (propertyValue.length() == 1) {
                char keyChar = propertyValue.charAt(0);
                action.putProperty(propertyName, new Integer(keyChar));
            }
        }
        else if (propertyName.equals("SmallIcon")) {
            // The resource path is resolved through the contributing plug-in's class loader, so it
            // is relative to that plug-in's resources.
            ClassLoader loader = element.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
            ImageIcon icon = new ImageIcon(loader.getResource(propertyValue));
            if (icon != null) {
                action.putProperty(propertyName,icon);
            }
        }
        else {
            // Any other property is stored as the raw string under its unchanged name.
            action.putProperty(propertyName,propertyValue);
        }
    }

    /**
     * Add the supplied event listener descriptor to the supplied action descriptor.
     */
    private void addListenerOfDescriptor(IConfigurationElement element, ActionDescriptor action) {
        // Listener and source children both read the "event" attribute.
        action.addEventListenerDescriptor(element.getAttribute("event"));
    }

    /**
     * Add the supplied source descriptor to the supplied action.
     */
    private void addSourceOfDescriptor(IConfigurationElement element, ActionDescriptor action) {
        action.addEventSourceDescriptor(element.getAttribute("event"));
    }

}
