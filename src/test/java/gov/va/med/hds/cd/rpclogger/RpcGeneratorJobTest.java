package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.rpclogger.uitest.RpcLoggerTest;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListModel;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * The RPC generator of the RPC logger's test registry (RpcLoggerTestRegistry.xml, the generator's
 * own start) sends the standard test calls (ECHO, TEXT, LIST) to the stand-in VistA server and
 * lists them. Run from the repository root.
 */
public class RpcGeneratorJobTest extends TestCase
{
	private VistaServer server;
	private TestRuntime runtime;
	private ISecurity security;

	protected void tearDown() throws Exception
	{
		try {
			security.logout();
		} finally {
			runtime.shutdown();
			server.stop();
		}
	}

	public void testGeneratesTheTestCalls() throws Exception
	{
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readPluginDescriptors(RpcLoggerTest.class.getResourceAsStream("RpcLoggerTestRegistry.xml"));
		runtime.readSettings(TestSupport.settings(server, ""));
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		IConfigurationElement[] components =
			runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		Container generator = null;
		for (int i = 0; i < components.length; i++) {
			if (components[i].getAttribute("id").endsWith("uitest.RpcGeneratorPerspective")) {
				generator = ((IVisualComponent) components[i].createExecutableExtension("class")).getComponent();
			}
		}
		JToggleButton start = (JToggleButton) TestSupport.button(generator, "Start");
		start.doClick();
		ListModel calls = ((JList) TestSupport.find(generator, JList.class)).getModel();
		for (int n = 0; n < 100 && calls.getSize() < 10; n++) {
			Thread.sleep(100);
		}
		start.doClick();
		Set names = new HashSet();
		for (int i = 0; i < 10; i++) {
			names.add(calls.getElementAt(i));
		}
		assertEquals(3, names.size());
		assertTrue(names.toString(), names.contains("ECHO") && names.contains("TEXT") && names.contains("LIST"));
	}
}
