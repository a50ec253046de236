package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.testsupport.TestSupport;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The shell's own descriptor (plugins/gov.va.med.hds.cd.prism/manifest.xml) read as the desktop
 * reads it: its actions and main-menu entries give the menu bar, and an item runs its action,
 * created on first use (Show Log opens the log window with the runtime's log records). Its
 * plug-in class, prerequisites and contributions to other plug-ins' points are left out, so the
 * descriptor resolves alone and its actions are made without starting the whole desktop. Run from the repository root; needs a display.
 */
public class PrismDescriptorMenuTest extends TestCase
{
	private TestRuntime runtime;

	protected void setUp() throws Exception
	{
		runtime = new TestRuntime();
		String manifest = TestSupport.manifest("gov.va.med.hds.cd.prism")
			.replaceFirst("class=\"gov\\.va\\.med\\.hds\\.cd\\.prism\\.internal\\.Prism\"", "")
			.replaceFirst("(?s)<prerequisites>.*?</prerequisites>",
				"<prerequisites><requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/></prerequisites>")
			.replaceAll("(?s)<extension extends=\"gov\\.va\\.med\\.hds\\.cd\\.(config|daoregistry)\\.[^\"]*\".*?</extension>", "");
		runtime.readPluginDescriptors(TestSupport.registry(manifest), false);
		// a desktop started earlier in this VM may have left the collector on its own runtime
		LogWindow.uninstall(runtime);
		LogWindow.install(runtime);
	}

	protected void tearDown()
	{
		LogWindow.setLogWindowVisible(false);
		LogWindow.uninstall(runtime);
	}

	public void testDescriptorMenusHoldTheBuiltInActionsAndRunThem()
	{
		ActionRegistry actions = new ActionRegistryReader().readRegisteredActionRegistry(runtime);
		MenuTree tree = new MenuTreeReader(runtime).readMenuTree(runtime.getPluginRegistry(), actions);
		JMenuBar bar = new MenuFactory(tree).createMenuBar(null, new ActionMapBuilder(runtime).buildActionMap(actions, null));

		assertEquals(5, bar.getMenuCount());
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(4).getText());
		JMenu file = bar.getMenu(0);
		assertEquals("Exit", file.getItem(file.getItemCount() - 1).getText());
		assertNotNull(TestSupport.menuItem(bar.getMenu(4), "About HealtheVet Desktop..."));
		assertNotNull(TestSupport.menuItem(bar.getMenu(4), "Section 508"));
		assertFalse("edit actions are always disabled", TestSupport.menuItem(bar.getMenu(1), "Cut").isEnabled());

		runtime.getLogger(getClass()).error("a record for the log window");
		TestSupport.menuItem(bar.getMenu(2), "Show Log Window").doClick();

		LogWindow window = (LogWindow) TestSupport.showingWindow(LogWindow.class, null);
		assertNotNull("log window shown", window);
		JTextComponent text = (JTextComponent) TestSupport.find(window, JTextComponent.class);
		assertTrue(text.getText(), text.getText().indexOf("a record for the log window") >= 0);
	}
}
