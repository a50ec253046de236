package gov.va.med.hds.cd.help.internal.demo.uitest;

import gov.va.med.hds.cd.help.internal.demo.HelpDemo;
import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.JTabbedPaneMouseEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.finder.JMenuItemFinder;

public class TestHelpDemo extends RuntimeJFCTestCase {

	private static final String REGISTRY_RESOURCE = "TestHelpDemoRegistry.xml";

	/**
	 * Standard constructor.
	 */
	public TestHelpDemo(String arg0) {
		super(arg0);
	}

	/**
	 *
	 * Main method for unit test of plugin.
	 *
	 */
	public static void main(String args[]) {
		// Runs the application outside JUnit with the same registry and settings the tests use.
		TestRuntime runtime = new TestRuntime();
		runtime.readPluginDescriptors(TestHelpDemo.class
				.getResourceAsStream(REGISTRY_RESOURCE));
		runtime.readSettings(TestHelpDemo.class
				.getResourceAsStream("CacheSettings.xml"));
		runtime.run();
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The registry is parsed before settings are read, and the helper is set last, for each
		// test.
		parseRegistryResource(REGISTRY_RESOURCE);
		getRuntime().readSettings(
				TestHelpDemo.class.getResourceAsStream("CacheSettings.xml"));
		setHelper(new JFCTestHelper());
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test whether we can find the plugin
	 * @throws Exception
	 */
	public void testCreateHelpDemoPlugin() throws Exception {
		// The plugin id must be declared in the registry resource, or the instance is null.
		HelpDemo helpDemo = (HelpDemo) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.help.internal.demo.helpdemo");
		assertNotNull(helpDemo);
	}

	/**
	 * Test whether the help window shows up.
	 * @throws Exception
	 */
	public void testLauchSingleMerge() throws Exception {
		// must start the application
		getRuntime().run();
		// Waits for the event queue to drain so the main window exists before it is looked up by
		// title.
		flushAWT();

		// The lookup matches the whole title, so this string, user name included, must equal the
		// title the running desktop shows.
		final String CD_WINDOW_NAME = "HealtheVet Desktop in use by: TESTER,ALEX";
		final String HELP_WINDOW_NAME = "HealtheVet Desktop Help";

		// Locate the main window
		JFrame theMainWindow = (JFrame) JFCTestHelper
				.getWindow(CD_WINDOW_NAME);
		assertNotNull(CD_WINDOW_NAME, theMainWindow);

		// Find the "Help" menu and open it
		JMenu theHelpMenu = (JMenu) JFCTestHelper.findComponent(
				new JMenuItemFinder("Help"), theMainWindow, 0);
		assertNotNull("Could not find the \"Help\" menu", theHelpMenu);
		// The menu must be opened first so its items are shown and can be clicked.
		getHelper().enterClickAndLeave(new MouseEventData(this, theHelpMenu));
		flushAWT();

		// Find the "Help Contents..." menu item and click it
		Component[] menuItems = theHelpMenu.getMenuComponents();
		JMenuItem theHelpItem = null;
		boolean found = false;
		// theHelpItem keeps the last entry even when nothing matches, so the found flag, not the
		// variable, tells whether the item exists.
		for (int i = 0; i < menuItems.length; ++i) {
			// Every entry of the Help menu must be a JMenuItem here, and its text must match
			// exactly.
			theHelpItem = (JMenuItem) menuItems[i];
			String text = theHelpItem.getText();
			if (text.equals("Help Contents...")) {
				found = true;
				break;
			}
		}
		assertTrue("Missing a \"Help Contents...\" meunu item", found);
		getHelper().enterClickAndLeave(new MouseEventData(this, theHelpItem));
		flushAWT();

		// Make sure the help window shows up
		JFrame theHelpWindow = (JFrame) JFCTestHelper
				.getWindow(HELP_WINDOW_NAME);
		assertNotNull(
				"Could not find the window titled \"" + HELP_WINDOW_NAME + '"',
				theHelpWindow);

		// Takes the first tabbed pane in the help window, index 0.
		JTabbedPane theTabbedPane = (JTabbedPane) JFCTestHelper.findComponent(
				JTabbedPane.class, theHelpWindow, 0);
		assertNotNull("Could not find the help tab pane", theTabbedPane);

		// Click once on the second tab
		getHelper().enterClickAndLeave(new JTabbedPaneMouseEventData(this,
				theTabbedPane, 1, 1));
	}

}
