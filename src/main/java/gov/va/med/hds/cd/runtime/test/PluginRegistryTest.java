/*
 * Tests PluginRegistry lookups, additions and version matching. setUp gives every test a fresh
 * registry holding one Prism plugin, which extends the runtime's "mainPlugin" point with a single
 * "mainEntryPoint" element. The tests expect the registry to already contain the runtime and
 * runtime core descriptors, with two extension points, and to refuse new plugins under those
 * reserved ids. Lookups are checked three ways: by full dotted id, by plugin id plus simple name,
 * and with an extension name added. The later tests cover replacement, self-extension, unresolved
 * prerequisites, element ordering and picking a plugin version by match condition.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeCoreDescriptor;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;

import junit.framework.TestCase;

/**
 * Tests a few features of the PluginRegistry class API.
 */
public class PluginRegistryTest extends TestCase implements IRuntimeConstants {
   
   /**
    * Rebuilt in setUp before every test, so plugins added by one test never reach another.
    */
   protected PluginRegistry registry;
   
   public PluginRegistryTest(String name) {
      super(name);
   }
   
   protected void setUp() {
      registry = new PluginRegistry(null);
      try {
         // Adding Prism here gives every test exactly one extension on "mainPlugin" to look up.
         registry.add(createPrismDescriptor());
      } catch (InvalidPluginDescriptorException e) {
         fail();
      }
   }
   
   private PluginDescriptor createPrismDescriptor() {
      PluginDescriptor prism = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "gov.va.med.hds.cd.prism", 
            "Prism",
            new Version("0.1"), 
            "gov.va.med.hds.cd.prism.Prism");
      // Depending on the runtime plugin at its declared version is what allows the extension on
      // its "mainPlugin" point below.
      prism.addPrerequisite("gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION);      
      try {
         // A rejected extension is ignored here; the tests that expect "StartingPoint" in the
         // registry would then fail instead.
         prism.addExtension("gov.va.med.hds.cd.runtime.mainPlugin", "StartingPoint", 
               // extension name
            "The Main Entry Point!",
            createPrismConfigurationElements());
      } catch(InvalidExtensionException e) {
         // just eat failure
      }
      return prism;
   }
   
   private ConfigurationElement[] createPrismConfigurationElements() {
      // One element, with one "class" attribute and no value or children;
      // assertConfigurationElements checks exactly this shape.
      ConfigurationElement[] result = new ConfigurationElement[1];
      result[0] = new ConfigurationElement("mainEntryPoint");
      result[0].addAttribute("class", "gov.va.med.hds.cd.ui.Prism");
      return result;
   }
   
   public void testExtensionPoints() {
      IExtensionPoint[] extensionPoints = registry.getExtensionPoints();
      // The two are the runtime's "mainPlugin" and "urlHandlers" points; Prism declares none of
      // its own.
      assertEquals(2, extensionPoints.length);
      
      assertNull(registry.getExtensionPoint("some.test.extension.point.id"));
      assertNull(registry.getExtensionPoint("some.test.plugin.id", "someExtensionPointName"));
      
      IExtensionPoint point = 
         registry.getExtensionPoint("gov.va.med.hds.cd.runtime.mainPlugin");
      assertNotNull(point);
      // find out which element in the array this is
      int id0 = 0;
      int id1 = 1;
      if(extensionPoints[0] != point) {
         id0 = 1;
         id1 = 0;
      }
      assertEquals(extensionPoints[id0], point);
      
      // Plugin id plus simple name must return the same object as the full dotted id.
      point = registry.getExtensionPoint(
            "gov.va.med.hds.cd.runtime", "mainPlugin");
      assertNotNull(point);
      assertEquals(extensionPoints[id0], point);
   
      point = registry.getExtensionPoint("gov.va.med.hds.cd.runtime.urlHandlers");
      assertNotNull(point);
      assertEquals(extensionPoints[id1], point);
      
      point = registry.getExtensionPoint("gov.va.med.hds.cd.runtime", "urlHandlers");
      assertNotNull(point);
      assertEquals(extensionPoints[id1], point);
   }
   
