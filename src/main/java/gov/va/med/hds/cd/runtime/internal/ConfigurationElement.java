package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginActivatingException;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is the default implementation for the <code>IConfigurationElement</code>.
 * It is used to store the information as supplied in the plug-in manifest XML
 * file.
 */
public class ConfigurationElement implements IConfigurationElement
{
    /**
     * Set through setDeclaringExtension, which passes it down to every child. Null until then.
     */
    private IExtension parent;

    private String name;
    private String value;

    /**
     * Attribute names are unique; adding a name again replaces its value.
     */
    private Map attributes;
    /**
     * Only addChild fills this list, so every child is a ConfigurationElement.
     * setDeclaringExtension relies on this when it casts.
     */
    private List children;

    /**
     * Creates a new instance of the configuration element class.
     * 
     * @param name  The element name.
     */
    public ConfigurationElement(String name)
    {
        this(name, null);
    }

    /**
     * Creates a new instance of the configuration element class.
     * 
     * @param name  The element name.
     * @param value  The element value.
     */
    public ConfigurationElement(String name, String value)
    {
        this.attributes = new HashMap();
        this.children = new LinkedList();
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the value of the attribute with the given name. Returns
     * <code>null</code> if there is no such attribute.
     * 
     * @param name  The attribute name.
     */
    @Override
    public String getAttribute(String name)
    {
        return getAttributeAsIs(name);
    }

    /**
     * Returns the value of the attribute with the given name or
     * <code>null</code> if there is no such attribute. This is a convenience
     * method for the <code>IConfigurationElement#getAttribute(String)</code>
     * method.
     * 
     * @param name  The attribute name.
     * @return The attribute value.
     */
    public String getAttributeAsIs(String name)
    {
        return (String) attributes.get(name);
    }

    /**
     * Returns the names of the attributes of this configuration element or an
     * empty array if the element has no attributes.
     * 
     * @return The attribute names.
     */
    public String[] getAttributeNames()
    {
        // The order follows the HashMap and is unspecified.
        return (String[]) (String[]) attributes.keySet().toArray(
            new String[attributes.size()]);
    }

    /**
     * Returns an array containing this configuration element's children or an
     * empty array if the configuration element has no children.
     * 
     * @return This configuration element's children.
     */
    @Override
    public IConfigurationElement[] getChildren()
    {
        // Returns a new array on each call, in the order the children were added.
        return (IConfigurationElement[]) (IConfigurationElement[])
            children.toArray(
                new IConfigurationElement[children.size()]);
    }

    /**
     * Returns an array containing the children with the specified name or an
     * empty array if no such children exist.
     * 
     * @param name  The specified name.
     * @return The elements children with the specified name.
     */
    public IConfigurationElement[] getChildren(String name)
    {
        List filteredChildren = new LinkedList();
        Iterator i = children.iterator();
        while (i.hasNext())
        {
            IConfigurationElement element = (IConfigurationElement) i.next();
            // Uses an exact, case-sensitive comparison, so every child needs a non-null name.
            if (element.getName().equals(name))
            {
                filteredChildren.add(element);
            }
        }
        return (IConfigurationElement[]) (IConfigurationElement[])
            filteredChildren.toArray(
                new IConfigurationElement[filteredChildren.size()]);
    }

    /**
     * Returns the extension object declaring this configuration element. This
     * can be used to get information regarding the declaring entity's plug-in
     * runtime context object.
     * 
     * @return The declaring extension.
     */
    public IExtension getDeclaringExtension()
    {
        return parent;
    }

    /**
     * Sets the extension object declaring this configuration element.
     * 
     * @param parent  The declaring extension.
     */
    public void setDeclaringExtension(IExtension parent)
    {
        this.parent = parent;
        // Recurses through the whole subtree, so setting the extension on the root updates every
        // descendant.
        Iterator i = children.iterator();
        while (i.hasNext())
        {
            ConfigurationElement e = (ConfigurationElement) i.next();
            e.setDeclaringExtension(parent);
        }
    }

    /**
     * Returns the element (tag) name for this configuration element.
     * 
     * @return The element name.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Returns the text value of this configuration element or <code>null</code>
     * if the element has no value.
     * 
     * @return The element value.
     */
    @Override
    public String getValue()
    {
        return getValueAsIs();
    }

    /**
     * Returns the text value of this configuration element or <code>null</code>
     * if the element has no value. This is a convenience method for
     * <code>IConfigurationElement#getValue()</code>.
     * 
     * @return The element value.
     */
    public String getValueAsIs()
    {
        return value;
    }

    /**
     * Add an attribute name/value pair for this element.
     * 
     * @param name  The attribute name.
     * @param value  The attribute value.
     */
    public void addAttribute(String name, String value)
    {
        attributes.put(name, value);
    }

    /**
     * Remove the attribute associated with name from this element.
     * 
     * @param name  The attribute name to remove.
     */
    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    /**
     * Add a child element to this element. The new child element will adopt
     * the declaring extension of this instance.
     * 
     * @param configurationElement  The child element to add.
     */
    public void addChild(ConfigurationElement configurationElement)
    {
        children.add(configurationElement);
        // The child takes whatever extension this element has now, possibly null. A later
        // setDeclaringExtension on this element reaches it again.
        configurationElement.setDeclaringExtension(getDeclaringExtension());
    }

    /**
     * Remove a child element from this configuration element.
     * 
     * @param configurationElement  The child element to remove.
     */
    public void removeChild(ConfigurationElement configurationElement)
    {
        // The removed child keeps its declaring extension.
        children.remove(configurationElement);
    }

    /**
     * Sets the value of this configuration element.
     * 
     * @param value  The value to set.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Creates an instance of the executable extension identified by the
     * attribute with the given name in this configuration element.
     * 
     * @param propertyName  The element attribute that references the
     *              executable extension to create.
     * @return The created executable extension.
     * @throws Exception  An error was encountered during the creation of
     *              the executable extension.
     */
    @Override
    public Object createExecutableExtension(String propertyName)
        throws Exception
    {
        // The extension receives null as its initialization data.
        return createExecutableExtension(propertyName, null);
    }

    /**
     * Creates an instance of the executable extension identified by the
     * attribute with the given name in this configuration element.
     * 
     * @param propertyName  The element attribute that references the executable
     *              extension to create.
     * @param data  Data that will be passed to the executable extension.
     * @return The created executable extension.
     * @throws Exception  An error was encountered during the creation of
     *              the executable extension.
     */
    public Object createExecutableExtension(String propertyName, Object data)
        throws Exception
    {
        // Requires a declaring extension. On an element that was never attached, this throws
        // NullPointerException.
        IPluginDescriptor descr = getDeclaringExtension()
            .getDeclaringPluginDescriptor();
        String pluginID = descr.getUniqueIdentifier();
        Version pluginVersion = descr.getVersion();
        IRuntimeContext runtime = descr.getRuntimeContext();
        ILogger log = runtime.getLogger(getClass());

        log.debug("entering createExecutableExtension(" + propertyName +
            "," + data + ")");

        // The declaring plug-in is started before any of its classes is loaded here, so its
        // startup has already run. Plug-ins that declare no class are not activated.
        if (!runtime.isPluginActive(pluginID, pluginVersion)
            && descr.getClassName() != null)
        {
            try
            {
                // Called only to activate the plug-in; the returned instance is not used.
                runtime.getPluginInstance(pluginID, pluginVersion);
            }
            catch (PluginActivatingException e)
            {
                // This is the case where the prerequisite plug-ins include
                // the plug-in that the configuration element itself is a
                // part of. This allows for circular dependencies between
                // plug-ins.
            }
        }

        // The attribute must hold a fully qualified class name. If it is absent, the class lookup
        // below fails.
        String className = this.getAttribute(propertyName);
        log.debug("creating executable extension from " + descr + " " +
            propertyName + "=" + className);

        // use the plug-in class loader so the plug-in's classes are visible
        ClassLoader loader = descr.getPluginClassLoader();
        // load the class through the plug-in class loader
        Class clazz = Class.forName(className, true, loader);
        // Needs an accessible no-argument constructor.
        Object result = clazz.newInstance();

        // if the extension instance is a plug-in extension, then
        // initialize it with its data
        if (result instanceof IExecutableExtension)
        {
            ((IExecutableExtension) result).setInitializationData(
                runtime, this, propertyName, data);
        }
        log.debug("exiting createExecutableExtension(" + propertyName +
            "," + data + ")");
        return result;
    }

}
