/*
 * Shows a slush bucket for picking consult services: available services in a long-list lookup
 * whose buffer model is filled by a data provider, and chosen ones in an AssertList over a
 * DefaultListModel. init must run after the factories, runtime and DAO registry are set. It first
 * reads the 'all services' key and text, then rebuilds the chosen list from the stored values. The
 * '>' and remove buttons, double clicks and the 'all' button all end in processBucketButtonPress,
 * which uses event ids 1, 3 and 4. getValues turns the chosen list back into stored ids and
 * display text.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ILongListLookup;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;
import gov.va.med.hds.querytool.dao.factory.ConsServAllRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

  /**
   * Panel to select a consult service.
   *
   * <p>
   * Static instructions are displayed on top of a slush bucket used to
   * select consult services from a list of available consult
   * services.
   * </p>
   *
   */
  public class ConsultServiceEditor
  extends EditorPanel
  implements IRunnableEditorPanel
  {

    private static final String message1 = "To select an item, click it in the column on the left, then click \'>\'.  (You may also double click.)";
    private static final String message2 = "Repeat to add multiple items.";
  
    private JButton allButton = new JButton("Click to select all consult services");
    private JLabel label1 = new JLabel(message1);
    private JLabel label2 = new JLabel(message2);
    private ISlushBucket slushBucket = new BasicSlushBucket();
    private IBufferedListFactory bufferListFactory;
    private IReferenceDAOFactory refDAOFactory;
    private IReferenceDAOFactory allServicesRefFactory;
    private DefaultListModel outModel = new DefaultListModel();
    private IBufferModel inModel = new BufferModel();
    private AssertList outList = new AssertList();
    private ILongListLookup inList = new LongListLookup();
    private IDataNeededListener dataNeededListener;
    /**
     * Replaced in setupAllServicesValue by the key read from the database, before init compares
     * the stored values with it.
     */
    private Object allServicesKey = "";
    private Object allServicesValue = "ALL SERVICES";
    private final Dimension dimension = new Dimension(290, 200);
    /**
     * True while the out list holds only the all-services entry; adding a single service clears
     * that entry first, so the two kinds never mix.
     */
    private boolean allServicesSelected = false;
  
    /**
     * Creates a new <code>ConsultServiceEditor</code> instance.
     *
     */
    public ConsultServiceEditor() {
      super();
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbc.weightx = 1;
      gbc.weighty = 1;
      allButton.setMnemonic('C');
      add(label1, gbc);
      gbc.gridy = 1;
      add(label2, gbc);
      gbc.gridy = 2;
      add(Box.createVerticalStrut(10), gbc);
      gbc.gridy = 3;
      add(allButton, gbc);
      gbc.gridy = 4;
      add((JPanel)slushBucket, gbc);
      slushBucket.setInBucketLabel("Type Name or Select from List");
      slushBucket.setOutBucketLabel("Selected Consult Services");
      JScrollPane outPane = new JScrollPane(outList);
      outList.setModel(outModel);
      slushBucket.setOutBucketComponent(outPane, 'S');
      outList.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
          // When the out list gains focus with nothing selected, its first row is selected so that
          // a remove acts on a row straight away.
          if (outList.getSelectedIndex() < 0 && outModel.getSize() > 0) {
            outList.setSelectedIndex(0);
          }
        }
        public void focusLost(FocusEvent e) {}
      });
      inList.setModel(inModel);
      slushBucket.setInBucketComponent((JComponent)inList, 'T');
      // Selecting everything goes only through allButton, which stores one all-services entry
      // instead of moving every available item across.
      slushBucket.setSelectAllButtonEnabled(false);
      allButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setAllServices();
        }
      });
      slushBucket.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Ids from the bucket buttons are handled by the switch in processBucketButtonPress; any
          // id other than 1, 3 or 4 does nothing.
          processBucketButtonPress(e);
        }
      });
      // A double click on a chosen item raises an assert event, which is handled as a remove (id
      // 3) of the selected rows.
      outList.setClickCount(2);
      outList.addAssertListener(new IAssertListener() {
        public void valueChanged(AssertEvent e) {
          // id 3: remove the selected items
          processBucketButtonPress(new ActionEvent(this, 3, null));
        }
      });
      inList.addLongListListener(new ILongListComponentListener() {
        public void actionPerformed(ILongListEvent e) {
          // id 1: add the selected item
          processBucketButtonPress(new ActionEvent(this, 1, null));
        }
      });
      slushBucket.setPreferredBucketDimension(dimension);
    } // end of constructor.
  
    /**
     * Loads the available and the selected consult services.
     *
     * @exception EditorException if an error occurs
     */
    public void init() throws EditorException {
      try {
        // The provider is built for the current runtime and fills inModel on demand; clearModels
        // detaches it again.
        dataNeededListener = bufferListFactory.getBufferModelDataProvider(getRuntime());
        dataNeededListener.setBufferModel(inModel);
        // Must come before the check below, because allServicesKey only holds the database key
        // after this call.
        setupAllServicesValue();
        // Cleared so that calling init again does not add the same services twice.
        outModel.clear();
        // A stored list of exactly one value equal to the all key restores the 'all' choice; for
        // example, values [K] with K the all key shows only allServicesValue.
        if (super.getValues().size() == 1 && super.getValues().get(0).equals(allServicesKey)) {
          setAllServices();
        } else {
          // The ids go in as map keys with null values as the lookup request; the reference DAO
          // returns a map whose values are entries of id and display text.
          Map valueMap = new HashMap();
          for (int i = 0; i < super.getValues().size(); i++) {
            valueMap.put(super.getValues().get(i), null);
          }
          Map results = refDAOFactory.getReferenceDAO(getRuntime(), getDaoRegistry()).get(valueMap);
          for (Iterator i = results.values().iterator(); i.hasNext();) {
            Map.Entry item = (Map.Entry)i.next();
            // BufferItem takes the text first and the id second, matching getValues, which reads
            // getId and getValue.
            outModel.addElement(new BufferItem(item.getValue(), item.getKey()));
          }
        }
      } catch (Exception e) {
        // Any failure, including a factory that was never set, reaches the caller as an
        // EditorException.
        throw new EditorException(e);
      }
    } // end of init()
    
    private void setupAllServicesValue() throws EditorException {
      Map items = new HashMap();
      try {
        // The DAO fills the passed map. Exactly one entry is required; the EditorException thrown
        // for any other size is caught below and wrapped once more.
        allServicesRefFactory.getReferenceDAO(getRuntime(), getDaoRegistry()).get(items);
        if (items.size() != 1) {
          throw new EditorException("The consult services value for the \'All\' selection from the database is incorrect.");
        }
        allServicesKey = items.keySet().toArray()[0];
        allServicesValue = items.values().toArray()[0];
      } catch (Exception ex) {
        throw new EditorException(ex);
      }
    } // end of setupAllServicesValue()
  
    /**
     * Returns the header text for the editor window.
     *
     * @return a <code>String</code> value
     */
    public String getWindowHeader() {
      return "Consult Service";
    } // end of getWindowHeader()
  
    /**
     * Detaches the data provider from the available services model.
     *
     */
    public void clearModels() {
      // After this, the available list gets no more data until init attaches a new provider.
      inModel.removeDataNeededListener(dataNeededListener);
      dataNeededListener = null;
    } // end of clearModels()
  
    public IRunnableEditorState getEditorState() {
      return null;
    } // end of getEditorState()
  
    public void setEditorState(IRunnableEditorState state) {
    } // end of setEditorState()
  
    public void setBufferedListFactory(IBufferedListFactory factory) {
      bufferListFactory = factory;
    } // end of setBufferedListFactory()
  
    public void setReferenceDAOFactory(IReferenceDAOFactory factory) {
      refDAOFactory = factory;
    } // end of setReferenceDAOFactory()
  
    public static final void main(String[] args) {
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(null));
      } catch (javax.swing.UnsupportedLookAndFeelException exc) {
        exc.printStackTrace();
      }
      JFrame frame = new JFrame("ConsultServiceEditor");
      ConsultServiceEditor consultServiceEditor = new ConsultServiceEditor();
      frame.getContentPane().add(consultServiceEditor);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.pack();
      frame.show();
    } // end of main()

  /**
   * Sets the factory that supplies the 'all services' value.
   *
   * @param factory a <code>ConsServAllRefFactory</code> value
   */
  public void setAllReferenceDAOFactoy(ConsServAllRefFactory factory) {
    // Must be set before init, since setupAllServicesValue reads from this factory.
    this.allServicesRefFactory = factory;
  }

  private void setAllServices() {
    // Replaces every current choice with the single all-services entry.
    outModel.clear();
    outModel.addElement(new BufferItem(allServicesValue, allServicesKey));
    allServicesSelected = true;
  }
  
  private void processBucketButtonPress(ActionEvent e) {
    switch (e.getID()) {
      case 1 : { // add one
        // Leaving 'all' mode empties the out list, so the new service replaces the all entry
        // rather than joining it.
        if (allServicesSelected) {
          outModel.clear();
          allServicesSelected = false;
        }
        // contains uses equals on the items, so a service already chosen is not added a second
        // time.
        if (inList.getSelectedValue() != null && !outModel.contains(inList.getSelectedValue())) {
          outModel.addElement(inList.getSelectedValue());
        }
        break;
      }
      case 3 : { // remove selected
        // Any removal ends 'all' mode, even if the all entry itself was not removed.
        allServicesSelected = false;
        if (outList.getSelectedIndices().length > 0) {
          int[] items = outList.getSelectedIndices();
          // Removes from the highest index down so earlier removals do not shift later rows; with
          // rows [1, 3] selected, removing row 1 first would move the old row 3 to index 2.
          for (int i = items.length - 1; i > -1; i--) {
            outModel.remove(items[i]);
          }
        }
        break;
      }
      case 4 : { // remove all
        allServicesSelected = false;
        outModel.clear();
        break;
      }
    }
  } // end of processBucketButtonPress()

    /**
     * Returns a <code>List</code> of the selected consult services.
     *
     * @return a <code>List</code> of the selected consult services.
     */
    public List getValues() {
      // Rebuilds the inherited value list in out-list order and returns that same list object.
      super.getValues().clear();
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < outModel.getSize(); i++) {
        IBufferItem item = (IBufferItem)outModel.getElementAt(i);
        super.getValues().add(item.getId());
        if (text.length() > 0) {
          // Display texts are joined with " or ", so two chosen services A and B give "A or B"; an
          // empty list gives empty text.
          text.append(" or ");
        }
        text.append(item.getValue());
      }
      setDisplayText(text.toString());
      return super.getValues();
    } // end of getValues()
}
