/*
 * Checks that VisualComponentRegistryReader builds a VisualComponentRegistry from component
 * elements contributed to the prism plug-in's visualComponent extension point. The test places a
 * prism plug-in descriptor carrying three component elements into a fresh PluginRegistry and reads
 * the registry from it. It then looks up each component by id and compares its name and the event
 * class named by its source or listener child.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistryReader;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import java.beans.PropertyChangeEvent;

import junit.framework.TestCase;

/**
 * <p>This test ensures the creation of the VisualComponentRegistry based on markup.</p>
 * 
 */
public class VisualComponentRegistryReaderTest extends TestCase implements IPrismConstants
{
    protected PluginRegistry pluginRegistry;

    public VisualComponentRegistryReaderTest(String name)
    {
        super(name);
    }

    protected void setUp() throws Exception
    {
        super.setUp();
        // A new registry for each test, so only the descriptor added in the test contributes
        // components.
        pluginRegistry = new PluginRegistry(null);
    }
    
    private PluginDescriptor createPrismDescriptor(ConfigurationElement[] configElements)
    {
        PluginDescriptor prism =
            new PluginDescriptor(
                null,
                this.getClass().getClassLoader(),
                "gov.va.med.hds.cd.prism",
                "Prism",
                new Version("0.1"),
                "gov.va.med.hds.cd.prism.Prism");
        // Declares a prerequisite on the runtime plug-in at RuntimeDescriptor's version.
        prism.addPrerequisite("gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION);
        try
        {
            // The extension point is declared by its short id, "visualComponent". The extension
            // names it by full id: the plug-in id followed by ".visualComponent".
            prism.addExtensionPoint("visualComponent", "Visual Component");
            prism.addExtension("gov.va.med.hds.cd.prism.visualComponent", configElements);
        }
        catch(InvalidExtensionException e) {}
        return prism;
    }
    
    private ConfigurationElement[] createValidComponentElements()
    {
        // Three elements: the first plain, the second with a source child, the third with a
        // listener child, all naming MockVisualComponent as their class.
        ConfigurationElement[] elements = new ConfigurationElement[3];
        elements[0] = new ConfigurationElement("component");
        elements[0].addAttribute("id", "testId1");
        elements[0].addAttribute("name", "testName1");
        elements[0].addAttribute("class", MockVisualComponent.class.getName());
        elements[1] = new ConfigurationElement("component");
        elements[1].addAttribute("id", "testId2");
        elements[1].addAttribute("name", "testName2");
        elements[1].addAttribute("class", MockVisualComponent.class.getName());   
        // The "event" attribute holds a fully qualified event class name, which the test reads
        // back through getEventClassName.
        ConfigurationElement source = new ConfigurationElement("source");
        source.addAttribute("event", PropertyChangeEvent.class.getName());
        elements[1].addChild(source);
        elements[2] = new ConfigurationElement("component");
        elements[2].addAttribute("id", "testId3");
        elements[2].addAttribute("name", "testName3");
        elements[2].addAttribute("class", MockVisualComponent.class.getName());   
        ConfigurationElement listener = new ConfigurationElement("listener");
        listener.addAttribute("event", PropertyChangeEvent.class.getName());
        elements[2].addChild(listener);
        return elements;
    }
    
    public void testCreateVisualComponentRegistry()
    {
        try
        {
            pluginRegistry.add(createPrismDescriptor(createValidComponentElements()));
        }
        catch(InvalidPluginDescriptorException e)
        {
            // A rejected descriptor fails the test at once with the exception's text.
            fail(e.toString());
        }
        
        VisualComponentRegistryReader registryReader = new VisualComponentRegistryReader(new Log4JLogging());
        VisualComponentRegistry components = registryReader.readComponentRegistry(pluginRegistry);
        
        // One registry entry per component element, looked up by its id attribute.
        assertEquals(3, components.size());
        assertNotNull(components.get("testId1"));
        assertEquals("testId1", components.get("testId1").getId());
        assertEquals("testName1", components.get("testId1").getName());
        assertNotNull(components.get("testId2"));
        assertEquals("testId2", components.get("testId2").getId());
        assertEquals("testName2", components.get("testId2").getName());
        // Only the first source descriptor is checked, and the second element declares just one.
        assertEquals(
            PropertyChangeEvent.class.getName(),
            components.get("testId2").getSourceOfEventDescriptors()[0].getEventClassName());
        assertNotNull(components.get("testId3"));
        assertEquals("testId3", components.get("testId3").getId());
        assertEquals("testName3", components.get("testId3").getName());
        assertEquals(
            PropertyChangeEvent.class.getName(),
            components.get("testId3").getListenerOfEventDescriptors()[0].getEventClassName());
    }
}
