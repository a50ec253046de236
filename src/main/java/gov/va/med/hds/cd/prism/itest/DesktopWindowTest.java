/*
 * Drives a DesktopWindow built on a mock desktop and checks that switching perspective through its
 * selector produces opened and activated events. setUp builds two perspective descriptors sharing
 * one layout, then primes the mock with perspective, visual component and action registries before
 * any window exists. The test class is itself the perspective listener: its callbacks set boolean
 * flags that the test method asserts.
 */
package gov.va.med.hds.cd.prism.itest;

import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ExitAction;
import gov.va.med.hds.cd.prism.internal.DesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.prism.test.MockClinicianDesktop;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

public class DesktopWindowTest extends JFCTestCase implements IPerspectiveListener {

	/**
	 * Mock desktop handed to DesktopWindow; setUp primes what it returns before the window is
	 * built.
	 */
	private MockClinicianDesktop desktop = new MockClinicianDesktop();

	private IPerspectiveDescriptor descriptor1;

	private IPerspectiveDescriptor descriptor2;

	private boolean activated = false;

	/**
	 * Set by perspectiveOpened; it must be true along with activated for the test to pass.
	 */
	private boolean opened = false;

	private boolean closed = false;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		setHelper(new JFCTestHelper());

		// One layout with a single testComponent node is shared by both descriptors.
		PerspectiveLayout layout = new PerspectiveLayout();
		layout.add(new ComponentNode("testComponent"));

		// Descriptors must exist before createPerspectiveRegistry runs, since it adds these two
		// fields to the registry.
		descriptor1 = new PerspectiveDescriptor("aTestPerspective", "Test",
				layout);
		descriptor2 = new PerspectiveDescriptor("aSecondTestPerspective",
				"Test 2", layout);

		// Expects exactly one perspective registry lookup, which desktop.verify() checks at the
		// end of the test.
		desktop.setExpectedGetPerspectiveRegistryCalls(1);
		desktop.setupGetPerspectiveRegistry(createPerspectiveRegistry());

		IVisualComponentRegistry registry = createVisualComponentRegistry();

		desktop.setupGetVisualComponentRegistry(registry);
	
		desktop.setupGetActionRegistry(createActionRegistry());
		desktop.setupGetRuntime(null);
		// Clear the event flags so assertions only see events raised during the current test.
		activated = false;
		opened = false;
		closed = false;
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Lets jfcUnit clean up windows and helper state left by the test.
		JFCTestHelper.cleanUp(this);
		super.tearDown();
	}

	private IVisualComponentDescriptor createVisualComponentDescriptor(
			String id, String name) {
		return null;
	}

	private IActionRegistry createActionRegistry() {
		ActionRegistry registry = new ActionRegistry();
		// Only the exit action is registered, built from a configuration element naming
		// ExitAction.
		registry.put(createActionDescriptor(
				"gov.va.med.hds.cd.prism.action.exit", ExitAction.class));
		return registry;
	}

	private ActionDescriptor createActionDescriptor(String id,
			Class actionClass) {
		// Builds an action configuration element with class and id attributes, the form that
		// ActionDescriptor is constructed from.
		ConfigurationElement element = new ConfigurationElement("action");
		element.addAttribute("class", actionClass.getName());
		element.addAttribute("id", id);
		ActionDescriptor descriptor = new ActionDescriptor(element);
		return descriptor;
	}

	private IPerspectiveRegistry createPerspectiveRegistry() {
		PerspectiveRegistry registry = new PerspectiveRegistry();

		registry.add(descriptor1);
		registry.add(descriptor2);

		return registry;
	}

	private IVisualComponentRegistry createVisualComponentRegistry() {
		VisualComponentRegistry registry = new VisualComponentRegistry();

		registry.add(createVisualComponentDescriptor("testComponent", "Test"));

		return registry;
	}

	/**
	 * Constructor for DesktopWindowTest.
	 * 
	 * @param name
	 */
	public DesktopWindowTest(String name) {
		super(name);
	}

	public void testPerspectiveEventProduction() {
		DesktopWindow window = new DesktopWindow(desktop, null);
		window.addPerspectiveListener(this);

		// Walks a fixed component tree: content pane child 0 is a split pane whose left side holds
		// a panel with the selector first; a different layout makes these casts throw
		// ClassCastException.
		JSplitPane splitPane = (JSplitPane) window.getContentPane()
				.getComponent(0);

		JPanel selectionPanel = (JPanel) splitPane.getLeftComponent();
		PerspectiveSelector selector = (PerspectiveSelector) selectionPanel
				.getComponent(0);
		// Changing the model's active perspective is what should make the window notify this
		// listener of open and activate events.
		selector.getModel().setActivePerspective(descriptor2);

		assertTrue(opened);
		assertTrue(activated);

		desktop.verify();
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e) {
		activated = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e) {
		closed = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(PerspectiveEvent)
	 */
	public void perspectiveClosing(PerspectiveEvent e) {
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(PerspectiveEvent)
	 */
	public void perspectiveOpened(PerspectiveEvent e) {
		opened = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(PerspectiveEvent)
	 */
	public void perspectiveOpening(PerspectiveEvent e) {
	}

}
