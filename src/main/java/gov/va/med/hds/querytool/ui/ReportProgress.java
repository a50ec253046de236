package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * This object will be added to the tabbed pane in the Query Tool when a query 
 * is running.  It will show the number of patients evaluated and excluded by a 
 * query search, as well as a small animated widget to show the query system is "alive".
 *
 */
public class ReportProgress extends JPanel implements IReportProgress {

  private static final String searchingText = "Searching...";
  // set by startWaiting() and cleared by stopWaiting()
  private boolean waiting = false;
  private IQueryTool qt;
  private Timer uiUpdateTimer;
  private JButton stopButton = new JButton();
  /**
   * Groups thousands with no decimals: 1234567 shows as 1,234,567, and 0 shows as 0.
   */
  private DecimalFormat decimalFormat = new DecimalFormat("#,###,##0");
  private JLabel evaluatedLabel = new JLabel(decimalFormat.format(0));
  private JLabel excludedLabel = new JLabel(decimalFormat.format(0));
  private JLabel totalLabel = new JLabel(decimalFormat.format(0));
  private JLabel statusLabel = new JLabel();
  
  /**
   * Index into twizzleArray, kept within 0..3 by updateTwizzle.
   */
  private int twizzleCount;
  private char twizzleArray[] = {'|','/','-','\\'};
  private JLabel searchingLabel = new JLabel(searchingText);

  /**
   * Updates the progress counts using an instance of java.swing.Timer.
   */
  private ActionListener timerListener = new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      updateCounts();
    }
  };

  /** Creates new ReportProgress */
  public ReportProgress() {
    super();

    putClientProperty("HelpID", "gov.va.med.hds.querytool.StoppingAQuery");
    
    this.setBorder(new EmptyBorder(3,3,3,3));
    // Ticks every 200 ms on the Swing event thread. It stays stopped until startWaiting, so
    // nothing polls before a query runs.
    uiUpdateTimer = new Timer(200, timerListener);
    uiUpdateTimer.stop();
    

    // Use a BorderLayout to accomodate the stop button - the north label
    // and the reports display in the center
    this.setLayout(new BorderLayout());
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(stopButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.setBorder(new EmptyBorder(5,3,3,3));
    this.add(buttonPanel, BorderLayout.SOUTH);
    
    // label north of the info panel
    JLabel exLabel = new JLabel("Executing Query...");
    exLabel.setFont(exLabel.getFont().deriveFont(Font.BOLD));
    this.add(exLabel, BorderLayout.NORTH);
    
    // Place the count labels north of the query definition panel.
    // These counts change to provide status as each patient is processed.
    statusLabel.setText(null);

    // inner panel for count labels and query definition panel,
    // using BorderLayout with the counts placed at the north
    JPanel countAndQueryDefnPanel = new JPanel();
    countAndQueryDefnPanel.setLayout(new BorderLayout());
    
    JPanel countPanel = new JPanel();
    countPanel.setLayout(new GridBagLayout());
    // Column 0, next free row, and labels padded 10 pixels wider. searchingLabel lands in row 0,
    // and later rows are set explicitly.
    GridBagConstraints c = new GridBagConstraints(
      0,GridBagConstraints.RELATIVE,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0),10,0);

    countPanel.add(searchingLabel, c);
    c.gridy = 1;

    countPanel.add(new JLabel("Patients Evaluated by Search:"),c);
    c.gridy = 1;
    c.gridx = 1;
    evaluatedLabel.setHorizontalAlignment(JLabel.RIGHT);
    // A fixed preferred width keeps the count column steady as the numbers grow.
    evaluatedLabel.setPreferredSize(new Dimension(40,evaluatedLabel.getPreferredSize().height));
    countPanel.add(evaluatedLabel,c);
    c.gridy = 2;
    c.gridx = 0;
    countPanel.add(new JLabel("Patients Excluded by Screen:"),c);
    c.gridy = 2;
    c.gridx = 1;
    excludedLabel.setHorizontalAlignment(JLabel.RIGHT);
    excludedLabel.setPreferredSize(new Dimension(40,excludedLabel.getPreferredSize().height));
    countPanel.add(excludedLabel,c);
    
    c.gridy = 3;
    c.gridx = 0;
    countPanel.add(new JLabel("Total Records Found:"),c);
    c.gridy = 3;
    c.gridx = 1;
    totalLabel.setHorizontalAlignment(JLabel.RIGHT);
    totalLabel.setPreferredSize(new Dimension(40,totalLabel.getPreferredSize().height));
    countPanel.add(totalLabel,c);
    
    c.gridy = 4;
    c.gridx = 0;
    statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
    
    countPanel.add(statusLabel,c);
    
    countAndQueryDefnPanel.add(countPanel, BorderLayout.NORTH);
    this.add(countAndQueryDefnPanel, BorderLayout.CENTER);
    
  }

  public void setQueryModel(IQueryTool queryTool) {
    // Polling stops before the model changes, and the caller must call startWaiting again.
    if (waiting) {
      stopWaiting();
    }
    qt = queryTool;
    if (qt != null) {
      // With a null model, the stop button keeps its previous action.
      this.stopButton.setAction(qt.getQueryAction("Stop"));
    }
  }

  public void startWaiting() {
    waiting = true;
    // restart resets the delay, so the first update comes 200 ms later.
    uiUpdateTimer.restart();
  }

  public void stopWaiting() {
    waiting = false;
    uiUpdateTimer.stop();
  }

  private void updateCounts() {
    // The counts keep their last values while there is no tool or run model.
    if (qt == null || qt.getRunModel() == null) {
      return;
    }
    totalLabel.setText(decimalFormat.format(qt.getRunModel().getRowCount()));
    evaluatedLabel.setText(decimalFormat.format(qt.getRunModel().getPatientCount()));
    excludedLabel.setText(decimalFormat.format(qt.getRunModel().getScreenedCount()));
    updateTwizzle();
  }

  private void updateTwizzle() {
    // The count advances before it is read, so starting from 0 the ticks show '/', '-', '\', '|'
    // and then repeat.
    twizzleCount = ++twizzleCount % twizzleArray.length;
    searchingLabel.setText(searchingText + twizzleArray[twizzleCount]);
  }
  
  /** The main is for debug purposes only. */
  public final static void main(String[] args) {
    JFrame frame = new JFrame("ReportProgress");
    ReportProgress reportProgress = null;
    reportProgress = new ReportProgress();
    frame.getContentPane().add(reportProgress);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }

  public void setMessage(String message) {
    // While waiting, the next timer tick overwrites this text with the searching indicator.
    searchingLabel.setText(message);
  }
  
  public void initialize() {}
  public void unInitialize() {}
}
