package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.EnablePanel;
import gov.va.med.hds.querytool.ui.IQueryPanelItems;
import gov.va.med.hds.querytool.ui.ITagComponent;
import gov.va.med.hds.querytool.ui.QueryPanelFactory;

import java.awt.HeadlessException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import junit.extensions.jfcunit.JFCTestHelper;

/**
 * frame and flushAWT come from AbstractJFCTestCase.
 */
public class QueryPanelFactoryJFCTest extends AbstractJFCTestCase {
	private QueryPanelFactory factory;

	/**
	 * Constructor 
	 */
	public QueryPanelFactoryJFCTest() {
		super();
	}

	/**
	 * Constructor - with name
	 */
	public QueryPanelFactoryJFCTest(String arg0) {
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		factory = new QueryPanelFactory();
	}

	/**
	 * QueryPanelFactory TestCase - InitializeButtons.
	 */
	public void testInitializeButtons() throws QueryDAOException {
        // First let's make some buttons
        factory.getPanels();
        // Now let's set some selected buttons
        ITagComponent button = 
        	(ITagComponent)factory.getButtonMap().get("1010500");
		// getPanels must run first because it creates the buttons that getButtonMap looks up by
		// tag. If a tag has no entry, button is null and this line throws.
		button.setSelected(true);
        button = 
        	(ITagComponent)factory.getButtonMap().get("4000500");
		button.setSelected(true);
		button = 
			(ITagComponent)factory.getButtonMap().get("2012000");
		button.setSelected(true);
		// Now let's initialize these buttons
		factory.initializeCheckGroups();
		// Now let's assert that the appropriate one is set
		ITagComponent b;
		// initializeCheckGroups is expected to select the "Type of Order" group button once some
		// of its members are selected. The loop stops at the first button with that text.
		Iterator i = factory.getButtons().iterator();
		while (i.hasNext()) {
			b = (ITagComponent)i.next();
			if (b.getText().equals("Type of Order")) {
				assertTrue(
					"QueryPanelFactory.initializeCheckGroups failed:"
					+ " check box group not property initialized.",
					b.isSelected());
				break;
			}
		}
	}

	/**
	 * QueryPanelFactory TestCase - GetPanel.
	 */
	public void testGetPanels() throws QueryDAOException {	
		//getPanels() Test Cases
		List panels = factory.getPanels();
        // Initialize the buttons
		factory.initializeCheckGroups();

        // Test each of the first five panels
		doTest(panels, 0);

		// doTest reads panels by index, so getPanels must return at least five panels.
		doTest(panels, 1);

		doTest(panels, 2);

		doTest(panels, 3);

		doTest(panels, 4);
	}

	/**
	 * Perform auxiliary test
	 * 1. Create a new frame, displaying a specific panel
	 * 2. Flush the event queue.
	 * 3. Test for the presence of an EnablePanel
	 * 
	 * @param panels
	 * @param num
	 * @throws HeadlessException
	 */
	private void doTest(List panels, int num) throws HeadlessException {
		// Clean up any prior test case
		JFCTestHelper.disposeWindow(frame, this);

		// And create a frame with one of the panels in it
        frame = new JFrame("Panel");
        // The previous frame was disposed first, so the search below sees only this panel. An
        // index past the end of the list throws IndexOutOfBoundsException.
        JPanel panel = ((IQueryPanelItems)panels.get(num)).getPanel();
        frame.getContentPane().add(panel);
        // pack and show realize the components before the event queue is flushed and searched.
        frame.pack();
        frame.show();

        // Flush the event queue
        flushAWT();
        
        // Now ensure that the panel contains an EnablePanel
        EnablePanel ePanel = (EnablePanel)(Object)JFCTestHelper.findComponent(
        		EnablePanel.class, frame.getContentPane(), 0);
		// findComponent with index 0 returns the first EnablePanel in the content pane, or null if
		// there is none.
		assertNotNull(
			"QueryPanelFactory.getPanels failed:"
				+ " panel #" + Integer.toString(num) + " not found.",
			ePanel);
	}
}
