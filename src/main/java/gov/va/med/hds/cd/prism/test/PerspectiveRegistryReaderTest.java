/*
 * Checks that PerspectiveRegistryReader turns the perspective extensions declared by a plugin into
 * a PerspectiveRegistry keyed by id. The test builds a plugin descriptor by hand, attaches three
 * perspective configuration elements to an extension, and adds it to a fresh PluginRegistry. It
 * then reads that registry through a MockRuntime and checks the count and each id-to-name pair.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistryReader;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;

import junit.framework.TestCase;

/**
 *
 * PerspectiveRegistryReaderTest
 *
 */
public class PerspectiveRegistryReaderTest extends TestCase
	implements IPrismConstants
{
	private PluginRegistry pluginRegistry;
	
	public PerspectiveRegistryReaderTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		// A new registry is built for every test method, so descriptors added in one test do not
		// carry over to the next.
		pluginRegistry = new PluginRegistry(null);
	}
	
	private PluginDescriptor createPrismDescriptor(ConfigurationElement[] configElements)
	{
		// The descriptor gets the prism plugin id, the name "Prism", version 0.1 and this test's
		// class loader, and declares a prerequisite on the runtime plugin at its current version.
		PluginDescriptor prism =
			new PluginDescriptor(
				null,
				getClass().getClassLoader(),
				"gov.va.med.hds.cd.prism",
				"Prism",
				new Version("0.1"),
				"gov.va.med.hds.cd.prism.Prism");
		prism.addPrerequisite("gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION);
		// InvalidExtensionException is caught and dropped here, so a failed extension registration
		// shows up only later, as a wrong size or a missing id in the assertions.
		try
		{
			prism.addExtensionPoint("perspective", "Perspective");
			prism.addExtension("gov.va.med.hds.cd.prism.perspective", configElements);
		}
		catch (InvalidExtensionException e)
		{
		}
		return prism;
	}

	/**
	 * Builds three perspective elements with ids testId1 to testId3 and names testName1 to
	 * testName3, each holding one component child; the test expects one registry entry per
	 * element.
	 */
	private ConfigurationElement[] createValidPerspectiveElements()
	{
		ConfigurationElement[] elements = new ConfigurationElement[3];
		elements[0] = new ConfigurationElement("perspective");
		elements[0].addAttribute("id", "testId1");
		elements[0].addAttribute("name", "testName1");
		ConfigurationElement componentElement = new ConfigurationElement("component");
		componentElement.addAttribute("id", "testComponentId1");
		elements[0].addChild(componentElement);
		
		elements[1] = new ConfigurationElement("perspective");
		elements[1].addAttribute("id", "testId2");
		elements[1].addAttribute("name", "testName2");
		componentElement = new ConfigurationElement("component");
		componentElement.addAttribute("id", "testComponentId2");
		elements[1].addChild(componentElement);

		elements[2] = new ConfigurationElement("perspective");
		elements[2].addAttribute("id", "testId3");
		elements[2].addAttribute("name", "testName3");
		componentElement = new ConfigurationElement("component");
		componentElement.addAttribute("id", "testComponentId3");
		elements[2].addChild(componentElement);
		
		return elements;
	}
	
	public void testCreatePerspectiveRegistry()
	{
		try
		{
			// Adding the descriptor can throw InvalidPluginDescriptorException, which becomes a
			// test failure carrying the exception text.
			pluginRegistry.add(
				createPrismDescriptor(createValidPerspectiveElements()));
		}
		catch (InvalidPluginDescriptorException e)
		{
			fail(e.toString());
		}

		MockRuntime runtime = new MockRuntime();
		// MockRuntime's logger fails the test if the reader logs an error or fatal message while
		// reading.
		PerspectiveRegistryReader factory = new PerspectiveRegistryReader(runtime); 
		PerspectiveRegistry perspectives = factory.readPerspectiveRegistry(pluginRegistry);
		
		// Three elements in means three descriptors out, and each lookup by id must return a
		// PerspectiveDescriptor whose name matches that element's name attribute.
		assertEquals(3, perspectives.size());
		assertNotNull(perspectives.get("testId1"));
		assertEquals("testName1", ((PerspectiveDescriptor) perspectives.get("testId1")).getName());
		assertNotNull(perspectives.get("testId2"));
		assertEquals("testName2", ((PerspectiveDescriptor) perspectives.get("testId2")).getName());
		assertNotNull(perspectives.get("testId3"));
		assertEquals("testName3", ((PerspectiveDescriptor) perspectives.get("testId3")).getName());
	}
}
