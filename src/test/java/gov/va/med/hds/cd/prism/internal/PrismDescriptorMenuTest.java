package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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
		String manifest = read(new File("plugins/gov.va.med.hds.cd.prism/manifest.xml"))
			.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "")
			.replaceFirst("class=\"gov\\.va\\.med\\.hds\\.cd\\.prism\\.internal\\.Prism\"", "")
			.replaceFirst("(?s)<prerequisites>.*?</prerequisites>",
				"<prerequisites><requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/></prerequisites>")
			.replaceAll("(?s)<extension extends=\"gov\\.va\\.med\\.hds\\.cd\\.(config|daoregistry)\\.[^\"]*\".*?</extension>", "");
		runtime.readPluginDescriptors(new ByteArrayInputStream(("<registry>" + manifest + "</registry>").getBytes("UTF-8")), false);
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
		assertNotNull(item(bar.getMenu(4), "About HealtheVet Desktop..."));
		assertNotNull(item(bar.getMenu(4), "Section 508"));
		assertFalse("edit actions are always disabled", item(bar.getMenu(1), "Cut").isEnabled());

		runtime.getLogger(getClass()).error("a record for the log window");
		item(bar.getMenu(2), "Show Log Window").doClick();

		LogWindow window = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof LogWindow && windows[i].isShowing()) {
				window = (LogWindow) windows[i];
			}
		}
		assertNotNull("log window shown", window);
		JTextComponent text = (JTextComponent) find(window, JTextComponent.class);
		assertTrue(text.getText(), text.getText().indexOf("a record for the log window") >= 0);
	}

	private static JMenuItem item(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		fail("no item " + text + " in " + menu.getText());
		return null;
	}

	private static Component find(Container parent, Class type)
	{
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String read(File file) throws Exception
	{
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int n = 0;
			while (n < bytes.length) {
				int r = in.read(bytes, n, bytes.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(bytes, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
