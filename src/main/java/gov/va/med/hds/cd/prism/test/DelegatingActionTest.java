/*
 * Tests ActionProxy, which wraps a descriptor whose createAction builds a TestAction by
 * reflection. The tests check three things: that actionPerformed reaches that TestAction, that
 * descriptor properties show up on both the proxy and the created action, and that the action's
 * own values become visible once the descriptor's availability listener fires. TestAction records
 * the last event and the handling instance in static fields, so each test reads them after the
 * call. These statics are not cleared between tests.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionProxy;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import junit.framework.TestCase;

public class DelegatingActionTest extends TestCase
{

	private MockRuntime runtime;
	
	/**
	 * Constructor for DelegatingActionTest.
	 */
	public DelegatingActionTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		// A fresh runtime per test keeps the proxies in different tests from sharing one.
		runtime = new MockRuntime();
	}

	public void testActionEventDelegation()
	{
		IActionDescriptor actionDesc = new MockActionDescriptor("eventDelegationTest", TestAction.class, false);
		ActionProxy a = 
			new ActionProxy(runtime, actionDesc);
		
		ActionEvent ae = new ActionEvent(this, 0, "theActionCommand");
		// The created action is only reachable through TestAction's statics, so the assertion
		// below checks that this exact event object arrived there.
		a.actionPerformed(ae);
		
		assertEquals(ae, TestAction.result);
	}
	
	public void testActionPropertyDelegation()
	{
		IActionDescriptor actionDesc = new MockActionDescriptor("eventDelegationTest", TestAction.class, false);
		
		// Set some properties to ensure they are copied through
		actionDesc.getProperties().put(Action.NAME, "A test action");
		actionDesc.getProperties().put(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		
		ActionProxy a = 
			new ActionProxy(runtime, actionDesc);
		
		assertEquals("A test action", a.getValue(Action.NAME));
		assertEquals(new Integer(KeyEvent.VK_A), a.getValue(Action.MNEMONIC_KEY));
		
		a.actionPerformed(new ActionEvent(this, 0, "theActionCommand"));
		
		// "jedi" is set only in TestAction's constructor, so seeing it on the proxy shows that the
		// created action's values are readable through the proxy after the call.
		assertEquals("yoda", a.getValue("jedi"));
		

		// TestAction.action is the instance that handled the event, so these checks confirm that
		// the descriptor's properties were copied into it as well as onto the proxy.
		assertEquals("A test action", TestAction.action.getValue(Action.NAME));
		assertEquals(
			new Integer(KeyEvent.VK_A), TestAction.action.getValue(Action.MNEMONIC_KEY));
		
	}
	
	public void testActionAvailableNotification()
	{
		MockActionDescriptor actionDesc = new MockActionDescriptor("eventDelegationTest", TestAction.class, false);
		ActionProxy a = 
			new ActionProxy(runtime, actionDesc);

		// The descriptor was built with available set to false, and no event has fired yet, so the
		// action's own "jedi" value is not visible.
		assertNull(a.getValue("jedi"));
		// listener is set only by addActionAvailableListener, so this call needs the proxy to have
		// registered itself while it was being constructed; otherwise listener is null and the
		// call fails.
		actionDesc.listener.actionAvailable(new ActionAvailableEvent(actionDesc));
		assertEquals("yoda", a.getValue("jedi"));
	}
	
	
	/**
     * Test action which is used by the delegating action.
	 */
	private static class TestAction
		extends AbstractAction
	{

		/**
		 * Static, so the values outlive the instance and the test method; setUp does not reset
		 * them, and a read sees whatever the last actionPerformed left.
		 */
		private static ActionEvent result;
		private static Action action;
		
		public TestAction()
		{
			// Marker value that only the created action carries, which lets the tests tell its
			// values apart from those copied from the descriptor.
			this.putValue("jedi", "yoda");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			action = this;
			result = e;
		}
		
	}
	
	
	/**
	 * Holds at most one listener, the one last added; removal is ignored, so a registered listener
	 * stays in place.
	 */
	private static class MockActionDescriptor
		implements IActionDescriptor
	{

		private boolean available;
		private Class actionClass;
		private String id;
		private Map props;
		private IActionAvailableListener listener;
		
		public MockActionDescriptor(
			String id, Class actionClass, boolean available)
		{
			this.id = id;
			this.actionClass = actionClass;
			this.props = new HashMap();
			this.available = available;
		}
		
		public String getId()
		{
			return id;
		}
		public String getActionClassName()
		{
			return actionClass.getName();
		}
		public Map getProperties()
		{
			return props;
		}
		
		public Action createAction() throws Exception {
			// Needs a no-argument constructor on actionClass; any reflection failure propagates to
			// the caller as the declared Exception.
			return (Action)actionClass.newInstance();
		}
		
		public boolean isActionAvailable()
		{
			return available;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.prism.action.IActionDescriptor#addActionAvailableListener(gov.va.med.hds.cd.prism.action.IActionAvailableListener)
		 */
		public void addActionAvailableListener(IActionAvailableListener l)
		{
			listener = l;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.prism.action.IActionDescriptor#removeActionAvailableListener(gov.va.med.hds.cd.prism.action.IActionAvailableListener)
		 */
		public void removeActionAvailableListener(IActionAvailableListener l)
		{
			// NOP
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.workspace.ISourceOfEvent#getSourceOfEventDescriptors()
		 */
		public SourceOfEventDescriptor[] getSourceOfEventDescriptors()
		{
			return new SourceOfEventDescriptor[0];
		}


		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.workspace.IListenerOfEvent#getListenerOfEventDescriptors()
		 */
		public ListenerOfEventDescriptor[] getListenerOfEventDescriptors()
		{
			return new ListenerOfEventDescriptor[0];
		}
	}
}