   public void testExtensions() {
      // An unknown point id is expected to return null rather than throw.
      assertNull(registry.getExtension(
            "some.test.extension.point.id", "some.extension.id"));
      
      // verify I can go look in the registry for the extension by some name
      IExtension extension = registry.getExtension(
         "gov.va.med.hds.cd.runtime.mainPlugin", "StartingPoint");
      assertNotNull(extension);
      
      extension = registry.getExtension(
         "gov.va.med.hds.cd.runtime", "mainPlugin", "StartingPoint");
      assertNotNull(extension);
      
      // verify that I can getExtensions
      IExtension[] extensions = registry.getExtensions(
         "gov.va.med.hds.cd.runtime.mainPlugin");
      // Only Prism extends "mainPlugin", so exactly one extension is expected, and it is the same
      // one the named lookup returned.
      assertEquals(1, extensions.length);
      assertEquals(extension, extensions[0]);
      
      extensions = registry.getExtensions(
            "gov.va.med.hds.cd.runtime", "mainPlugin");
         assertEquals(1, extensions.length);
         assertEquals(extension, extensions[0]);
   }
   
   public void testConfigurationElements() {
      // Unknown ids are expected to return empty arrays, never null, in all three overloads.
      assertEquals(0, registry.getConfigurationElementsFor(
            "some.test.extension.point.id").length);
      assertEquals(0, registry.getConfigurationElementsFor(
            "some.test.plugin.id", "someExtensionPointName").length);
      assertEquals(0, registry.getConfigurationElementsFor(
            "some.test.plugin.id", "someExtensionPointName", "someExtensionName").length);
      
      IConfigurationElement[] configurationElements = registry.getConfigurationElementsFor(
            "gov.va.med.hds.cd.runtime.mainPlugin");
      assertConfigurationElements(configurationElements);
      
      configurationElements = registry.getConfigurationElementsFor(
            "gov.va.med.hds.cd.runtime", "mainPlugin");
      assertConfigurationElements(configurationElements);
      
      configurationElements = registry.getConfigurationElementsFor(
            "gov.va.med.hds.cd.runtime", "mainPlugin", "StartingPoint");
      assertConfigurationElements(configurationElements);
   }
   
   /**
    * Checks the single element built by createPrismConfigurationElements, including its link back
    * to the extension that declared it.
    */
   private void assertConfigurationElements(IConfigurationElement[] configurationElements) {
      assertEquals(1, configurationElements.length);
      assertEquals("mainEntryPoint", configurationElements[0].getName());
      // No value was set on the element, only an attribute.
      assertNull(configurationElements[0].getValue());
      // test getting children with the wrong name
      assertEquals(0, configurationElements[0].getChildren("someChildElementName").length);
      assertEquals(1, configurationElements[0].getAttributeNames().length);
      assertEquals("class", configurationElements[0].getAttributeNames()[0]);
      assertEquals("gov.va.med.hds.cd.ui.Prism", 
            configurationElements[0].getAttribute("class"));
      assertEquals(0, configurationElements[0].getChildren().length);
      assertEquals(registry.getExtension(
            "gov.va.med.hds.cd.runtime", "mainPlugin", "StartingPoint"), 
            configurationElements[0].getDeclaringExtension()); 
   }
         
   public void testExistenceOfRuntimePlugins() {
      // These descriptors were never added by the test; the registry is expected to contain them
      // from construction. VERSION comes from IRuntimeConstants, which this class implements.
      IPluginDescriptor plugin = registry.getPluginDescriptor("gov.va.med.hds.cd.runtime");
      assertNotNull(plugin);
      assertEquals(VERSION, plugin.getVersion());
   
      plugin = registry.getPluginDescriptor("gov.va.med.hds.cd.runtime.core");
      assertNotNull(plugin);
      assertEquals(RuntimeCoreDescriptor.VERSION, plugin.getVersion());
   }

