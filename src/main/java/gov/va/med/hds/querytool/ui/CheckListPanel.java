/*
 * Puts a CheckList in a scroll pane with a centred row of two buttons beneath it. Selection
 * listeners, selected indices and the list model pass straight through to the CheckList. The
 * buttons have no behaviour or text until actions are supplied through the two setters. main shows
 * the panel alone in a frame.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.checklist.CheckList;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Title: CheckList Panel</p>
 * <p>Description: A JPanel that contains a CheckList together with "Select All"
 * and "Select None" buttons</p>
 *
 */
public class CheckListPanel extends JPanel 
	implements ICheckListPanel
{

	public CheckListPanel()
	{
		setLayout(new BorderLayout());

		// The list & model.
		checkListScrollPane = new JScrollPane(checkList);
		// The CENTER region takes all spare space, so the list grows with the panel while the
		// SOUTH button row keeps its preferred height.
		add(checkListScrollPane, BorderLayout.CENTER);
		
		// The buttons.
		JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(3,3,3,3));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue on both sides centres the two buttons, with a fixed 15-pixel strut between them.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(selectAllButton);
		buttonPanel.add(Box.createHorizontalStrut(15));
		buttonPanel.add(selectNoneButton);
		buttonPanel.add(Box.createHorizontalGlue());
		add(buttonPanel, BorderLayout.SOUTH);	
	}

	public void setSelectAllAction(Action action)
	{
		// Swing's setAction takes the button's text, icon and enabled state from the action, so
		// the action supplies the button's label.
		selectAllButton.setAction(action);
	}

	public void setSelectNoneAction(Action action)
	{
		selectNoneButton.setAction(action);
	}
	
	public void setListModel(ListModel model)
	{
		checkList.setModel(model);
	}

	/** Main method for testing and demonstration use only. */
	public static final void main(String[] args)
	{
		JFrame frame = new JFrame("CheckListPanel");

		CheckListPanel checkListPanel = new CheckListPanel();
		frame.getContentPane().add(checkListPanel);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
		frame.pack();
		frame.show();
	}

	public void addListSelectionListener(ListSelectionListener listListener)
	{
		// Listeners go on the CheckList's selection model, and removal must use the same path to
		// find them.
		checkList.getSelectionModel().addListSelectionListener(listListener);
		return;
	}

	public void removeListSelectionListener(ListSelectionListener listListener)
	{
		checkList.getSelectionModel().removeListSelectionListener(listListener);
		return;		
	}
	
	public int[] getSelectedIndices()
	{
		return checkList.getSelectedIndices();
	}

	/* Internal */
	private CheckList checkList = new CheckList();
	private JButton selectAllButton = new JButton();
	private JButton selectNoneButton = new JButton();
	/**
	 * Assigned in the constructor, which runs after the field initializers, so checkList already
	 * exists when the scroll pane wraps it.
	 */
	private JScrollPane checkListScrollPane;
}
