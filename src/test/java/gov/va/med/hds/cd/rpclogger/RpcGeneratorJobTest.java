package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.rpclogger.uitest.RpcLoggerTest;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * The RPC generator of the RPC logger's test registry (RpcLoggerTestRegistry.xml, the generator's
 * own start) sends the standard test calls (ECHO, TEXT, LIST) to the stand-in VistA server, and
 * the RPC logger beside it in the perspective lists them by their RPC names. An error dialog of
 * either component is closed and fails the test. Run from the repository root.
 */
public class RpcGeneratorJobTest extends TestCase
{
	private VistaServer server;
	private TestRuntime runtime;
	private ISecurity security;
	/** messages of the error dialogs closed so far */
	private List errors = new Vector();
	private Thread closer;

	protected void tearDown() throws Exception
	{
		try {
			closer.interrupt();
			security.logout();
		} finally {
			runtime.shutdown();
			server.stop();
		}
	}

	public void testGeneratesTheTestCalls() throws Exception
	{
		closer = TestSupport.closeDialogs("Rpc", errors);
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readPluginDescriptors(RpcLoggerTest.class.getResourceAsStream("RpcLoggerTestRegistry.xml"));
		runtime.readSettings(TestSupport.settings(server, ""));
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		Container generator = component("gov.va.med.hds.cd.rpclogger.uitest.RpcGeneratorPerspective");
		Container logger = component("gov.va.med.hds.cd.rpclogger.RpcLoggerPerspective");
		// the generator's own list of calls changes only on the event thread
		JList generated = (JList) TestSupport.find(generator, JList.class);
		final List offEventThread = new Vector();
		generated.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { check(); }
			public void intervalRemoved(ListDataEvent e) { check(); }
			public void contentsChanged(ListDataEvent e) { check(); }
			private void check() {
				if (!SwingUtilities.isEventDispatchThread()) offEventThread.add(Thread.currentThread().getName());
			}
		});
		TestSupport.button(logger, "Enable Logging").doClick();
		JToggleButton start = (JToggleButton) TestSupport.button(generator, "Start");
		start.doClick();
		JTable calls = (JTable) TestSupport.find(logger, JTable.class);
		for (int n = 0; n < 100 && calls.getRowCount() < 8 && errors.isEmpty(); n++) {
			Thread.sleep(100);
		}
		start.doClick();
		assertTrue(errors.toString(), errors.isEmpty());
		assertTrue("the logger lists " + calls.getRowCount() + " calls", calls.getRowCount() >= 8);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		assertTrue("the generator lists no calls", generated.getModel().getSize() > 0);
		assertTrue("list events off the event thread: " + offEventThread.size(), offEventThread.isEmpty());
		// the generator sends its eight test calls in turn, so any eight rows in a row hold all three RPCs
		Set names = new HashSet();
		for (int i = 0; i < 8; i++) {
			names.add(calls.getValueAt(i, 0).toString());
			assertEquals("OK", calls.getValueAt(i, 1));
		}
		assertEquals(new HashSet(Arrays.asList(new String[] {"XWB EXAMPLE ECHO STRING", "XWB EXAMPLE WPTEXT",
			"XHD TEST INPUT LIST"})), names);
	}

	/** The component of a visualComponent extension, made as the desktop makes it. */
	private Container component(String id) throws Exception
	{
		IConfigurationElement[] components =
			runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		for (int i = 0; i < components.length; i++) {
			if (id.equals(components[i].getAttribute("id"))) {
				return ((IVisualComponent) components[i].createExecutableExtension("class")).getComponent();
			}
		}
		fail("no component " + id);
		return null;
	}
}