   /**
    * Both runtime ids are reserved, so adding either one must throw even though the versions
    * differ from the built-in ones.
    */
   public void testAddRuntimePlugin() {
      IPluginDescriptor runtime = new PluginDescriptor(
            null,
            this.getClass().getClassLoader(),
            "gov.va.med.hds.cd.runtime",
            "Runtime",
            new Version("0.1.0.test"),
            Runtime.class.getName());
      try {
         registry.add(runtime);
         fail("expected reserved id exception");
      } catch(InvalidPluginDescriptorException e) {}
      
      IPluginDescriptor runtimeCore = new PluginDescriptor(
            null,
            this.getClass().getClassLoader(),
            "gov.va.med.hds.cd.runtime.core",
            "Runtime Core",
            new Version("0.1.0.test"), null);
      try {
         registry.add(runtimeCore);
         fail("expected reserved id exception");
      } catch(InvalidPluginDescriptorException e) {}
   }
      
   /**
    * Same id and same version 0.1 as the Prism from setUp; the test expects the new label and
    * class name to replace the old ones.
    */
   public void testAddExistingPlugin() {
      IPluginDescriptor prism = new PluginDescriptor(
            null,
            this.getClass().getClassLoader(),
            "gov.va.med.hds.cd.prism", 
            "Prism 2",
            new Version("0.1"), 
            "gov.va.med.hds.cd.prism.Prism2");
      // existing plugin should be replaced
      try {      
         registry.add(prism);
         prism = registry.getPluginDescriptor("gov.va.med.hds.cd.prism");
         assertEquals("Prism 2", prism.getLabel());
         assertEquals("gov.va.med.hds.cd.prism.Prism2", prism.getClassName());
      } catch (InvalidPluginDescriptorException e) {
         fail(e.getMessage());
      }
   }

