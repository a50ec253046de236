/*
 * Checks that ModelRegistryReader turns plugin configuration elements into a ModelRegistry. Three
 * hand-built model elements are served by an in-test plugin registry, and the reader builds
 * descriptors from them. The test then compares each descriptor's id, scope and class name with
 * the element attributes, plus the listener child of the second model and the source child of the
 * third.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;
import gov.va.med.hds.cd.workspace.internal.ModelRegistry;
import gov.va.med.hds.cd.workspace.internal.ModelRegistryReader;

import java.beans.PropertyChangeEvent;

import junit.framework.TestCase;

public class ModelRegistryReaderTest extends TestCase implements IWorkspaceConstants {

	public ModelRegistryReaderTest(String name) {
		super(name);
	}

	/**
	 * Builds three model elements whose id, scope and class attributes differ only by their
	 * trailing number; the ConfigurationElement array is returned as IConfigurationElement[]
	 * through Java array covariance.
	 */
	private IConfigurationElement[] createValidModelElements() {

		ConfigurationElement[] models = new ConfigurationElement[3];
		
		models[0] = new ConfigurationElement("model");
		models[0].addAttribute("id", "model1");
		models[0].addAttribute("scope", "scope1");
		models[0].addAttribute("class", "some.class.name.that.is.a.model.1");
		
		models[1] = new ConfigurationElement("model");
		models[1].addAttribute("id", "model2");
		models[1].addAttribute("scope", "scope2");
		models[1].addAttribute("class", "some.class.name.that.is.a.model.2");

		// The listener child names its event by fully qualified class name, here
		// java.beans.PropertyChangeEvent, which the reader must carry into a
		// ListenerOfEventDescriptor for model2.
		ConfigurationElement listener = new ConfigurationElement("listener");
		listener.addAttribute("event", PropertyChangeEvent.class.getName());
		models[1].addChild(listener);

		models[2] = new ConfigurationElement("model");
		models[2].addAttribute("id", "model3");
		models[2].addAttribute("scope", "scope3");
		models[2].addAttribute("class", "some.class.name.that.is.a.model.3");

		// The source child names TelephoneEvent from this test package; model3 is expected to
		// yield a matching SourceOfEventDescriptor.
		ConfigurationElement source = new ConfigurationElement("source");
		source.addAttribute("event", TelephoneEvent.class.getName());
		models[2].addChild(source);
		
		return models;
	}
	
	public void testReadValidModelRegistry() {
		ModelRegistryReader reader = new ModelRegistryReader(new Log4JLogging());
		
		// Because the mock ignores the id it is given, the test holds whichever extension point id
		// the reader queries.
		ModelRegistry registry = reader.readModelRegistry(
				new MockPluginRegistry(createValidModelElements()));
		
		// check model1
		assertTrue(registry.contains("model1"));
		// Descriptors are fetched by the id attribute value, so each lookup also checks that the
		// reader keys the registry by that attribute.
		assertEquals("model1", registry.getModelDescriptor("model1").getId());
		assertEquals("scope1", registry.getModelDescriptor("model1").getScope());
		assertEquals("some.class.name.that.is.a.model.1", 
				registry.getModelDescriptor("model1").getClassName());
		
		// check model2
		assertTrue(registry.contains("model2"));
		assertEquals("model2", registry.getModelDescriptor("model2").getId());
		assertEquals("scope2", registry.getModelDescriptor("model2").getScope());
		assertEquals("some.class.name.that.is.a.model.2", 
				registry.getModelDescriptor("model2").getClassName());
		// model2 had exactly one listener child, so exactly one descriptor is expected, and its
		// event class name must equal the child's event attribute.
		ListenerOfEventDescriptor[] listenerOfs = 
			registry.getModelDescriptor("model2").getListenerOfEventDescriptors();
		assertEquals(1, listenerOfs.length);
		assertEquals(PropertyChangeEvent.class.getName(),
				listenerOfs[0].getEventClassName());
		
		// check model3
		assertTrue(registry.contains("model3"));
		assertEquals("model3", registry.getModelDescriptor("model3").getId());
		assertEquals("scope3", registry.getModelDescriptor("model3").getScope());
		assertEquals("some.class.name.that.is.a.model.3",
				registry.getModelDescriptor("model3").getClassName());
		// Likewise, model3's single source child must yield one SourceOfEventDescriptor carrying
		// the TelephoneEvent class name.
		SourceOfEventDescriptor[] sourceOfs =
			registry.getModelDescriptor("model3").getSourceOfEventDescriptors();
		assertEquals(1, sourceOfs.length);
		assertEquals(TelephoneEvent.class.getName(),
				sourceOfs[0].getEventClassName());
	}
	
	
	/**
	  * Plugin registry that returns the given elements for any
	  * extension point id; all other lookups return null.
	  */
	 private class MockPluginRegistry implements IPluginRegistry {
		 /**
		  * Held by reference and returned unchanged on every single-id call, so the reader sees
		  * the exact array built above.
		  */
		 private IConfigurationElement[] elements;
		 public MockPluginRegistry(IConfigurationElement[] elements) {
			 this.elements = elements;
		 }
		 public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
				return elements;
		 }
		 /**
		  * The two- and three-argument lookups return null, so a reader that used them would see
		  * no elements here.
		  */
		 public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName) {
			 return null;
		 }

		 public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName, String extensionId) {
			 return null;
		 }

		 public IExtension getExtension(String extensionPointId, String extensionId) {
			 return null;
		 }

		 public IExtension getExtension(String pluginId, String extensionPointName, String extensionId) {
			 return null;
		 }

		 public IExtension[] getExtensions(String extensionPointId) {
			 return null;
		 }

		 public IExtension[] getExtensions(String pluginId, String extensionPointName) {
			 return null;
		 }

		 public IExtensionPoint getExtensionPoint(String extensionPointId) {
			 return null;
		 }

		 public IExtensionPoint getExtensionPoint(String pluginId, String extensionPointName) {
			 return null;
		 }

		 public IExtensionPoint[] getExtensionPoints() {
			 return null;
		 }

		 public IPluginDescriptor getPluginDescriptor(String pluginId) {
			 return null;
		 }

		 public IPluginDescriptor getPluginDescriptor(String pluginId, Version version) {
			 return null;
		 }

		 public IPluginDescriptor getPluginDescriptor(String pluginId, Version version, VersionMatchCondition matchCondition) {
			 return null;
		 }

		 public IPluginDescriptor[] getPluginDescriptors() {
			 return null;
		 }

		 public IPluginDescriptor[] getPluginDescriptors(String pluginId) {
			 return null;
		 }

	 }

	 
}
