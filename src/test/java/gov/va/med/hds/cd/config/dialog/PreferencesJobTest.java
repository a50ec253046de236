package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.DesktopFixture;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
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
public class PreferencesJobTest extends DesktopFixture
{
	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism.core",
			"gov.va.med.hds.cd.config.ui" }, "");
	}

	public void testChangeThemeAndSave() throws Exception
	{
		runtime.run(new String[0]);
		JFrame desktop = (JFrame) TestSupport.waitForWindow("HealtheVet Desktop in use by");
		final JMenuItem preferences = TestSupport.menuItem(desktop.getJMenuBar(), "Tools", "Preferences...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				preferences.doClick();
			}
		});
		Dialog dialog = (Dialog) TestSupport.waitForWindow("Preferences");
		final JTree tree = (JTree) TestSupport.findAll(dialog, JTree.class).get(0);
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
		List combos = TestSupport.findAll(dialog, JComboBox.class);
		assertEquals(2, combos.size());
		final JComboBox theme = (JComboBox) combos.get(1);
		assertEquals("HealtheVet Desktop Theme", theme.getSelectedItem());
		final JButton ok = (JButton) TestSupport.button(dialog, "OK");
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
}
