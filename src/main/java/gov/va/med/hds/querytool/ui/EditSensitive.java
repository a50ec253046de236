/*
 * Lets the user pick which sensitive patients go into a report. It has a header at the top, a
 * split pane in the middle with a check list on the left and a read-only message area on the
 * right, and continue and cancel buttons below. setQueryModel binds the buttons and the select-all
 * and select-none controls to named query actions and installs an empty list adapter. initialize()
 * then points the message area and the adapter at the run model's sensitive data. When a list
 * selection settles, the "select.sensitive" action gets event 29 carrying the chosen patient item.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that lets the user choose which sensitive patients are included in the report.
 */
public class EditSensitive extends JPanel implements IEditSensitive
	{
	private IQueryTool qt;
	private JButton continueButton = new JButton();
	private JButton cancelButton = new JButton();
	private ICheckListPanel checkListPanel = new CheckListPanel();
	/**
	 * Created in setQueryModel, so it is null until then; initialize() fills it.
	 */
	private ISensitiveAdapter sensitivePatients;
	private JTextArea messageBox = new JTextArea();
	private JScrollPane messageScrollPane = new JScrollPane(messageBox);
	private Action selectAction;
	private ListSelectionListener selectionListener = new ListSelectionListener()
							{
							public void valueChanged(ListSelectionEvent e)
								{
								// Skips changes that are still adjusting, so one event goes out
								// per finished selection; nothing is sent before setQueryModel has
								// set an action.
								if (selectAction != null && !e.getValueIsAdjusting())
									fireSelectedEvent();
								}
							};
	public EditSensitive()
		{
		super();
		setLayout(new BorderLayout());
		setupMessageTop();
		setupCheckListCenter();
		setupButtonBottom();
		}
	private void setupButtonBottom()
		{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue on both sides and between the buttons spreads them evenly across the row.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(continueButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		add(buttonPanel, BorderLayout.SOUTH);
		}
	private void setupCheckListCenter()
		{
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		messageBox.setEditable(false);
		messageBox.setLineWrap(false);
		// The text area takes the panel's colours so that it reads like a label, not an input
		// field.
		messageBox.setForeground(getForeground());
		messageBox.setBackground(getBackground());
		checkListPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		checkListPanel.addListSelectionListener(selectionListener);
		splitPane.add((JComponent) checkListPanel, JSplitPane.LEFT);
		splitPane.add(messageScrollPane, JSplitPane.RIGHT);
		add(splitPane, BorderLayout.CENTER);
		}
	private void setupMessageTop()
		{
		JPanel messagePanel = new JPanel(new BorderLayout());
		JLabel headerLabel = new JLabel("Sensitive Patient Preview");
		headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
		messagePanel.add(headerLabel, BorderLayout.NORTH);
		JLabel headerLabel2 = new JLabel("Select the sensitive patients to include in the report.");
		messagePanel.add(headerLabel2, BorderLayout.CENTER);
		add(messagePanel, BorderLayout.NORTH);
		}
	public void setQueryModel(IQueryTool model)
		{
		qt = model;
		continueButton.setAction(qt.getQueryAction("Continue Query"));
		cancelButton.setAction(qt.getQueryAction("Back to Report Selection"));
		checkListPanel.setSelectAllAction(qt.getQueryAction("Select All"));
		checkListPanel.setSelectNoneAction(qt.getQueryAction("Select None"));
		selectAction = qt.getQueryAction("select.sensitive");
		// A new adapter on each call; it shows nothing until initialize() gives it the patient
		// list.
		sensitivePatients = new SensitiveAdapter();
		checkListPanel.setListModel(sensitivePatients);
		}
	/** Test routine for the EditSensitive class. */
	public static final void main(String[] args)
		{
		try
			{
			// If this look and feel cannot be installed, the error is printed and the test frame
			// still opens.
			UIManager.setLookAndFeel(new DesktopLookAndFeel(EditSensitive.class.getClassLoader()));
			}
		catch (UnsupportedLookAndFeelException e)
			{
			e.printStackTrace();
			}
		JFrame frame = new JFrame("EditSensitive");
		EditSensitive editSensitive = new EditSensitive();
		frame.getContentPane().add(editSensitive);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
		}
	protected void fireSelectedEvent()
		{
		ISensitiveListItem item = null;
		int[] indices = null;
		// An item is looked up only when exactly one index is selected. For example, {3} sends
		// item 3 of the sensitive patient list, while {} or {1,4} send null.
		if ((indices = checkListPanel.getSelectedIndices()).length == 1)
			item = qt.getRunModel().getSensitiveDataModel().getSensitivePtList().getItem(indices[0]);
		IQueryActionEvent event = new QueryActionEvent(this, 29);
		event.setNewValue(item);
		selectAction.actionPerformed((ActionEvent) event);
		}
	public void initialize()
		{
		// Before setQueryModel, or while the run model has no sensitive data, this leaves the
		// panel unchanged.
		if (	qt != null && qt.getRunModel() != null
			&& qt.getRunModel().getSensitiveDataModel() != null)
			{
			// The message area shares its document with the data model, so it shows that model's
			// message text directly.
			messageBox.setDocument(qt.getRunModel().getSensitiveDataModel().getSensitiveMessageModel());
			sensitivePatients.setModel(qt.getRunModel().getSensitiveDataModel().getSensitivePtList());
			}
		}
	public void unInitialize()
		{
		}
	}
