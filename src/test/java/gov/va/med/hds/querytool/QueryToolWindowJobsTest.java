package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.testsupport.TestSupport;

import gov.va.med.hds.querytool.ui.IQueryPageDispatch;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The query tool jobs that show windows, with the query tool UI plugin (page dispatcher) started: parameter
 * editors in their modal dialogs, and the results view (saved as a screenshot to /tmp/querytool-results.png).
 */
public class QueryToolWindowJobsTest extends QueryToolFixture
{
	private IQueryPageDispatch ui;

	protected void setUp() throws Exception
	{
		super.setUp();
		ui = (IQueryPageDispatch) runtime.getPluginInstance("gov.va.med.hds.querytool.ui");
	}

	/**
	 * The date range editor sets a parameter's values; the order status editor opens on the query's statuses; the
	 * patient selection editor sets the query's patient lists.
	 */
	public void testEditParameters() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		IValue range = value(qt.getCurrentQuery(), "Search.DateRange");
		final Object[] seen = new Object[2];
		Thread answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, IRunnableEditorPanel editor)
			{
				seen[0] = dialog.getTitle();
				click((Container) editor, "Past Month");
				return new Integer(JOptionPane.OK_OPTION);
			}
		});
		perform("Edit Parameter...", range);
		answer.join();
		assertNotNull(seen[0]);
		for (int n = 0; n < 50 && !"T-30:T".equals(range.getValues().get(0).toString()); n++) {
			Thread.sleep(100); // the dialog closes on the event thread
		}
		assertEquals("T-30:T", range.getValues().get(0).toString());

		IValue status = value(qt.getCurrentQuery(), "Order.Status");
		answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, IRunnableEditorPanel editor)
			{
				seen[1] = editor.getValues();
				return new Integer(JOptionPane.CANCEL_OPTION);
			}
		});
		perform("Edit Parameter...", status);
		answer.join();
		// the order status editor opens on the query's statuses (partial results, pending)
		assertEquals(Arrays.asList(new String[] { "9", "5" }), seen[1]);

		// the patient selection editor: choose ward 4 East on its Ward tab and add it to the selected lists
		final IValue source = value(qt.getCurrentQuery(), "Patient.ListSource");
		answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, final IRunnableEditorPanel editor)
			{
				final Container[] tab = new Container[1];
				try {
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							JTabbedPane tabs = (JTabbedPane) TestSupport.find((Container) editor, JTabbedPane.class);
							tabs.setSelectedIndex(tabs.indexOfTab("Ward"));
							tab[0] = (Container) tabs.getSelectedComponent();
							javax.swing.JList wards = (javax.swing.JList) TestSupport.find(tab[0], javax.swing.JList.class);
							for (int i = 0; i < wards.getModel().getSize(); i++) {
								if ("4 East".equals(((gov.va.med.hds.cd.spectrum.longlist.IBufferItem) wards.getModel()
									.getElementAt(i)).getValue())) {
									wards.setSelectedIndex(i);
								}
							}
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				click(tab[0], ">");
				return new Integer(JOptionPane.OK_OPTION);
			}
		});
		perform("Edit Parameter...", source);
		answer.join();
		for (int n = 0; n < 50 && !source.getValues().contains("w:2:"); n++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList(new String[] { "w:2:" }), source.getValues());
		assertEquals("Ward: 4 East", source.getDefaultDisplayText());
	}

	/**
	 * A parameter with no editor (the placeholder shown while a query's data loads) opens none, and the
	 * pages keep their cursor.
	 */
	public void testParameterWithoutEditorKeepsCursor() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		perform("Edit Parameter...", new gov.va.med.hds.querytool.types.Empty());
		awaitEvent(6);
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// the event is handled on the event thread
			}
		});
		assertEquals(java.awt.Cursor.DEFAULT_CURSOR, ui.getQueryPages().getCursor().getType());
	}

	/**
	 * The results view of a report run shows the rows found (its picture is saved), and the results
	 * give a printable first page.
	 */
	public void testResultsView() throws Exception
	{
		// the pages are on screen from the start, as in the desktop's queryTool perspective
		final JFrame frame = new JFrame("Query Tool");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.getContentPane().add(ui.getQueryPages());
				frame.setSize(900, 560);
				frame.setVisible(true);
			}
		});
		runIncompleteOrders("Select All");

		Thread.sleep(1500);
		final BufferedImage image = new BufferedImage(900, 560, BufferedImage.TYPE_INT_RGB);
		final JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				table[0] = (JTable) TestSupport.find(frame.getContentPane(), JTable.class);
				frame.getContentPane().paint(image.getGraphics());
			}
		});
		ImageIO.write(image, "png", new File("/tmp/querytool-results.png"));

		// F1 on the results page shows its topic from the root help set's map
		((gov.va.med.hds.cd.help.IHelp) runtime.getPluginInstance("gov.va.med.hds.cd.help")).setRootPane(frame.getRootPane());
		for (int n = 0; n < 50 && !table[0].isFocusOwner(); n++) {
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					frame.toFront();
					table[0].requestFocusInWindow();
				}
			});
			Thread.sleep(100);
		}
		frame.getRootPane().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke("F1")).actionPerformed(
			new java.awt.event.ActionEvent(table[0], java.awt.event.ActionEvent.ACTION_PERFORMED, null));
		javax.help.JHelp help = null;
		for (int n = 0; n < 100 && help == null; n++) {
			Thread.sleep(100);
			java.awt.Frame[] frames = java.awt.Frame.getFrames();
			for (int i = 0; i < frames.length && help == null; i++) {
				if (frames[i] != frame && frames[i].isShowing()) {
					help = (javax.help.JHelp) TestSupport.find(frames[i], javax.help.JHelp.class);
					if (help != null) {
						frames[i].dispose();
					}
				}
			}
		}
		assertNotNull("help window", help);
		assertEquals("gov.va.med.hds.querytool.dtr", help.getModel().getCurrentID().id);

		// the row of a patient without flags opens no flag dialog, that of a flagged patient does
		for (int row = 1; row >= 0; row--) {
			final int r = row;
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					table[0].setRowSelectionInterval(r, r);
				}
			});
			Thread.sleep(1500);
		}
		final Window flags = TestSupport.waitForWindow("Patient Record Flags");
		javax.swing.JList flagList = (javax.swing.JList) TestSupport.find(flags, javax.swing.JList.class);
		assertEquals(1, flagList.getModel().getSize());
		assertEquals("BEHAVIORAL", flagList.getModel().getElementAt(0));
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				TestSupport.button(flags, "Close").doClick();
			}
		});
		frame.dispose();
		assertNotNull("results table shown", table[0]);
		assertEquals(2, table[0].getRowCount());
		assertEquals("BRANDT,MILES", table[0].getValueAt(0, 0));

		// the page the print plugin is handed for the results (rendered here instead of on a printer)
		gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel criteria = new gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel();
		HTMLQueryTextFactory.updateText(criteria, qt.getCurrentQuery());
		java.awt.print.Printable page = new gov.va.med.hds.querytool.ui.printables.QueryResultTablePrintable(runtime,
			table[0], criteria, "December 17, 2026", qt.getCurrentQuery());
		BufferedImage paper = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = paper.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 612, 792);
		g.setColor(java.awt.Color.BLACK);
		assertEquals(java.awt.print.Printable.PAGE_EXISTS, page.print(g, new java.awt.print.PageFormat(), 0));
		ImageIO.write(paper, "png", new File("/tmp/querytool-print.png"));
	}

	/**
	 * The orderable item and document title editors list the entries of the filter they open on (the first
	 * order set and document class, both Consults).
	 */
	public void testFilteredLists() throws Exception
	{
		perform("Create Custom Query...", null);
		IQuery query = qt.getCurrentQuery();
		String[][] tags = { { "2000500", "Order.Search", "2012500", "Order.Orderable" },
			{ "4000500", "Document.Search", "4011500", "Document.Title" } };
		for (int n = 0; n < tags.length; n++) {
			query.getConstraints().setTag(tags[n][0]);
			value(query, tags[n][1]);
			query.getConstraints().setTag(tags[n][2]);
			final java.util.List listed = new java.util.ArrayList();
			Thread answer = answer(new Answer()
			{
				public Object answer(JDialog dialog, IRunnableEditorPanel editor)
				{
					javax.swing.ListModel in = ((javax.swing.JList) TestSupport.find((Container) editor,
						javax.swing.JList.class)).getModel();
					for (int i = 0; i < 50 && in.getSize() == 0; i++) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							break;
						}
					}
					for (int i = 0; i < in.getSize(); i++) {
						listed.add(((gov.va.med.hds.cd.spectrum.longlist.IBufferItem) in.getElementAt(i)).getValue());
					}
					return new Integer(JOptionPane.CANCEL_OPTION);
				}
			});
			perform("Edit Parameter...", value(query, tags[n][3]));
			answer.join();
			assertEquals(tags[n][3], Arrays.asList(new String[] { "Cardiology Consult" }), listed);
		}
	}

	/**
	 * The consulting service editor opens on the report's all-services entry, and the report run on it
	 * finds the consult of a service under it.
	 */
	public void testConsultServiceEditorAndAllServicesRun() throws Exception
	{
		perform("Select Query", item("Consult Follow-up"));
		final Object[] seen = new Object[2];
		Thread answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, IRunnableEditorPanel editor)
			{
				seen[0] = editor.getValues();
				seen[1] = editor.getDisplayText();
				return new Integer(JOptionPane.OK_OPTION);
			}
		});
		perform("Edit Parameter...", value(qt.getCurrentQuery(), "Consult.DisplayGroup"));
		answer.join();
		assertEquals(Arrays.asList(new String[] { "3360" }), seen[0]);
		assertEquals("ALL SERVICES", seen[1]);

		value(qt.getCurrentQuery(), "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:" }));
		perform("View Report", null);
		awaitEvent(12);
		assertEquals(1, qt.getResultsModel().getRowCount());
		assertEquals("ASHWORTH,CLARA", qt.getResultsModel().getValueAt(0, 0));
		assertEquals("Cardiology Consult: evaluate for atrial fibrillation", qt.getResultsModel().getValueAt(0, 3));
	}

	/**
	 * A report searched over the Current Fiscal Year, chosen in the date range editor, finds the orders of
	 * this fiscal year (the two orders of the last three days; October 1 to 3 would find fewer).
	 */
	public void testFiscalYearRange() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		IValue range = value(qt.getCurrentQuery(), "Search.DateRange");
		Thread answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, IRunnableEditorPanel editor)
			{
				click((Container) editor, "Current Fiscal Year");
				return new Integer(JOptionPane.OK_OPTION);
			}
		});
		perform("Edit Parameter...", range);
		answer.join();
		for (int n = 0; n < 50 && !"YF".equals(range.getValues().get(0).toString()); n++) {
			Thread.sleep(100); // the dialog closes on the event thread
		}
		runCurrentQuery("Select All");
		assertEquals(2, qt.getResultsModel().getRowCount());
	}

	/** Rename... opens a user query's wizard on its name page, and the thread that set the wizard up ends. */
	public void testRenameOpensNamePage() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		value(qt.getCurrentQuery(), "Order.Status");
		perform("saveAs.confirmed", "Orders To Rename");
		for (int n = 0; n < 100 && item("Orders To Rename") == null; n++) {
			Thread.sleep(100);
		}
		perform("Select Query", item("Orders To Rename"));
		value(qt.getCurrentQuery(), "Order.Status"); // the rename page shows the loaded query
		perform("Rename...", null);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// the page is made, and its set-up thread started, on the event thread
			}
		});
		gov.va.med.hds.querytool.ui.EditQuery edit = (gov.va.med.hds.querytool.ui.EditQuery) TestSupport.find(
			ui.getQueryPages(), gov.va.med.hds.querytool.ui.EditQuery.class);
		boolean building = true;
		for (int n = 0; n < 150 && building; n++) {
			Thread.sleep(100);
			building = false;
			for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
				building |= "Querytool setup edit".equals(((Thread) i.next()).getName());
			}
		}
		assertFalse("the set-up thread still runs", building);
		assertTrue(edit.getQueryWizardModel().getCurrentPage() instanceof gov.va.med.hds.querytool.ui.QueryFinalPage);
	}

	/** what the answering thread does with an editor dialog; returns the option chosen */
	interface Answer
	{
		Object answer(JDialog dialog, IRunnableEditorPanel editor);
	}

	/** answers the next dialog that holds a parameter editor; the thread ends when the dialog has closed */
	private static Thread answer(final Answer answer)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				long end = System.currentTimeMillis() + 15000;
				while (System.currentTimeMillis() < end) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							JDialog d = (JDialog) windows[i];
							final JOptionPane pane = (JOptionPane) TestSupport.find(d.getContentPane(), JOptionPane.class);
							IRunnableEditorPanel editor = (IRunnableEditorPanel) TestSupport.find(d.getContentPane(),
								IRunnableEditorPanel.class);
							if (pane != null && editor != null) {
								final Object option = answer.answer(d, editor);
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										pane.setValue(option);
									}
								});
								// so that the next answer can't find this dialog still open
								for (int n = 0; n < 100 && d.isShowing(); n++) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										return;
									}
								}
								return;
							}
						}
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

	/** clicks the button with the given text (on the event thread) */
	private static void click(Container c, final String text)
	{
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
				final javax.swing.AbstractButton b = (javax.swing.AbstractButton) child;
				try {
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							b.doClick();
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return;
			}
			if (child instanceof Container) {
				click((Container) child, text);
			}
		}
	}


}
