/*
 * setUp starts the configurator, the CCOW desktop core and the RPC logger plugins and logs in, and
 * each test builds a fresh panel through loggerPanel. The first test turns logging on, causes one
 * configuration fetch, waits for its row and detail text, then walks the Lists tree. The second
 * feeds fifteen failed calls straight into the table model and lowers the row limit. Components
 * are looked up by type and the first match is taken, so the checks depend on the panel's
 * component order.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.ServicesFixture;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

/**
 * The RPC Logger perspective's component, made from its visualComponent extension: its Log tab
 * records a call made through the M layer (stand-in VistA server) and shows the call's detail;
 * its Lists tab lists the option contexts and RPCs of the plugins' descriptors.
 */
public class RpcLoggerJobTest extends ServicesFixture
{
	protected void setUp() throws Exception
	{
		start(new String[] { IConfigurator.PLUGIN_ID, "gov.va.med.hds.cd.ccow.desktop.core",
			IRpcLoggerConstants.PLUGIN_ID }, "");
		login();
	}

	public void testLogsACallAndListsTheDescriptorsRpcs() throws Exception
	{
		Container panel = loggerPanel();

		// The first toggle button is taken as the logging switch; it is clicked through
		// invokeAndWait so logging is on before the configuration call below is made.
		final JToggleButton enable = (JToggleButton) TestSupport.findAll(panel, JToggleButton.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				enable.doClick();
			}
		});
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		// Fetching prism's configuration goes through the M layer and is the one call the table is
		// expected to record.
		configurator.getConfiguration("gov.va.med.hds.cd.prism", 20000);
		final JTable table = (JTable) TestSupport.findAll(panel, JTable.class).get(0);
		// Waits up to 100 times 100 ms for a first row; afterwards exactly one row is required.
		for (int n = 0; n < 100 && table.getRowCount() == 0; n++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		// Column 0 holds the logged event object itself and column 1 its status text.
		RPCLogEventObject call = (RPCLogEventObject) table.getValueAt(0, 0);
		assertEquals("XHD GET CONFIGURATION", call.request.getCallName());
		assertEquals("OK", table.getValueAt(0, 1));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				table.setRowSelectionInterval(0, 0);
			}
		});
		JEditorPane detail = (JEditorPane) TestSupport.findAll(panel, JEditorPane.class).get(0);
		// The detail pane fills after the selection and not at once, so this waits up to about ten
		// seconds for the configuration's plugin id to appear.
		for (int n = 0; n < 100 && detail.getText().indexOf("gov.va.med.hds.cd.prism") < 0; n++) {
			Thread.sleep(100);
		}
		assertTrue(detail.getText(), detail.getText().indexOf("XHD GET CONFIGURATION") >= 0);
		assertTrue(detail.getText(), detail.getText().indexOf("gov.va.med.hds.cd.prism") >= 0);

		// Lists tab: option context -> RPCs, from every descriptor in the registry
		JTree options = (JTree) TestSupport.findAll(panel, JTree.class).get(0);
		TreeModel model = options.getModel();
		List rpcs = null;
		// Scans the root's children for the option context whose text contains the name and
		// collects its children's strings. rpcs stays null if no such context exists, and
		// assertNotNull then fails.
		for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
			Object context = model.getChild(model.getRoot(), i);
			if (context.toString().indexOf("XHDXC DESKTOP Version=1.0") >= 0) {
				rpcs = new ArrayList();
				for (int j = 0; j < model.getChildCount(context); j++) {
					rpcs.add(model.getChild(context, j).toString());
				}
			}
		}
		assertNotNull(rpcs);
		assertTrue(rpcs.toString(), rpcs.contains("XHD PUT PARAMETER"));
		assertTrue(rpcs.toString(), rpcs.contains("CONVERT ICN TO DFN"));
	}

	public void testLoweringTheLimitKeepsTheSelectedCall() throws Exception
	{
		Container panel = loggerPanel();
		final JTable table = (JTable) TestSupport.findAll(panel, JTable.class).get(0);
		final JTextField max = (JTextField) TestSupport.findAll(panel, JTextField.class).get(0);
		final RPCLogEventObject[] calls = new RPCLogEventObject[15];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				for (int i = 0; i < calls.length; i++) {
					// Each call has an Exception as its last argument and is delivered through the
					// table model cast to IRPCLogListener. This runs inside the runnable, so rows
					// and selection change on the event thread.
					calls[i] = new RPCLogEventObject(this, new CallRequest("CALL " + i), null, new Exception("failed"));
					((IRPCLogListener) table.getModel()).callExecuted(calls[i]);
				}
				table.setRowSelectionInterval(12, 12);
				// 15 rows, limit 10: the 5 oldest go, and call 12 moves to row 7
				max.setText("10");
				// postActionEvent fires the field's action listeners directly, as pressing Enter
				// would, so the asserts after invokeAndWait see the limit applied.
				max.postActionEvent();
			}
		});
		assertEquals(10, table.getRowCount());
		assertEquals(7, table.getSelectedRow());
		assertSame(calls[12], table.getValueAt(7, 0));
	}

	/** the panel of the RPC Logger perspective's component, made from its visualComponent extension */
	private Container loggerPanel() throws Exception
	{
		// Scans every visualComponent extension for the logger's id and creates its class;
		// assertNotNull fails the test when none matches.
		IConfigurationElement[] components =
			runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		IVisualComponent logger = null;
		for (int i = 0; i < components.length; i++) {
			if ("gov.va.med.hds.cd.rpclogger.RpcLoggerPerspective".equals(components[i].getAttribute("id"))) {
				logger = (IVisualComponent) components[i].createExecutableExtension("class");
			}
		}
		assertNotNull(logger);
		return logger.getComponent();
	}
}
