package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.KeyStroke;

import junit.framework.TestCase;

/**
 * Tests ActionRegistryReader against a plug-in registry built in memory. Implementing the constant
 * interfaces lets their constants be used unqualified.
 */
public class ActionRegistryReaderTest extends TestCase 
		implements IPrismConstants, IActionConstants {

    /**
     * The inner MockRuntime, whose plug-in registry is this test's registry field.
     */
    protected MockRuntime runtime;
    
    /**
     * Test plug-in registry used by tests.
     */
    protected PluginRegistry registry;
    
    /**
     * Reader under test.
     */
    protected ActionRegistryReader reader;
    
	/**
	 * Log record that was recorded by the log.
	 */
	protected ILogRecord logRecord;
	
	/**
	 * Creates the unit test.
	 * @param name the test name
	 */
	public ActionRegistryReaderTest(final String name) {
		super(name);
	}
		
	/**
	 * Sets up the unit test.
	 * @throws Exception if there is a problem setting up the test
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The runtime must exist before the registry, whose constructor takes it. MockRuntime
		// reads the registry field only when asked, so assigning it afterwards is fine.
		runtime = new MockRuntime();
		reader = new ActionRegistryReader();
		registry = new PluginRegistry(runtime);
		// Stops records from reaching parent handlers, so the errors the invalid-element tests
		// provoke stay with the handlers attached here.
		runtime.getLogger(ActionRegistryReader.class).setUseParentHandlers(false);

	}
		
	/**
	 * Factory method to create a Prism plug-in descriptor.
	 * @return the plug-in descriptor
	 */
	private PluginDescriptor createPrismDescriptor(final ConfigurationElement[] configElements) 
			throws InvalidExtensionException {
		// Builds the Prism plug-in with one extension holding the given elements. The extension
		// targets "gov.va.med.hds.cd.prism.action", which is the plug-in id, a dot, and the point
		// id "action" declared below.
		PluginDescriptor prism = 
			new PluginDescriptor(
				runtime, 
				getClass().getClassLoader(), 
				"gov.va.med.hds.cd.prism", 
				"Prism",
				new Version("0.1"), 
				MockPrism.class.getName());
		// Prism declares a dependency on the runtime plug-in at the runtime's own version.
		prism.addPrerequisite("gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION);
		prism.addExtensionPoint("action", "Action");
		prism.addExtension("gov.va.med.hds.cd.prism.action", configElements);
		return prism;
	}
	
	/**
	 * Unit test for creating an ActionRegistry from plug-ins that have
	 * valid action elements.
	 * @throws InvalidPluginDescriptorException if the plug-in is invalid
	 * @throws InvalidExtensionException if the plug-in descriptor contains invalid
	 * extensions
	 */
	public void testCreateFromValidElements()
			throws InvalidPluginDescriptorException, InvalidExtensionException {

		// Three valid action elements: action2 carries event children and action3 carries property
		// children.
		registry.add(createPrismDescriptor(createValidActionConfigurationElements()));

		ActionRegistry actions = reader.readRegisteredActionRegistry(runtime);
		
		// Expect one descriptor per valid element, keyed by its id attribute.
		assertEquals(3, actions.size());
		
		assertEquals(MockAction.class.getName(), actions.get("gov.va.med.hds.cd.prism.action1").getActionClassName());
		assertEquals("Action 1", actions.get("gov.va.med.hds.cd.prism.action1").getProperties().get("Name"));

		IActionDescriptor a = actions.get("gov.va.med.hds.cd.prism.action2");
		assertEquals(MockAction.class.getName(), a.getActionClassName());
		assertEquals("Action 2", a.getProperties().get("Name"));
		// A source child becomes a source-of-event descriptor and a listener child a
		// listener-of-event descriptor, each holding the class named in its event attribute.
		assertEquals(1, a.getSourceOfEventDescriptors().length);
		assertEquals(1, a.getListenerOfEventDescriptors().length);
		assertEquals(PropertyChangeEvent.class.getName(), a.getSourceOfEventDescriptors()[0].getEventClassName());
		assertEquals(ActionEvent.class.getName(), a.getListenerOfEventDescriptors()[0].getEventClassName());
		
		a = actions.get("gov.va.med.hds.cd.prism.action3");
		assertEquals(MockAction.class.getName(), a.getActionClassName());
		assertEquals("Action 3", a.getProperties().get("Name"));
		// Property children are stored under their name attribute.
		assertEquals("A test description", a.getProperties().get("LongDescription"));
		// The accelerator text "ctrl T" is expected back as a parsed KeyStroke, not a string.
		KeyStroke ks = KeyStroke.getKeyStroke("ctrl T");
		assertEquals(ks, a.getProperties().get("AcceleratorKey"));
		// The mnemonic value "T" is expected back as the Integer 84, the key code of T.
		assertEquals(new Integer(84), a.getProperties().get("MnemonicKey"));

		// Only non-null is checked for the icon value, not its type.
		assertNotNull(a.getProperties().get("SmallIcon"));
	}

	/**
	 * Unit test for loading an extension and finding that it contains 
	 * a single element that is not a valid action element.
	 * Should see that the element is skipped and an error is logged.
	 * @throws InvalidPluginDescriptorException if there is an error creating the plug-in
	 * descriptor
	 * @throws InvalidExtensionException if there is an error creating the extension
	 */
	public void testInvalidConfigurationElementName()
			throws InvalidPluginDescriptorException, InvalidExtensionException {
		// add the plugin
		ConfigurationElement[] config =  new ConfigurationElement[1];
		// One element whose name is not "action"; it is expected to be skipped and an ERROR
		// logged.
		config[0] = new ConfigurationElement("someNonActionTestElement");
		registry.add(createPrismDescriptor(config));
		// test extracting the action descriptors
		runtime.getLogger(ActionRegistryReader.class).addHandler(new TestHandler());
		reader.readRegisteredActionRegistry(runtime);
		// verify that logged the error
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}

	/**
	 * Unit test for loading an action descriptor that has no id attribute.
	 * @throws InvalidPluginDescriptorException if the plug-in is invalid
	 * @throws InvalidExtensionException if the plug-in descriptor contains invalid extensions.
	 */
	public void testInvalidConfigurationElementMissingIdAttribute()
			throws InvalidPluginDescriptorException, InvalidExtensionException {
		// add the plugin
		ConfigurationElement[] config = new ConfigurationElement[1];
		// An action element without an id attribute.
		config[0] = new ConfigurationElement("action");
		config[0].addAttribute("name", "Test Action");
		config[0].addAttribute("class", MockAction.class.getName());
		registry.add(createPrismDescriptor(config));
		// load the descriptors
		runtime.getLogger(ActionRegistryReader.class).addHandler(new TestHandler());
		reader.readRegisteredActionRegistry(runtime);
		// verify that logged the error
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}

	/**
	 * Unit test for loading an action descriptor that has no name attribute.
	 * @throws InvalidPluginDescriptorException if there is a problem with the plugin
	 * @throws InvalidExtensionException if there is a problem with the plugin
	 */
	public void testInvalidConfigurationElementMissingNameAttribute()
			throws InvalidPluginDescriptorException, InvalidExtensionException {
		// add the plugin
		ConfigurationElement[] config = new ConfigurationElement[1];
		// An action element without a name attribute.
		config[0] = new ConfigurationElement("action");
		config[0].addAttribute("id", "someTestActionId");
		config[0].addAttribute("class", MockAction.class.getName());
		registry.add(createPrismDescriptor(config));
		// load the descriptor
		runtime.getLogger(ActionRegistryReader.class).addHandler(new TestHandler());
		reader.readRegisteredActionRegistry(runtime);
		// verify that logged the error
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}

	/**
	 * Unit test for loading an action descriptor that has no class attribute.
	 * @throws InvalidPluginDescriptorException if the plug-in is invalid
	 * @throws InvalidExtensionException if the plug-in descriptor contains invalid extensions
	 */
	public void testInvalidConfigurationElementMissingClassAttribute()
			throws InvalidPluginDescriptorException, InvalidExtensionException {
		// add the plugin
		ConfigurationElement[] config = new ConfigurationElement[1];
		// An action element without a class attribute.
		config[0] = new ConfigurationElement("action");
		config[0].addAttribute("id", "someTestActionId");
		config[0].addAttribute("name", "Action 1");
		registry.add(createPrismDescriptor(config));
		// test extracting the action descriptors
		runtime.getLogger(ActionRegistryReader.class.getName()).addHandler(new TestHandler());
		reader.readRegisteredActionRegistry(runtime);
		// verify that logged the error
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}
		
	/**
	 * Factory method to create a set of action configuration elements
	 * @return the configuration elements
	 */
	private ConfigurationElement[] createValidActionConfigurationElements() {
		// action1 is minimal, action2 adds one source and one listener event child, and action3
		// adds four property children.
		ConfigurationElement[] result = new ConfigurationElement[3];
		result[0] = new ConfigurationElement("action");
		result[0].addAttribute("id", "gov.va.med.hds.cd.prism.action1");
		result[0].addAttribute("name", "Action 1");
		result[0].addAttribute("class", MockAction.class.getName());
		result[1] = new ConfigurationElement("action");
		result[1].addAttribute("id", "gov.va.med.hds.cd.prism.action2");
		result[1].addAttribute("name", "Action 2");
		result[1].addAttribute("class", MockAction.class.getName());
		ConfigurationElement source = new ConfigurationElement("source");
		source.addAttribute("event", PropertyChangeEvent.class.getName());
		result[1].addChild(source);
		ConfigurationElement listener = new ConfigurationElement("listener");
		listener.addAttribute("event", ActionEvent.class.getName());
		result[1].addChild(listener);
		result[2] = new ConfigurationElement("action");
		result[2].addAttribute("id", "gov.va.med.hds.cd.prism.action3");
		result[2].addAttribute("name", "Action 3");
		result[2].addAttribute("class", MockAction.class.getName());
		ConfigurationElement property1 = new ConfigurationElement("property");
		property1.addAttribute("name", "LongDescription");
		property1.addAttribute("value", "A test description");
		ConfigurationElement property2 = new ConfigurationElement("property");
		property2.addAttribute("name", "AcceleratorKey");
		property2.addAttribute("value", "ctrl T");
		ConfigurationElement property3 = new ConfigurationElement("property");
		property3.addAttribute("name", "MnemonicKey");
		property3.addAttribute("value", "T");
		ConfigurationElement property4 = new ConfigurationElement("property");
		property4.addAttribute("name", "SmallIcon");
		property4.addAttribute("value", "junit/swingui/icons/ok.gif");
		result[2].addChild(property1);
		result[2].addChild(property2);
		result[2].addChild(property3);
		result[2].addChild(property4);
		return result;
	}

    /**
     * Test log handler used to track log output.
     */
    public class TestHandler implements IHandler {
        /**
         * Handles a log record.
         * @param record the log record
         */
        public void publish(final ILogRecord record) {
        	// Stores only the latest record in the enclosing test's logRecord.
        	logRecord = record;
        }
        
        public void flush() {
        	// Handler does nothing
        }
        
        /**
         * Empty implementation of the close operation.
         */
        public void close() {
			// Handler does nothing
        }

    }
    
    /**
     * Minimal runtime: plug-in lookups return null, every plug-in reports active and activating,
     * listeners are ignored and settings are null. It is non-static so getPluginRegistry can
     * return the enclosing test's registry.
     */
    public class MockRuntime implements IRuntimeContext {

        /**
         * All logger lookups on this runtime go through this one logging instance.
         */
        private ILoggingCapable logging = new Log4JLogging();
        
    	public Object getPluginInstance(String id) 
    				throws PluginStartupException, PluginNotFoundException {
    		return null;
    	}

        
    	public Object getPluginInstance(String pluginId, Version version) 
    				throws PluginStartupException, PluginNotFoundException {
    		return null;
    	}


        
    	public IPluginRegistry getPluginRegistry() {
    		// Read at call time, so this is whatever setUp last assigned.
    		return registry;
    	}

        
    	public boolean isPluginActive(String pluginId) {
    		return true;
    	}

        
    	public IConfigurationElement[] getSettings() {
    		return null;
    	}

        
    	public ILogger getLogger(Class c) {
    		return logging.getLogger(c);
    	}
        
    	public ILogger getLogger(String name) {
    		return logging.getLogger(name);
    	}
 
        
    	public ILogger getRootLogger() {
    		return logging.getRootLogger();
    	}
    	
    	public boolean isPluginActive(String pluginId, Version version) {
			return true;
    	}

    	public boolean isPluginActivating(String pluginId, Version version) {
			return true;
    	}
    	
    	public void addPluginActivationListener(IPluginActivationListener l) {
    		// dummy implementation
    	}
    	
    	public void removePluginActivationListener(IPluginActivationListener l) {
    		// dummy implementation
    	}
    }
	
}
