/*
 * Wraps a bucket panel with two instruction labels and passes the editor's setup, values and
 * display text through to it. The no-argument constructor lays out the labels, a 10-pixel spacer
 * and the bucket panel in a one-column grid, with only the bucket panel row stretching. Factories
 * must reach the bucket panel before init, which copies the runtime, DAO registry and values into
 * it and then calls its init. getValues and getDisplayText read back from the bucket panel rather
 * than from the base editor.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SingleBucketEditor extends EditorPanel {
  private JLabel label1 = new JLabel("To select an item, click it in the column on the left, then click '>'. (You may also double-click.)");
  private JLabel label2 = new JLabel("Repeat to add multiple items.");
  private JPanel labelPanel = new JPanel();
  private SingleBucketPanel bucketPanel = new SingleBucketPanel();
  private String windowHeader;


public SingleBucketEditor()
{
  super();


  // Hands the base editor's value list to the bucket panel straight away, before any values have
  // been set on this editor.
  bucketPanel.setValues(super.getValues());
  labelPanel.setLayout(new GridBagLayout());
  // Both labels share one column anchored west with no fill, so each keeps its natural width.
  GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.NONE, 
                                                new Insets(0, 0, 0, 0), 0, 0);
  labelPanel.add(label1, c);
  c.gridy = 1;
  labelPanel.add(label2, c);


  setLayout(new GridBagLayout());
  // Rows 0 and 1 get no vertical weight, so extra height goes to the bucket panel row, which also
  // fills in both directions.
  c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             new Insets(0,0,0, 0), 0, 0);
  add(labelPanel, c);
  c.gridy = 1;
  add(Box.createVerticalStrut(10), c);
  c.gridy = 2;
  c.weighty = 1;
  c.weighty = 1;
  c.fill = GridBagConstraints.BOTH;
  add(bucketPanel, c);
  

}



  public SingleBucketEditor(IBufferedListFactory bufferFactory, 
                            IReferenceDAOFactory refFactory,
                            List list) {
    
    // Runs the layout constructor first, then sets the factories so they are in place before
    // setValues and the later init.
    this();
    bucketPanel.setBufferedListFactory(bufferFactory);
    bucketPanel.setReferenceDAOFactory(refFactory);
    setValues(list);
  }


  public void setLabel1(String label) {
    label1.setText(label);
  }
  
  public void setLabel2(String label) {
    label2.setText(label);
  }
  
  public void setInBucketLabel(String label) {
    bucketPanel.setInBucketLabel(label);
  }
  
  public void setOutBucketLabel(String label) {
    bucketPanel.setOutBucketLabel(label);
  }
  
  public void setBufferedListFactory(IBufferedListFactory factory) {
    bucketPanel.setBufferedListFactory(factory);
  }
  
  public void setReferenceDAOFactory(IReferenceDAOFactory factory) {
    bucketPanel.setReferenceDAOFactory(factory);
  }
  
  
  /**
   * Shows the editor alone in a frame; init is never called here, so only the layout and labels
   * appear.
   */
  public static final void main(String[] args) 
  {
    JFrame frame = new JFrame("SingleBucketEditor");
    SingleBucketEditor bucket = new SingleBucketEditor();

    frame.getContentPane().add(bucket, BorderLayout.CENTER);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();    
  }

  public void init() throws EditorException
  {
    // Runtime, registry and values are given to the bucket panel before its init so they are
    // already set when that init runs.
    bucketPanel.setRuntime(super.getRuntime());
    bucketPanel.setDAORegistry(super.getDaoRegistry());
    bucketPanel.setValues(super.getValues());
    bucketPanel.init();
  }

  public String getDisplayText()
  {
    return bucketPanel.getDisplayText();
  }

  /**
   * Values come from the bucket panel, not the base editor, so they reflect what is in the bucket
   * at call time.
   */
  public List getValues()
  {
    return bucketPanel.getValues();
  }


  public String getWindowHeader()
  {
    return windowHeader;
  }


  public void setWindowHeader(String text)
  {
    windowHeader = text;
  }

  /**
   * Free all the models
   */
  public void clearModels() {
    bucketPanel.clearModels();
  }

  public IRunnableEditorState getEditorState() {
    // This panel is not state-enabled
    return null;
  }

  public void setEditorState(IRunnableEditorState state) {
    // This panel is not state-enabled

  }

}
