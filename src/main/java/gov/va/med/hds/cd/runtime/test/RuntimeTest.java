/*
 * JUnit tests of plug-in activation. Each test loads runtimeTestRegistry.xml into a fresh runtime,
 * asks the runtime for a plug-in instance, and then checks which plug-ins became active and how
 * many times each was started. The nested IPlugin classes count their own startups in static
 * counters. Some of them create executable extensions during startup, and the tests rely on that
 * to activate further plug-ins.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import junit.framework.Assert;

public class RuntimeTest extends RuntimeTestCase {

    public RuntimeTest(String name) {
        super(name);
    }
    
    protected void setUp() throws Exception {
        super.setUp();
        
        // The registry is parsed only after super.setUp has built the runtime, because parsing
        // loads descriptors into that runtime.
        parseRegistryResource("runtimeTestRegistry.xml");
    }
    
    /**
     * Creating executable extensions while a plug-in starts up activates
     * the plug-ins involved, and each plug-in is activated only once.
     * @throws PluginStartupException 
     * @throws PluginNotFoundException 
     */
    public void testCreateExecutableExtensionActivation() throws PluginStartupException, PluginNotFoundException {
        // A single request for testPluginOne starts it, and its startup creates the ".foo"
        // extensions. The assertions expect that chain to have activated testPluginTwo too, so
        // both counters read 1 after this one call.
        Object plugin1 = getRuntime().getPluginInstance("testPluginOne");
        assertTrue(getRuntime().isPluginActive("testPluginOne"));
        assertTrue(getRuntime().isPluginActive("testPluginTwo"));
        // The counters are static and nothing here resets them. The value 1 therefore holds only
        // if no earlier test in the same class loader started these plug-ins.
        assertEquals(1, TestPlugin1.instanceCount);
        assertEquals(1, TestPlugin2.instanceCount);
        
        // If already activated, still same as before but don't re-activate.
        assertEquals(plugin1, getRuntime().getPluginInstance("testPluginOne"));
        
        // testPluginTwo is already active as a side effect, so asking for it directly must return
        // the existing instance without a second startup, and the counts stay at 1.
        Object plugin2 = getRuntime().getPluginInstance("testPluginTwo");
        assertEquals(plugin2, getRuntime().getPluginInstance("testPluginTwo"));
        assertEquals(1, TestPlugin1.instanceCount);
        assertEquals(1, TestPlugin2.instanceCount);
    }
    
    /**
     * Activating testPluginThree must also leave testPluginFour and sharedPlugin active.
     * Shared.instanceCount of 1 checks that sharedPlugin started only once along the way.
     */
    public void testSharedPluginActivation() throws PluginStartupException, PluginNotFoundException {
        getRuntime().getPluginInstance("testPluginThree");
        assertTrue(getRuntime().isPluginActive("testPluginThree"));
        assertTrue(getRuntime().isPluginActive("testPluginFour"));
        assertTrue(getRuntime().isPluginActive("sharedPlugin"));
        assertEquals(1, Shared.instanceCount);
    }
    
    /**
     * Test that a plug-in can create its own executable extensions while it
     * is starting up.
     */
    public void testSelfExtension() throws PluginStartupException, PluginNotFoundException {
        // There is no assertion here. The test passes when no exception escapes, including an
        // assertion failure thrown from startup or from the base class's log handler.
        getRuntime().getPluginInstance("selfExtendingPlugin");
    }
    
    public static class TestPlugin1 extends AbstractTestPlugin {
        public static int instanceCount = 0;
        
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
            
            // The extension point id is the plug-in's own unique identifier plus ".foo"; for
            // example, testPluginOne reads "testPluginOne.foo". Each element is then instantiated
            // through its "class" property.
            IConfigurationElement[] foos = context.getPluginRegistry().getConfigurationElementsFor(plugin.getUniqueIdentifier() + ".foo");
            for(int i = 0; i < foos.length; i++) {
                // Create the foo!
                foos[i].createExecutableExtension("class");
            }
            // The counter rises only after every extension was created. If
            // createExecutableExtension throws, startup exits and the count stays unchanged.
            instanceCount++;
        }
    }

    public static class TestPlugin2 extends AbstractTestPlugin {
        public static int instanceCount = 0;
        
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
            instanceCount++;
        }
    }

    public static class TestPlugin3 extends AbstractTestPlugin {
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
        }
    }

    public static class TestPlugin4 extends AbstractTestPlugin {
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
        }
    }
    
    public static class SelfExtending extends AbstractTestPlugin {
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
            
            // The id is fixed, so this plug-in creates its own extensions while its startup is
            // still running, at a point where the base class has just asserted it is not yet
            // active.
            IConfigurationElement[] barneys = context.getPluginRegistry().getConfigurationElementsFor("selfExtendingPlugin.barney");
            for(int i = 0; i < barneys.length; i++) {
                barneys[i].createExecutableExtension("class");
            }
        }
    }
    
    public static class Shared extends AbstractTestPlugin {
        
        public static int instanceCount = 0;
        
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            super.startup(context, plugin);
            instanceCount++;
        }
    }
    
    /**
     * The initialization hook does nothing, so creating this class only exercises instantiation
     * and the activation it triggers.
     */
    public static class MockFoo implements IExecutableExtension {

        public void setInitializationData(
            IRuntimeContext context, 
            IConfigurationElement config,
            String propertyName, 
            Object data) throws Exception {
            
        }
    }
    
    public static class MockBarney implements IExecutableExtension {

        public void setInitializationData(
            IRuntimeContext context, 
            IConfigurationElement config,
            String propertyName,
            Object data) throws Exception {
            
        }
    }
    
    /**
     * Every test plug-in calls super.startup first, so the activity check below runs for each
     * startup.
     */
    public static class AbstractTestPlugin implements IPlugin {
        
        private IPluginDescriptor plugin;
        
        public void startup(IRuntimeContext context, IPluginDescriptor plugin) throws Exception {
            this.plugin = plugin;
            
            // This requires the runtime not to report a plug-in as active until its startup
            // returns. A failure throws out of startup and so out of the activation that called
            // it.
            Assert.assertFalse(context.isPluginActive(
                plugin.getUniqueIdentifier(), 
                plugin.getVersion()));
        }
        
        public void shutdown() throws Exception {
        }
    }
}