   /**
    * The plugin extends a point it declares itself, so no prerequisite is needed for the
    * "gov.va.med.hds.cd.test." prefix.
    */
   public void testAddSelfExtendingPlugin() {
      PluginDescriptor m = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "gov.va.med.hds.cd.test", "Self Extending Plugin",
            new Version("0.1"), "gov.va.med.hds.cd.test.Test");
      m.addExtensionPoint("testExtensionPoint", "Test Extension Point");
      try {
         m.addExtension("gov.va.med.hds.cd.test.testExtensionPoint", 
               new ConfigurationElement[0]);
         registry.add(m);        
      } catch (InvalidExtensionException e) {
         fail(e.getMessage());
      } catch(InvalidPluginDescriptorException e) {
         fail(e.getMessage());
      }
      assertNotNull(registry.getPluginDescriptor("gov.va.med.hds.cd.test"));
   }
   
   /**
    * Adding a plugin whose prerequisite is not in the registry must succeed, but the registry then
    * reports itself unresolved and lists that plugin.
    */
   public void testUnresolvedPlugin() {
      assertTrue(registry.isResolved());
      assertEquals(0, registry.getUnresolvedPluginDescriptors().length);
      PluginDescriptor m = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "gov.va.med.hds.cd.test", "Plugin With Unmet Dependency",
            new Version("0.1"), "gov.va.med.hds.cd.test.Test");
      m.addPrerequisite("some.plugin.id", new Version("2.0.0.test"));
      try {
         registry.add(m);
      } catch (InvalidPluginDescriptorException e) {
         fail(e.toString());
      }
      assertFalse(registry.isResolved());
      assertEquals(1, registry.getUnresolvedPluginDescriptors().length);
      assertEquals(m, registry.getUnresolvedPluginDescriptors()[0]);
}
   
   /**
    * Three separate addExtension calls from one plugin on one point; the registry is expected to
    * return their elements in the order added.
    */
   public void testMultipleExtensionsByOnePlugin() {
      PluginDescriptor m1 = new PluginDescriptor(null,
            getClass().getClassLoader(),
            "plugin1", "plugin 1", new Version("0.1.2"), 
            MockPlugin.class.getName());
      PluginDescriptor m2 = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "plugin2", "plugin 2", new Version("0.1.2"), 
            MockPlugin.class.getName());
      m1.addExtensionPoint("testExtensionPoint", "Test");
      // Without this prerequisite the addExtension calls below would be rejected.
      m2.addPrerequisite("plugin1", new Version("0.1.2"));
      try {
         m2.addExtension("plugin1.testExtensionPoint", 
               new ConfigurationElement[] {
                  new ConfigurationElement("Test1")});
         m2.addExtension("plugin1.testExtensionPoint", 
               new ConfigurationElement[] {
                  new ConfigurationElement("Test2")});
         m2.addExtension("plugin1.testExtensionPoint", 
               new ConfigurationElement[] {
                  new ConfigurationElement("Test3")});
      } catch (InvalidExtensionException e) {
         fail(e.getMessage());
      }
      
      try {
         // m1 goes in first; after both are added the registry is expected to be resolved.
         registry.add(m1);
         registry.add(m2);
      } catch (InvalidPluginDescriptorException e) {
         fail(e.getMessage());
      }
      assertTrue(registry.isResolved());
      
      IConfigurationElement[] elements = registry.getConfigurationElementsFor(
            "plugin1.testExtensionPoint");
      assertEquals(3, elements.length);
      assertEquals("Test1", elements[0].getName());
      assertEquals("Test2", elements[1].getName());
      assertEquals("Test3", elements[2].getName());
   }
   
   /**
    * Five descriptors share one id with different versions. Unlike testAddExistingPlugin, where
    * the version was equal, all five are expected to coexist.
    */
   public void testGetPluginDescriptorVersionMatching() {
      PluginDescriptor m1 = new PluginDescriptor(null,
            getClass().getClassLoader(),
            "testPlugin", 
            "A Test Plugin", 
            new Version("0.9.0.beta"), 
            MockPlugin.class.getName());
      PluginDescriptor m2 = new PluginDescriptor(null,  
            getClass().getClassLoader(),
            "testPlugin", 
            "A Test Plugin", 
            new Version("1.0"), 
            MockPlugin.class.getName());
      PluginDescriptor m3 = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "testPlugin", "A Test Plugin", 
            new Version("1.1"), 
            MockPlugin.class.getName());
      PluginDescriptor m4 = new PluginDescriptor(null, 
            getClass().getClassLoader(),
            "testPlugin", "A Test Plugin", 
            new Version("1.1.4"), 
            MockPlugin.class.getName());
      PluginDescriptor m5 = new PluginDescriptor(null,  
            getClass().getClassLoader(),
            "testPlugin", "A Test Plugin", 
            new Version("2.0"), 
            MockPlugin.class.getName());
      
      try {
         registry.add(m1);
         registry.add(m2);
         registry.add(m3);
         registry.add(m4);
         registry.add(m5);
      } catch (InvalidPluginDescriptorException e) {
         fail(e.getMessage());
      }
      assertTrue(registry.isResolved());
      
      // illustrates the flexibility allowed in version matching
      assertEquals(m5, registry.getPluginDescriptor("testPlugin"));
      // A version with no condition is expected to pick the exact match 1.1, not 1.1.4.
      assertEquals(m3, registry.getPluginDescriptor(
            "testPlugin", new Version("1.1")));
      assertEquals(m2, registry.getPluginDescriptor(
            "testPlugin", new Version("1.0"), 
            VersionMatchCondition.PERFECT));
      assertEquals(m1, registry.getPluginDescriptor(
            "testPlugin", new Version("0.9.0.beta"), 
            VersionMatchCondition.PERFECT));
      // EQUIVALENT with 1.1 is expected to pick 1.1.4 over 1.1.
      assertEquals(m4, registry.getPluginDescriptor(
            "testPlugin", new Version("1.1"), 
            VersionMatchCondition.EQUIVALENT));
      // COMPATIBLE with 1.0 is expected to pick 1.1.4, passing over 1.0 and 2.0.
      assertEquals(m4, registry.getPluginDescriptor(
            "testPlugin", new Version("1.0"), 
            VersionMatchCondition.COMPATIBLE));
      // GREATER_OR_EQUAL with 1.0 is expected to reach the highest version, 2.0.
      assertEquals(m5, registry.getPluginDescriptor(
            "testPlugin", new Version("1.0"), 
            VersionMatchCondition.GREATER_OR_EQUAL));
   }
   
}
