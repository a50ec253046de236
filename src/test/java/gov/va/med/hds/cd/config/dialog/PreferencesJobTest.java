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
 * the theme and OK saves it as the user's own value on the server, which a later Cancel keeps;
 * OK on the untouched nurse Dates page saves nothing; a change whose Apply failed is saved by the
 * next Apply.
 */
public class PreferencesJobTest extends DesktopFixture
{
	private JFrame desktop;

	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism.core",
			"gov.va.med.hds.cd.config.ui", "gov.va.med.hds.dashboard.nurse" }, "");
	}

	private void startDesktop() throws Exception
	{
		runtime.run(new String[0]);
		desktop = (JFrame) TestSupport.waitForWindow("HealtheVet Desktop in use by");
	}

	public void testChangeThemeAndSave() throws Exception
	{
		startDesktop();
		Dialog dialog = open("Desktop", false);
		List combos = TestSupport.findAll(dialog, JComboBox.class);
		assertEquals(2, combos.size());
		final JComboBox theme = (JComboBox) combos.get(1);
		assertEquals("HealtheVet Desktop Theme", theme.getSelectedItem());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				theme.setSelectedItem("Current Windows Theme");
			}
		});
		press(dialog, "OK");
		Element saved = null;
		for (int n = 0; n < 100 && saved == null; n++) {
			Thread.sleep(100);
			saved = server.getData().selectOne("parameterValues/value[@param='Desktop Theme' and @duz='10958']");
		}
		assertNotNull("the theme was saved for the user", saved);
		assertEquals("Current Windows Theme", saved.getText());
		assertEquals("the site's value is unchanged", "HealtheVet Desktop Theme",
			server.getData().value("configuration//parameter[@name='Desktop Theme']/@value"));

		// Cancel in the reopened dialog keeps the value saved
		press(open("Desktop", false), "Cancel");
		open("Desktop", false);
		assertEquals("Current Windows Theme", theme.getSelectedItem());
	}

	public void testOkOnUntouchedDatesPageSavesNothing() throws Exception
	{
		// the nurse pages show where the nurse dashboard is one of the user's perspectives
		server.getData().selectOne("perspectives/user[@duz='10958']").addElement("perspective")
			.addAttribute("id", "dashboard.nurseDashboard");
		startDesktop();
		press(open("Dashboard", true), "OK");
		Thread.sleep(2000);
		assertEquals(0, server.getData().select("parameterValues/value[@duz='10958']").size());
	}

	public void testApplyAgainSavesAChangeWhoseSaveFailed() throws Exception
	{
		startDesktop();
		Dialog dialog = open("Desktop", false);
		final JComboBox theme = (JComboBox) TestSupport.findAll(dialog, JComboBox.class).get(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				theme.setSelectedItem("Current Windows Theme");
			}
		});
		Element put = server.getData().selectOne("options/option/rpc[@name='XHD PUT PARAMETER']");
		Element option = put.getParent();
		put.detach();
		press(dialog, "Apply");
		String saved = "parameterValues/value[@param='Desktop Theme' and @duz='10958']";
		assertNull(server.getData().selectOne(saved));

		option.add(put);
		press(dialog, "Apply");
		assertNotNull("the change is saved once the server takes it", server.getData().selectOne(saved));
	}

	/** opens Tools > Preferences... on a category (or its first child) */
	private Dialog open(String category, boolean child) throws Exception
	{
		final JMenuItem preferences = TestSupport.menuItem(desktop.getJMenuBar(), "Tools", "Preferences...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				preferences.doClick();
			}
		});
		Dialog dialog = (Dialog) TestSupport.waitForWindow("Preferences");
		final JTree tree = (JTree) TestSupport.findAll(dialog, JTree.class).get(0);
		TreeModel model = tree.getModel();
		IParameterCategory c = null;
		for (int n = 0; n < 100 && c == null; n++) {
			Thread.sleep(100);
			for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
				if (category.equals(((IParameterCategory) model.getChild(model.getRoot(), i)).getName())) {
					c = (IParameterCategory) model.getChild(model.getRoot(), i);
				}
			}
		}
		assertNotNull(category + " is in the tree", c);
		TreePath path = new TreePath(new Object[] { model.getRoot(), c });
		final TreePath selected = !child ? path : path.pathByAddingChild(model.getChild(c, 0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				tree.setSelectionPath(selected);
			}
		});
		return dialog;
	}

	private static void press(Dialog dialog, String text) throws Exception
	{
		final JButton b = (JButton) TestSupport.button(dialog, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				b.doClick();
			}
		});
	}
}
