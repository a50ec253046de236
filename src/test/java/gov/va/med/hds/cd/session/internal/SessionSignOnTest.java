package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.cd.session.ISessionPlugin;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.ISiteDAO;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * The desktop's main plugin as the runtime joins it from the repository's descriptors: sign-on through the
 * security plugin against the stand-in VistA server, the main plugin run, sign-off at shutdown; and the util DAOs
 * made by the DAO registry.
 */
public class SessionSignOnTest extends TestCase
{
	/** Plugins of the repository read into the registry, with a recording desktop shell. */
	private static final String[] PLUGINS = {
		"gov.va.med.hds.cd.session", "gov.va.med.hds.cd.security", "gov.va.med.hds.cd.m", "gov.va.med.hds.cd.mum",
		"gov.va.med.hds.cd.ccow.api", "gov.va.med.hds.util", "gov.va.med.hds.util.m", "gov.va.med.hds.cd.daoregistry" };

	private static final String SHELL =
		"<plugin id=\"gov.va.med.hds.cd.prism\" name=\"Shell\" version=\"1.0.0\""
		+ " class=\"gov.va.med.hds.cd.session.internal.RecordingMainPlugin\">"
		+ "<prerequisites><requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/></prerequisites>"
		+ "<extensions><extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\"/></extensions></plugin>";

	private VistaServer server;
	private TestRuntime runtime;

	protected void setUp() throws Exception
	{
		super.setUp();
		server = TestSupport.startServer();
		RecordingMainPlugin.lastArgs = null;
	}

	protected void tearDown() throws Exception
	{
		if (runtime != null) {
			runtime.shutdown();
		}
		server.stop();
		super.tearDown();
	}

	private TestRuntime startRuntime(int port) throws IOException
	{
		runtime = new TestRuntime();
		String settings = server.getSettingsXml("").replaceFirst("<port>[0-9]+</port>", "<port>" + port + "</port>");
		runtime.readSettings(new ByteArrayInputStream(settings.getBytes("UTF-8")));
		StringBuffer descriptors = new StringBuffer();
		for (int i = 0; i < PLUGINS.length; i++) {
			descriptors.append(TestSupport.manifest(PLUGINS[i]));
		}
		runtime.readPluginDescriptors(TestSupport.registry(descriptors.append(SHELL).toString()));
		return runtime;
	}

	/**
	 * Sign-on as the stand-in's test user, the shell is run with the arguments, the user info is the signed-on
	 * user; shutdown signs off.
	 */
	public void testSignOnRunsShellAndSignsOffAtShutdown() throws Exception
	{
		startRuntime(server.getPort());
		IMainPlugin session = (IMainPlugin)runtime.getPluginInstance("gov.va.med.hds.cd.session");
		session.run(runtime, null, new String[] { "-x" });

		assertEquals("-x", RecordingMainPlugin.lastArgs[0]);
		assertNotNull(((ISessionPlugin)session).getSession());
		ISecurity security = (ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security");
		IUserInfo user = security.getUserInfo();
		assertEquals("ROWAN", user.getFirstName());
		assertEquals("ELLERY", user.getLastName());

		runtime.shutdown();
		runtime = null;
		assertTrue(security.getSubject().getPrincipals().isEmpty());
	}

	/**
	 * A sign-on that cannot reach the server tells the user (the test closes the dialog as the user would) and
	 * shuts the runtime down without running the shell; there is no splash screen to close.
	 */
	public void testFailedSignOnShutsDownWithoutShell() throws Exception
	{
		int port = server.getPort();
		server.stop();
		startRuntime(port);
		IMainPlugin session = (IMainPlugin)runtime.getPluginInstance("gov.va.med.hds.cd.session");
		final boolean[] shutDown = new boolean[1];
		final boolean[] told = new boolean[1];
		final boolean[] returned = new boolean[1];
		Thread user = new Thread() {
			public void run()
			{
				// closes the dialog until the sign-on has returned: a close that comes before the modal dialog
				// has begun to wait is lost
				Window dialog = null;
				for (int i = 0; i < 300 && !returned[0]; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length && dialog == null; j++) {
						if (windows[j].isShowing() && windows[j] instanceof Dialog
							&& "VistA Sign-on Error".equals(((Dialog)windows[j]).getTitle())) {
							told[0] = true;
							dialog = windows[j];
						}
					}
					if (dialog != null) {
						final Window shown = dialog;
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								shown.dispose();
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
		user.setDaemon(true);
		user.start();
		session.run(new IRuntime() {
			public void shutdown()
			{
				shutDown[0] = true;
			}
		}, null, new String[0]);
		returned[0] = true;

		assertTrue(told[0]);
		assertTrue(shutDown[0]);
		assertNull(RecordingMainPlugin.lastArgs);
		assertNull(((ISessionPlugin)session).getSession());
	}

	/**
	 * After sign-on the DAO registry makes the M site and server-date DAOs by interface name; they answer from
	 * the server.
	 */
	public void testUtilDaosFromRegistry() throws Exception
	{
		startRuntime(server.getPort());
		((ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security")).login();
		IDaoRegistry registry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");

		ISiteDAO site = (ISiteDAO)registry.getDAO(ISiteDAO.class.getName());
		assertEquals("500", site.getPrimaryStationID());
		assertEquals("STAND-IN MEDICAL CENTER", site.getDivisionName());
		assertEquals("STANDIN", site.getIntegrationName());

		Date date = ((IServerDateDAO)registry.getDAO(IServerDateDAO.class.getName())).getDate();
		assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 60000);
	}
}
