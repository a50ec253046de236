/*
 * Tests how PluginDescriptor records extension points and extensions, and which ids and labels it
 * reports for them. Each test builds a fresh descriptor with plugin id "test" on the shared
 * MockRuntime, adds entries, then reads them back through the descriptor's getters and the
 * returned IExtensionPoint and IExtension objects. The tests expect unique ids to be the declaring
 * plugin id, a dot and the simple id. They also expect an extension on another plugin's point to
 * be accepted only after addPrerequisite names that plugin. MockRuntime answers every runtime
 * query with null or false.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import junit.framework.TestCase;

/**
 * Tests the PluginDescriptor class functionality.
 */
public class PluginDescriptorTest extends TestCase {
   
   /**
    * Set in the constructor; JUnit 3 builds one test object per test method, so each test gets its
    * own mock.
    */
   private MockRuntime runtime;
      
   public PluginDescriptorTest(String name) {
      super(name);
      runtime = new MockRuntime();
   }

   public void testAddExtensionPoint() {
      // The plugin id "test" is the prefix the assertions below expect in every derived unique id.
      PluginDescriptor plugin = new PluginDescriptor(runtime,
            getClass().getClassLoader(),
            "test", "test Plugin", new Version("0.0.1.test"));
      plugin.addExtensionPoint("testExtensionPoint", "A displayable name for this extension point");
      IExtensionPoint point = plugin.getExtensionPoint("testExtensionPoint");
      assertNotNull(point);
      assertEquals("testExtensionPoint", point.getSimpleIdentifier());            
      // The unique id is the declaring plugin id "test" joined by a dot to the simple id
      // "testExtensionPoint".
      assertEquals("test.testExtensionPoint", 
            point.getUniqueIdentifier());
      // No schema was passed to addExtensionPoint, so the test expects no reference.
      assertNull(point.getSchemaReference());
      assertEquals(plugin, point.getDeclaringComponentDescriptor());      
      // Index 0 holds this point because it is the only one added.
      assertEquals(point, plugin.getExtensionPoints()[0]); // test getter
   }
   
   public void testAddExtensionWithoutId() {
      PluginDescriptor plugin = new PluginDescriptor(runtime,
            getClass().getClassLoader(),
            "test", "test Plugin", new Version("0.0.1.test"));
      // The prerequisite on "testPlugin" is what lets the extension below target
      // "testPlugin.testExtensionPoint"; testAddInvalidExtension shows the same call rejected
      // without it.
      plugin.addPrerequisite("testPlugin", new Version("0.3.2.test"));
      try {
         // The two-argument overload supplies no extension id or label.
         plugin.addExtension("testPlugin.testExtensionPoint", 
               new ConfigurationElement[0]);
      } catch(InvalidExtensionException e) {
         fail(e.getMessage());
      }
      
      // test that a different id returns null
      assertNull(plugin.getExtension("testExtensionId"));
      
      // The extension has no id, so the getter array is the only way to reach it.
      IExtension extension = plugin.getExtensions()[0]; // test getter
      assertNotNull(extension);
      assertEquals("testPlugin.testExtensionPoint", 
            extension.getExtensionPointUniqueIdentifier());
      // With no simple id given, no unique id can be derived either, so all three are expected to
      // be null.
      assertNull(extension.getSimpleIdentifier());
      assertNull(extension.getUniqueIdentifier());
      assertNull(extension.getLabel());
      assertEquals(plugin, extension.getDeclaringPluginDescriptor());
      // extension id and name were not provided
   }
   
   public void testAddExtensionWithId() {
      PluginDescriptor plugin = new PluginDescriptor(runtime,
            getClass().getClassLoader(),
            "test", "test Plugin", new Version("0.0.1.test"));
      plugin.addPrerequisite("testPlugin", new Version("0.3.2.test"));
      try {
         // The four-argument overload takes the target point id, the extension's simple id, its
         // label and its elements.
         plugin.addExtension("testPlugin.testExtensionPoint2", "testExtensionId", "testExtensionName", 
               new ConfigurationElement[0]);
      } catch(InvalidExtensionException e) {
         fail(e.getMessage());
      }
      IExtension extension = plugin.getExtension("testExtensionId");
      assertNotNull(extension);
      assertEquals("testPlugin.testExtensionPoint2", 
            extension.getExtensionPointUniqueIdentifier());
      assertEquals("testExtensionId", extension.getSimpleIdentifier());
      // The expected prefix is the declaring plugin "test", not "testPlugin", which owns the
      // extension point.
      assertEquals("test.testExtensionId", 
            extension.getUniqueIdentifier());
      assertEquals("testExtensionName", extension.getLabel());
      assertEquals(plugin, extension.getDeclaringPluginDescriptor());
      assertEquals(extension, plugin.getExtensions()[0]); // test getter
   }
   
