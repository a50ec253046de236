/*
 * Shows a prompt label above a single-selection AssertList in a scroll pane. Listener
 * registration, the model and selection calls are all forwarded to that list. Two listener kinds
 * are offered: IAssertListener through the user-selection methods, and ordinary
 * ListSelectionListener. Each add has a matching remove. The constructor builds the layout once
 * through init.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * The <code>ChooseSearchPanel</code> has a list of <code>IAssert</code>s
 */
public class ChooseSearchPanel extends JPanel
{
	/* Public */
	public ChooseSearchPanel() { init(); }
	/* Methods */
	public void addUserSelectionListener(IAssertListener listener) {
  	// Assert listeners are kept by the AssertList itself, separate from its list selection
  	// listeners below.
  	reportList.addAssertListener(listener);
  }
	public void addListSelectionListener(ListSelectionListener listener) {
  	reportList.addListSelectionListener(listener); 
  }
	public void setModel(ListModel listModel) {
  	reportList.setModel(listModel);
  }
	public int getSelectedIndex() {
  	return reportList.getSelectedIndex();
  }
	public Object getSelectedValue() {
  	return reportList.getSelectedValue();
  }
	/**
	 * Demonstration entry point that shows an empty panel in its own frame, exiting the program on
	 * close.
	 */
	public static final void main(String[] args)
	{
		JFrame frame = new JFrame("ChooseSearchPanel");
		ChooseSearchPanel chooseSearchPanel = new ChooseSearchPanel();
		frame.getContentPane().add(chooseSearchPanel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
	}
	
	/* Internal */
	/* Instance Members */
	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JLabel label = new JLabel();
  private JScrollPane listScroll = new JScrollPane();
  private AssertList reportList = new AssertList();
  
	/* General Methods */
  /** Initializes the panel. */
  private void init() { 
    // The panel stacks topPanel above bottomPanel, and each lays out its own content left to
    // right.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

    label.setText("Choose or create a query search report");
    
    this.add(topPanel);
    
    // The list.
    listScroll.getViewport().add(reportList);
    // The list sits in the scroll pane's viewport, so long report lists scroll rather than stretch
    // the panel.
    bottomPanel.add(listScroll);

    this.add(bottomPanel);
    
    // The label in the top panel, with NO BUTTONS.
    topPanel.add(label);
    // The glue after the label takes the spare width, holding the label at the left edge.
    topPanel.add(Box.createHorizontalGlue());
 
    // Setup the Assert List's selection model.
    reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public void removeUserSelectionListener(IAssertListener l) {
  	reportList.removeAssertListener(l);
  }

  public void removeListSelectionListener(ListSelectionListener l) {
  	reportList.removeListSelectionListener(l);
  }

  /**
   * Selecting and then scrolling to the same index keeps a report chosen from code in view.
   */
  public void setSelectedIndex(int index) {
  	reportList.setSelectedIndex(index);
  	reportList.ensureIndexIsVisible(index);
  }
}
