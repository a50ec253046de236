/*
 * Swing panel that lists the names of call requests an RpcGeneratorModel produces and counts them.
 * setInitializationData finds the desktop and runs hookupModels, which builds an IMumps, wraps it
 * in the generator and attaches a listening list model to the JList. Start toggles generation,
 * Clear empties the list, and the displayable-count field caps how many names are kept, dropping
 * the oldest. Generator callbacks move to the Swing event thread before they touch the list or the
 * counter.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.rpclogger.test.IRpcGeneratorModelListener;
import gov.va.med.hds.cd.rpclogger.test.RpcGeneratorModel;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class RpcGeneratorPerspective extends JPanel implements IVisualComponent {

  /**
   * Smallest accepted cap; entering 5 rewrites the field to 10 and applies a cap of 10.
   */
  private static final int MIN_LIST_SIZE = 10;
  private RpcGeneratorListModel rpcListModel; 
  private RpcGeneratorModel generator;
  private IDesktop desktop;
  
  /** Creates new form RpcGeneratorPerspective */
  public RpcGeneratorPerspective() {
    initComponents();
  }

  /**
   * The list model must exist before initMaxListLength trims it; any exception propagates to
   * setInitializationData, which reports it in a dialog.
   */
  private void hookupModels() throws Exception {
    IPluginDescriptor desc = 
        desktop.getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.rpclogger");
    // The factory is the runtime's gov.va.med.hds.cd.m plugin instance, and the IMumps is created
    // for this plugin's descriptor.
    IMumps mumps = ((IMumpsFactory)desktop.getRuntime().getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
    this.generator = new RpcGeneratorModel(mumps);
    this.rpcListModel = new RpcGeneratorListModel(generator);
    this.callList.setModel(this.rpcListModel);
    initMaxListLength();
  }
  
  /**
   * With the default text the cap starts at 100; non-numeric text makes parseInt throw and leaves
   * the old cap in place.
   */
  private void initMaxListLength() {
    maxListLength = Integer.parseInt(displayableCallCountTextField.getText() );
    rpcListModel.fixMaxListSize(maxListLength);
  }
  
  /**
   * Read on the event thread by generated(); it stays 0 until hookupModels sets it.
   */
  private int maxListLength = 0;
  /**
   * True while generating, so the next toggle stops; false, so the next toggle starts.
   */
  private boolean generate = false;
  private final String START_BUTTON_START_GENERATE = "Start";
  private final String START_BUTTON_STOP_GENERATE = "Stop";
  private JScrollPane listScrollPane;
  private JTextField callsGeneratedTextField;
  private JLabel callsGeneratedCount;
  private JLabel displayableCallCountLabel;
  private JToggleButton startButton;
  private JPanel infoPanel;
  private JTextField displayableCallCountTextField;
  private JButton clearButton;
  private JPanel listPanel;
  private JPanel buttonPanel;
  private JList callList;

  
  private void setCallsGeneratedCount( long count ) {
    this.callsGeneratedTextField.setText(String.valueOf(count));
    this.callsGeneratedTextField.validate();
  }
  
  /**
   * The button text changes before the generator call; a failed start or stop is shown in an error
   * dialog rather than thrown.
   */
  private void toggleGeneration() {
    if( generate ) {
      startButton.setText(START_BUTTON_START_GENERATE );
      try {
        generator.stop();
        startButton.validate();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null, "Could not stop generator\n" + 
        ExceptionStackTrace.getStackTrace(e), "RpcGeneratorPerspective Error", JOptionPane.ERROR_MESSAGE);
      }
      generate = false;
    } else {
      startButton.setText(START_BUTTON_STOP_GENERATE );
      startButton.validate();
      try {
        generator.start();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null, "Could not start generator\n" +
        ExceptionStackTrace.getStackTrace(e), "RpcGeneratorPerspective Error", JOptionPane.ERROR_MESSAGE);
      }
      generate = true;
    }
  }
  /**
   * Inner class so it can read the panel's maxListLength and update the calls-generated field from
   * generated().
   */
  class RpcGeneratorListModel extends AbstractListModel implements IRpcGeneratorModelListener {
    public RpcGeneratorListModel( RpcGeneratorModel model ) {
      this.model = model;
      model.addListener(this);
    }

    /**
     * Trims from the front, oldest first: 100 names with a cap of 30 gives diff 70, removes index
     * 0 seventy times and fires one removal for 0 to 69; a cap at or above the size changes
     * nothing.
     */
    public void fixMaxListSize( int maxListLength ) {
      // Runs on the event thread, as do the additions that generated() hands over.
      synchronized( list ) {
        if( list.size() > maxListLength ) {
          int diff = list.size() - maxListLength;
          for( int i = 0; i < diff; i++ ) {
            list.remove(0);
          }
          fireIntervalRemoved( this, 0, diff - 1);
        } 
      }
    }
    
    public int getSize() {
      return list.size();
    }
    /*
    * @see AbstractListModel
    */
    public Object getElementAt( int index ) {
      return list.get(index);
    }
    /*
    * @see IRpcGeneratorModelListener
    */
    public void generated( ICallRequest request ) {
      // Only the name is captured, so the runnable holds no reference to the request.
      final String callName = request.getCallName();
      // Called on the generator thread; the list, its events and the count are changed on the
      // event thread, where the list is painted, cleared and trimmed.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          synchronized( list ) {
            // Keeps the size within the cap: with cap 100 and 100 names, index 0 is removed and
            // reported, then the new name lands at index 99.
            if( list.size() == maxListLength ) {
              list.remove(0);
              fireIntervalRemoved(RpcGeneratorListModel.this, 0,0);
            }
            list.add( callName );
            fireIntervalAdded( RpcGeneratorListModel.this, list.size() - 1, list.size() - 1  );
            // Counts every generated call, not only those shown, so it keeps rising through trims
            // and clear().
            setCallsGeneratedCount(++generatedCount);
          }
        }
      });
    }
    
    /**
     * Size is taken first so the removal event spans the old range; an empty list fires no event.
     */
    public void clear() {
      int size = list.size();
      list.clear();
      if( size > 0 ) {
        fireIntervalRemoved(this, 0, size - 1);
      }
    }
    /**
     * Call names in arrival order, oldest at index 0; also the lock for the synchronized blocks.
     */
    ArrayList list =new ArrayList();
    private RpcGeneratorModel model;
    long generatedCount = 0;
  }

  /**
   * Lays out Start and Clear at the top, the count fields at the bottom and the scrolling call
   * list in the centre.
   */
  private void initComponents() {
    buttonPanel = new javax.swing.JPanel();
    startButton = new javax.swing.JToggleButton();
    clearButton = new javax.swing.JButton();
    infoPanel = new javax.swing.JPanel();
    callsGeneratedCount = new javax.swing.JLabel();
    callsGeneratedTextField = new javax.swing.JTextField();
    displayableCallCountLabel = new javax.swing.JLabel();
    displayableCallCountTextField = new javax.swing.JTextField();
    listPanel = new javax.swing.JPanel();
    listScrollPane = new javax.swing.JScrollPane();
    callList = new javax.swing.JList();

    setLayout(new java.awt.BorderLayout());

    buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

    buttonPanel.setToolTipText("Execute Buttons");
    startButton.setText("Start");
    startButton.setToolTipText("Click to start generating calls.");
    startButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        startButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(startButton);

    clearButton.setText("Clear");
    clearButton.setToolTipText("Click to clear the call list");
    clearButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        clearButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(clearButton);

    add(buttonPanel, java.awt.BorderLayout.NORTH);

    infoPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

    infoPanel.setToolTipText("Information Panel");
    callsGeneratedCount.setText("Calls Generated");
    infoPanel.add(callsGeneratedCount);

    callsGeneratedTextField.setColumns(4);
    callsGeneratedTextField.setEditable(false);
    callsGeneratedTextField.setText("0");
    callsGeneratedTextField.setToolTipText("Number of generated calls.");
    infoPanel.add(callsGeneratedTextField);

    displayableCallCountLabel.setText("Displayable Call Count");
    infoPanel.add(displayableCallCountLabel);

    displayableCallCountTextField.setColumns(4);
    displayableCallCountTextField.setText("100");
    displayableCallCountTextField.setToolTipText("Enter the number of calls displayed here.");
    // Fires when Enter is pressed in the field, applying the new cap.
    displayableCallCountTextField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        displayableCallCountTextFieldActionPerformed(evt);
      }
    });

    infoPanel.add(displayableCallCountTextField);

    add(infoPanel, java.awt.BorderLayout.SOUTH);

    listPanel.setLayout(new java.awt.BorderLayout());

    listScrollPane.setViewportBorder(new javax.swing.border.EtchedBorder());
    callList.setToolTipText("Calls show up here");
    listScrollPane.setViewportView(callList);

    listPanel.add(listScrollPane, java.awt.BorderLayout.CENTER);

    add(listPanel, java.awt.BorderLayout.CENTER);

  }

  /**
   * Values below MIN_LIST_SIZE are rewritten before initMaxListLength re-reads the field, so the
   * cap never drops under 10; non-numeric text throws here.
   */
  private void displayableCallCountTextFieldActionPerformed(ActionEvent evt) {
    int value = Integer.parseInt(displayableCallCountTextField.getText());
    if( value < MIN_LIST_SIZE ) {
      displayableCallCountTextField.setText(String.valueOf(MIN_LIST_SIZE));
      displayableCallCountTextField.validate();
    }
    initMaxListLength();  
  }

  /**
   * Needs rpcListModel, which exists only after setInitializationData has hooked up the models.
   */
  private void clearButtonActionPerformed(ActionEvent evt) {
    rpcListModel.clear();
  }

  private void startButtonActionPerformed(ActionEvent evt) {
    toggleGeneration();
  }

  public JComponent getComponent() {
    return this;
  }

 /**
  * The desktop must be set first because hookupModels reaches the runtime through it; hook-up
  * failures are shown in a dialog instead of thrown.
  */
 public void setInitializationData( IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data ) throws Exception {
    desktop = PrismUtilities.getDesktop(runtime);
    try {
        hookupModels();
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null,  "Could not hook up generator models.\n" +
      ExceptionStackTrace.getStackTrace(e), 
       "RpcGeneratorPerspective Error", JOptionPane.ERROR_MESSAGE);
    }
 } 
}
