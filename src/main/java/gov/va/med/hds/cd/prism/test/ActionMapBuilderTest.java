package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionProxy;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.Extension;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.KeyStroke;

import junit.framework.TestCase;

/**
 * Unit tests for the ActionMapBuilder.
 * @see gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder
 */
public class ActionMapBuilderTest extends TestCase {
	
    /**
     * Runtime context used by tests.
     */
	private IRuntimeContext runtime;

	/**
	 * Log record that was recorded by the log.
	 */
	private ILogRecord logRecord;
	
	/**
	 * Creates the unit test.
	 * @param name the Test name
	 */
	public ActionMapBuilderTest(final String name) {
		super(name);
	}
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Each test gets its own runtime; every descriptor created below is bound to it through a
		// new mock plug-in descriptor.
		runtime = new MockRuntime();
	}
		
	/**
	 * Creates an action descriptor.
	 * @param id the action id
	 * @param c the action class
	 */
	private ActionDescriptor createActionDescriptor(final String id, final Class c) {
		return createActionDescriptor(id, c.getName());
	}
	
	/**
	 * Creates an action descriptor.
	 * @param id the action id
	 * @param className the action class name
	 */
	private ActionDescriptor createActionDescriptor(final String id, final String className) {
		// The element needs a declaring extension with a plug-in descriptor. The class, id and
		// name attributes are the ones ActionRegistryReaderTest expects an error for when missing.
		// Here the name is simply the id.
		Extension ext = new Extension(new MockPluginDescriptor(runtime), "a.test.extension.point");
		ConfigurationElement element = new ConfigurationElement("action");
		element.setDeclaringExtension(ext);
		element.addAttribute("class", className);
		element.addAttribute("id", id);
		element.addAttribute("name", id);
		ActionDescriptor a = new ActionDescriptor(element);
		return a;
	}
	
	/**
	 * Tests the building of a correct ActionMap.
	 */
	public void testBuildActionMap() {
		ActionRegistry registry = new ActionRegistry();
		registry.put(createActionDescriptor("action1", MockAction.class));
		registry.put(createActionDescriptor("action2", MockAction.class));
		ActionDescriptor action3desc = createActionDescriptor("action3", MockAction.class);
		// These keys are the string values of Swing's Action.NAME, LONG_DESCRIPTION,
		// ACCELERATOR_KEY and MNEMONIC_KEY, so components bound to the built action read them.
		action3desc.putProperty("Name", "Test Action");
		action3desc.putProperty("LongDescription", "A test description");
		action3desc.putProperty("AcceleratorKey", KeyStroke.getKeyStroke("ctrl T"));
		action3desc.putProperty("MnemonicKey", new Integer(65));
		registry.put(action3desc);

		ActionMapBuilder builder = new ActionMapBuilder(runtime);
		
		// Every registered id must map to an ActionProxy, not a MockAction instance. The proxy
		// exposes the descriptor it wraps.
		ActionMap actions = builder.buildActionMap(registry, null);
		
		assertTrue(actions.get("action1") instanceof ActionProxy);
		assertEquals(MockAction.class.getName(), ((ActionProxy) actions.get("action1")).getDescriptor().getActionClassName());
		assertTrue(actions.get("action2") instanceof ActionProxy);
		assertEquals(MockAction.class.getName(), ((ActionProxy) actions.get("action2")).getDescriptor().getActionClassName());

		Action action3 = actions.get("action3");
		assertTrue(action3 instanceof ActionProxy);
		assertEquals(MockAction.class.getName(), ((ActionProxy) actions.get("action3")).getDescriptor().getActionClassName());
		// Properties put on the descriptor must surface as Action values on the proxy.
		assertEquals("Test Action", action3.getValue("Name"));
		assertEquals("A test description", action3.getValue("LongDescription"));
		
		// A newly parsed keystroke compares equal to the stored one because KeyStroke equality is
		// by key code and modifiers, not identity.
		KeyStroke ks = KeyStroke.getKeyStroke("ctrl T");
		assertEquals(ks, action3.getValue("AcceleratorKey"));
		assertEquals(new Integer(65), action3.getValue("MnemonicKey"));
	}
	
    /**
     * Test log handler used to track log output.
     */
    private class TestHandler implements IHandler {
        /**
         * Handles a log record.
         * @param record the log record
         */
        public void publish(final ILogRecord record) {
        	// Keeps only the latest record.
        	logRecord = record;
        }
        
        /**
         * Empty implementation of the close operation.
         */
        public void close() {
			// Handler does nothing
        }

    }
		
	/**
	 * Its only constructor takes a String, so this action has no no-argument constructor.
	 */
	public static class NoDefaultConstructorTestAction extends MockAction {
		public NoDefaultConstructorTestAction(String arg0) {
		}
	}
	
}
