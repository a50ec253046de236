package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;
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
			if (isDesktop()) {
				closeDesktop();
			}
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
		moveTestCodes(duz);
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		IWorkspace workspace = (IWorkspace) runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
		if (workspace.getScope("session") == null) {
			workspace.addScope("session");
		}
	}

	/**
	 * Signs on through the session plugin as the user with the given DUZ, as the desktop's start does, and waits
	 * for the desktop window it opens on the user's first perspective.
	 */
	protected IDesktopWindow openDesktop(String duz) throws Exception
	{
		moveTestCodes(duz);
		final IMainPlugin session = (IMainPlugin) runtime.getPluginInstance("gov.va.med.hds.cd.session");
		new Thread()
		{
			public void run()
			{
				try {
					session.run(runtime, null, new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		IDesktop desktop = PrismUtilities.getDesktop(runtime);
		for (int i = 0; i < 300 && desktop.getActiveWindow() == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("the desktop opened", desktop.getActiveWindow());
		return desktop.getActiveWindow();
	}

	/** the patient grid that the window shows, once it lists a patient */
	protected static DashboardPatientList shownGrid(IDesktopWindow window) throws Exception
	{
		DashboardPatientList grid = null;
		for (int i = 0; i < 300 && (grid == null || !(grid.getValueAt(0, 0) instanceof IDashboardPatient)); i++) {
			Thread.sleep(100);
			grid = (DashboardPatientList) TestSupport.find(window.getFrame().getContentPane(), DashboardPatientList.class);
		}
		assertNotNull("the patient list is shown", grid);
		return grid;
	}

	/**
	 * Closes the desktop as the user does (the session then shuts the runtime down) and disposes its windows: the
	 * runtime here does not end the JVM as the desktop's runtime does, so its frames stay up.
	 */
	private void closeDesktop() throws Exception
	{
		final IDesktop desktop = PrismUtilities.getDesktop(runtime);
		if (desktop != null) {
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try {
						desktop.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						IDesktopWindow[] windows = desktop.getWindows();
						for (int i = 0; i < windows.length; i++) {
							windows[i].getFrame().dispose();
						}
					}
				}
			});
		}
	}

	/** moves the stand-in's silent test codes, with which the tests sign on, to the user with the given DUZ */
	private void moveTestCodes(String duz)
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
