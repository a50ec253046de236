package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.ServicesFixture;
import gov.va.med.hds.cd.prism.PrismUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.dom4j.Element;

/**
 * The Preferences dialog in the running desktop (stand-in VistA server, silent sign-on): Tools >
 * Preferences... shows the tree of the plugins' parameter categories; the desktop's page changes
 * the theme and OK saves it as the user's own value on the server.
 */
public class PreferencesJobTest extends ServicesFixture
{
	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism.core",
			"gov.va.med.hds.cd.config.ui" }, "");
	}

	protected void tearDown() throws Exception
	{
		try {
			PrismUtilities.getDesktop(runtime).close();
			super.tearDown();
		} finally {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				windows[i].dispose();
			}
		}
	}

	public void testChangeThemeAndSave() throws Exception
	{
		runtime.run(new String[0]);
		JFrame desktop = (JFrame) waitForWindow("HealtheVet Desktop in use by");
		final JMenuItem preferences = menuItem(desktop.getJMenuBar(), "Tools", "Preferences...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				preferences.doClick();
			}
		});
		Dialog dialog = (Dialog) waitForWindow("Preferences");
		final JTree tree = (JTree) find(dialog, JTree.class).get(0);
		final TreeModel model = tree.getModel();
		IParameterCategory desktopCategory = null;
		for (int n = 0; n < 100 && desktopCategory == null; n++) {
			Thread.sleep(100);
			for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
				IParameterCategory c = (IParameterCategory) model.getChild(model.getRoot(), i);
				if ("Desktop".equals(c.getName())) {
					desktopCategory = c;
				}
			}
		}
		assertNotNull("the desktop's category is in the tree", desktopCategory);
		final TreePath path = new TreePath(new Object[] { model.getRoot(), desktopCategory });
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				tree.setSelectionPath(path);
			}
		});
		List combos = find(dialog, JComboBox.class);
		assertEquals(2, combos.size());
		final JComboBox theme = (JComboBox) combos.get(1);
		assertEquals("HealtheVet Desktop Theme", theme.getSelectedItem());
		final JButton ok = (JButton) button(dialog, "OK");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				theme.setSelectedItem("Current Windows Theme");
				ok.doClick();
			}
		});
		Element saved = null;
		for (int n = 0; n < 100 && saved == null; n++) {
			Thread.sleep(100);
			saved = server.getData().selectOne("parameterValues/value[@param='Desktop Theme' and @duz='10958']");
		}
		assertNotNull("the theme was saved for the user", saved);
		assertEquals("Current Windows Theme", saved.getText());
		assertEquals("the site's value is unchanged", "HealtheVet Desktop Theme",
			server.getData().value("configuration//parameter[@name='Desktop Theme']/@value"));
	}

	private static Window waitForWindow(String titleStart) throws InterruptedException
	{
		for (int n = 0; n < 300; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				String title = windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle()
					: windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle() : null;
				if (windows[i].isShowing() && title != null && title.startsWith(titleStart)) {
					return windows[i];
				}
			}
			Thread.sleep(100);
		}
		fail("no window " + titleStart);
		return null;
	}

	private static JMenuItem menuItem(JMenuBar bar, String menu, String item)
	{
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m != null && menu.equals(m.getText())) {
				for (int j = 0; j < m.getItemCount(); j++) {
					if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
						return m.getItem(j);
					}
				}
			}
		}
		fail("no menu item " + menu + " > " + item);
		return null;
	}

	private static Component button(Container parent, String text)
	{
		List buttons = find(parent, JButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((JButton) buttons.get(i)).getText())) {
				return (Component) buttons.get(i);
			}
		}
		fail("no button " + text);
		return null;
	}

	private static List find(Container parent, Class type)
	{
		List found = new ArrayList();
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				found.addAll(find((Container) children[i], type));
			}
		}
		return found;
	}
}