   public void testAddInvalidExtension() {
      PluginDescriptor plugin = new PluginDescriptor(runtime,
            getClass().getClassLoader(),
            "test", "test Plugin", new Version("0.0.1.test"));
      try {
         // This plugin has no prerequisites, so both a bare point id and one on "testPlugin" are
         // expected to throw.
         plugin.addExtension("testExtensionPoint", new ConfigurationElement[0]);
         fail("expected " + InvalidExtensionException.class.getName());
      } catch(InvalidExtensionException e) {}
      try {
         plugin.addExtension("testPlugin.testExtensionPoint", new ConfigurationElement[0]);
         fail("expected " + InvalidExtensionException.class.getName());
      } catch(InvalidExtensionException e) {}
   }
   
   public void testAddMultipleExtensions() {
      PluginDescriptor plugin = new PluginDescriptor(runtime,
            getClass().getClassLoader(),
            "test", "test Plugin", new Version("0.0.1.test"));
      plugin.addPrerequisite("testPlugin", new Version("0.0.2.test"));
      try {
         // The same point is extended three times; the test expects all three to be kept, in the
         // order added, with none merged.
         plugin.addExtension("testPlugin.testExtensionPoint", new ConfigurationElement[0]);         
         plugin.addExtension("testPlugin.testExtensionPoint", new ConfigurationElement[0]);
         plugin.addExtension("testPlugin.testExtensionPoint", new ConfigurationElement[0]);
      } catch (InvalidExtensionException e) {
         fail(e.getMessage());
      }
      
      // some getter testing here
      IExtension[] extensions = plugin.getExtensions();
      assertEquals(3, extensions.length);
      assertEquals("testPlugin.testExtensionPoint", 
            extensions[0].getExtensionPointUniqueIdentifier());
      assertEquals("testPlugin.testExtensionPoint", 
            extensions[1].getExtensionPointUniqueIdentifier());
      assertEquals("testPlugin.testExtensionPoint", 
            extensions[2].getExtensionPointUniqueIdentifier());      
   }

   /**
    * Minimal runtime context for the descriptors: queries return null or false and listener
    * registration does nothing. The tests here never call it directly.
    */
   private static class MockRuntime implements IRuntimeContext {

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String)
       */
      public Object getPluginInstance(String pluginId)
            throws PluginStartupException, PluginNotFoundException {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginRegistry()
       */
      public IPluginRegistry getPluginRegistry() {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String)
       */
      public boolean isPluginActive(String pluginId) {
         return false;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getSettings()
       */
      public IConfigurationElement[] getSettings() {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getLogger(java.lang.Class)
       */
      public ILogger getLogger(Class c) {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getLogger(java.lang.String)
       */
      public ILogger getLogger(String name) {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getRootLogger()
       */
      public ILogger getRootLogger() {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String, gov.va.med.hds.cd.mum.Version)
       */
      public Object getPluginInstance(String pluginId, Version version)
            throws PluginStartupException, PluginNotFoundException {
         return null;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String, gov.va.med.hds.cd.mum.Version)
       */
      public boolean isPluginActive(String pluginId, Version version) {
         return false;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActivating(java.lang.String, gov.va.med.hds.cd.mum.Version)
       */
      public boolean isPluginActivating(String pluginId, Version version) {
         return false;
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#addPluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
       */
      public void addPluginActivationListener(IPluginActivationListener l) {
      }

      /* (non-Javadoc)
       * @see gov.va.med.hds.cd.runtime.IRuntimeContext#removePluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
       */
      public void removePluginActivationListener(IPluginActivationListener l) {
      }
      
      
   };
}
