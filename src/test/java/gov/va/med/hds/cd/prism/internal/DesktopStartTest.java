package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * The desktop as a user gets it: the session plug-in signs on to the stand-in VistA server, then
 * the shell opens the desktop window titled with the user and the server, with a selector of the
 * user's perspectives (PERSEL); choosing another perspective swaps the visual components shown.
 * It starts as the development launcher TestRuntime does: the registry xml/registry.xml (the
 * repository's descriptors) and no splash screen. Run from the repository root; needs a display. A picture of the opened desktop is written to the file named by the
 * system property desktop.screenshot, if set.
 */
public class DesktopStartTest extends TestCase
{
	private VistaServer server;

	private TestRuntime runtime;

	private LookAndFeel lookAndFeel;

	protected void setUp() throws Exception
	{
		lookAndFeel = UIManager.getLookAndFeel();
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readPluginDescriptors(new FileInputStream("xml/registry.xml"), false);
		runtime.readSettings(TestSupport.settings(server, ""));
	}

	protected void tearDown() throws Exception
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			windows[i].dispose();
		}
		server.stop();
		UIManager.setLookAndFeel(lookAndFeel);
		LogWindow.uninstall(runtime);
	}

	public void testSignOnOpensTheDesktopWithTheUsersPerspectives() throws Exception
	{
		IMainPlugin session = (IMainPlugin) runtime.getPluginInstance("gov.va.med.hds.cd.session");
		session.run(runtime, null, new String[0]);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

		DesktopWindow window = (DesktopWindow) TestSupport.showingWindow(DesktopWindow.class, null);
		assertNotNull("desktop window open", window);
		AWTEventListener[] listeners = Toolkit.getDefaultToolkit().getAWTEventListeners();
		boolean armed = false;
		for (int i = 0; i < listeners.length; i++) {
			armed |= ((AWTEventListenerProxy) listeners[i]).getListener() instanceof InactivityListener;
		}
		assertTrue("inactivity timer armed", armed);
		assertEquals("HealtheVet Desktop in use by: ELLERY,ROWAN (127.0.0.1:" + server.getPort() + ")",
			window.getTitle());

		final JList selector = (JList) TestSupport.find(window, JList.class);
		assertNotNull("perspective selector", selector);
		ListModel perspectives = selector.getModel();
		List names = new ArrayList();
		for (int i = 0; i < perspectives.getSize(); i++) {
			names.add(((gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor) perspectives.getElementAt(i)).getId());
		}
		assertTrue(names.toString(), names.contains("clinicianDashboard"));
		assertTrue(names.toString(), names.contains("dashboard.signatureList"));
		assertFalse("not enabled for this user", names.contains("dashboard.nurseDashboard"));
		screenshot(window);

		String before = window.getActivePerspective().getDescriptor().getId();
		final int other = names.indexOf(before) == 0 ? 1 : 0;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				selector.setSelectedIndex(other);
			}
		});
		assertEquals(names.get(other), window.getActivePerspective().getDescriptor().getId());
		assertFalse(window.getActivePerspective().getVisualComponents().length == 0);
	}

	private static void screenshot(Window window) throws Exception
	{
		String file = System.getProperty("desktop.screenshot");
		if (file == null) {
			return;
		}
		Thread.sleep(1500);
		ImageIO.write(new Robot().createScreenCapture(window.getBounds()), "png", new File(file));
	}
}
