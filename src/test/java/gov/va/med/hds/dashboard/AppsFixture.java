package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import junit.framework.TestCase;
import vistaserver.VistaServer;

import org.dom4j.Element;

/**
 * Runs the dashboard, signature and task plugins as the runtime joins them from the repository's descriptors,
 * against the stand-in VistA server: the plugins named and every plugin they require are read from plugins/;
 * a required plugin with no descriptor is entered bare, one whose class does not load here without its class
 * and contributions; the desktop shell is the windowless TestDesktop.
 */
public abstract class AppsFixture extends TestCase
{
	/** the plugins the tests start from */
	private static final String[] ROOTS = {
		"gov.va.med.hds.dashboard.clinician", "gov.va.med.hds.dashboard.nurse", "gov.va.med.hds.signature",
		"gov.va.med.hds.task" };

	protected VistaServer server;
	protected TestRuntime runtime;
	protected ISecurity security;

	protected void setUp() throws Exception
	{
		super.setUp();
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readSettings(TestSupport.settings(server, ""));
		Map manifests = new LinkedHashMap();
		if (isDesktop()) {
			// the whole desktop: every descriptor of the repository but the demo and test ones
			String[] ids = new File("plugins").list();
			java.util.Arrays.sort(ids);
			for (int i = 0; i < ids.length; i++) {
				if (new File("plugins/" + ids[i] + "/manifest.xml").exists() && ids[i].indexOf("demo") < 0
					&& !ids[i].startsWith("org.junit")) {
					collect(ids[i], manifests, true);
				}
			}
		}
		for (int i = 0; i < ROOTS.length; i++) {
			collect(ROOTS[i], manifests, isDesktop());
		}
		runtime.readPluginDescriptors(TestSupport.registry(manifests));
	}

	protected void tearDown() throws Exception
	{
		try {
			if (security != null) {
				security.logout();
			}
		} finally {
			runtime.shutdown();
			server.stop();
			super.tearDown();
		}
	}

	/**
	 * Signs on as the user with the given DUZ (the stand-in's silent test codes are moved to that user) and opens
	 * the workspace's session scope, as the desktop does.
	 */
	protected void login(String duz) throws Exception
	{
		Element test = server.getData().selectOne("users/user[@access='<access-code>']");
		Element user = server.getData().selectOne("users/user[@duz='" + duz + "']");
		if (test != user) {
			String access = user.attributeValue("access");
			String verify = user.attributeValue("verify");
			user.addAttribute("access", test.attributeValue("access"));
			user.addAttribute("verify", test.attributeValue("verify"));
			test.addAttribute("access", access);
			test.addAttribute("verify", verify);
		}
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		IWorkspace workspace = (IWorkspace) runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
		if (workspace.getScope("session") == null) {
			workspace.addScope("session");
		}
	}

	/** the page a cdtp URL gives */
	protected static String read(String url) throws Exception
	{
		return new String(StreamUtilities.convertStreamToByteArray(new java.net.URL(url).openStream(), true), "UTF-8");
	}

	/**
	 * answers the next option dialog with the given title by choosing an option. The dialog clears its value once
	 * it is told it is shown, so the answer waits for that and is given until the dialog is hidden; then the dialog
	 * is hidden again until its caller has left it (the option pane empties it then), since a hide that comes
	 * before its modal wait has begun is lost.
	 */
	protected static Thread answerDialog(final String title, final String option)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				JDialog dialog = null;
				JOptionPane pane = null;
				long end = System.currentTimeMillis() + 10000;
				while (System.currentTimeMillis() < end) {
					if (dialog == null && (dialog = (JDialog) TestSupport.showingWindow(JDialog.class, title)) != null) {
						pane = (JOptionPane) TestSupport.find(dialog.getContentPane(), JOptionPane.class);
					}
					if (dialog != null) {
						if (dialog.getContentPane().getComponentCount() == 0) {
							return;
						}
						synchronized (dialog.getTreeLock()) {
							// the dialog is made visible and its shown event posted under this lock: the answer
							// below is queued after that event
						}
						final JDialog d = dialog;
						final JOptionPane p = pane;
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if (d.isShowing()) {
									// a value equal to the old one would not close the dialog
									p.setValue(JOptionPane.UNINITIALIZED_VALUE);
									p.setValue(option);
								} else {
									d.setVisible(false);
								}
							}
						});
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.start();
		return t;
	}

	/** the patient grid model of a dashboard, loaded for the given list sources */
	protected DashboardPatientTableModel load(String pluginId, List sources) throws Exception
	{
		IDashboardPlugin plugin = (IDashboardPlugin) runtime.getPluginInstance(pluginId);
		DashboardPatientTableModel grid = new DashboardPatientTableModel(plugin);
		final Object[] loaded = new Object[1];
		grid.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				synchronized (loaded) {
					loaded[0] = e;
					loaded.notifyAll();
				}
			}
		});
		synchronized (loaded) {
			grid.populatePatients(sources);
			long end = System.currentTimeMillis() + 15000;
			while (loaded[0] == null && System.currentTimeMillis() < end) {
				loaded.wait(500);
			}
		}
		assertNotNull("patient list loaded", loaded[0]);
		return grid;
	}

	/**
	 * @return true to run the real desktop shell (the session plugin signs on and opens the desktop) instead of
	 * the windowless TestDesktop
	 */
	protected boolean isDesktop()
	{
		return false;
	}

	private static void collect(String id, Map manifests, boolean desktop) throws java.io.IOException
	{
		TestSupport.collect(id, manifests, desktop ? null : TestDesktop.class.getName(), true);
	}
}
