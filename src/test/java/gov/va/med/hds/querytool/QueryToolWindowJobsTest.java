package gov.va.med.hds.querytool;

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

	/** J6: the date range editor sets a parameter's values; the patient list editor offers its sources. */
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
				editor.setValues(Arrays.asList(new String[] { "T-30:T" }));
				return new Integer(JOptionPane.OK_OPTION);
			}
		});
		perform("Edit Parameter...", range);
		answer.join();
		assertNotNull(seen[0]);
		assertEquals("T-30:T", range.getValues().get(0).toString());

		IValue patients = value(qt.getCurrentQuery(), "Patient.ListSource");
		answer = answer(new Answer()
		{
			public Object answer(JDialog dialog, IRunnableEditorPanel editor)
			{
				JTabbedPane tabs = (JTabbedPane) find((Container) editor, JTabbedPane.class);
				seen[1] = tabs == null ? null : new Integer(tabs.getTabCount());
				return new Integer(JOptionPane.CANCEL_OPTION);
			}
		});
		perform("Edit Parameter...", patients);
		answer.join();
		// clinic appointments, ward, personal/team, specialty, provider and (with the key) the Hep C registry
		assertEquals(new Integer(6), seen[1]);
	}

	/** J9: the results view of a report run shows the rows found; its picture is saved. */
	public void testResultsView() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		value(qt.getCurrentQuery(), "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:", "w:2:" }));
		perform("View Report", null);
		awaitEvent(11);
		ISensitiveList sensitive = qt.getRunModel().getSensitiveDataModel().getSensitivePtList();
		for (int n = 0; n < 100 && sensitive.getSize() == 0; n++) {
			Thread.sleep(100);
		}
		perform("Select All", null);
		perform("Continue Query", null);
		awaitEvent(12);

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
		Thread.sleep(1500);
		final BufferedImage image = new BufferedImage(900, 560, BufferedImage.TYPE_INT_RGB);
		final JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				table[0] = (JTable) find(frame.getContentPane(), JTable.class);
				frame.getContentPane().paint(image.getGraphics());
			}
		});
		ImageIO.write(image, "png", new File("/tmp/querytool-results.png"));
		frame.dispose();
		assertNotNull("results table shown", table[0]);
		assertEquals(2, table[0].getRowCount());
		assertEquals("BRANDT,MILES", table[0].getValueAt(0, 0));
	}

	/** what the answering thread does with an editor dialog; returns the option chosen */
	interface Answer
	{
		Object answer(JDialog dialog, IRunnableEditorPanel editor);
	}

	/** answers the next dialog that holds a parameter editor */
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
							final JOptionPane pane = (JOptionPane) find(d.getContentPane(), JOptionPane.class);
							IRunnableEditorPanel editor = (IRunnableEditorPanel) find(d.getContentPane(),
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

	private static Component find(Container c, Class type)
	{
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static IValue value(IQuery query, String constraintName) throws InterruptedException
	{
		for (int n = 0; n < 100; n++) {
			for (Iterator i = query.getConstraints().iterator(); i.hasNext();) {
				IValue v = (IValue) i.next();
				if (constraintName.equals(v.getConstraintName())) {
					return v;
				}
			}
			Thread.sleep(100);
		}
		fail("no " + constraintName);
		return null;
	}
}
