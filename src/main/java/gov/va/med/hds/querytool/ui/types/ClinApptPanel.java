package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.collections.ListUtil;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A panel with functionality for the Clinic Appointments feature.
 *
 */
public class ClinApptPanel extends JPanel implements IRunnableEditorPanel, IModelConfigurable, IConvertible {

  private static final String CLINIC_DELIMETER = "c:";
  private SingleBucketPanel bucketPanel = new SingleBucketPanel();
  private JTextField dateField = new JTextField();
  private JButton dateButton = new JButton("...");
  private String dateRange = "T:T";
  private MultiConverter converter;
  private IRuntimeContext runtime;
  private Date refDate;
  private IDaoRegistry daoRegistry;


  /**
   * Creates a new <code>ClinApptPanel</code> instance.
   */
  public ClinApptPanel() {
    super();

    // set up controls
    dateButton.getAccessibleContext().setAccessibleName("Show Date Panel");
    // The field is read-only; its text changes only through the date dialog or setupDates.
    dateField.setEditable(false);
    dateField.setPreferredSize(new Dimension(300,22));
    dateField.setOpaque(true);
    dateField.setBackground(Color.WHITE);
    dateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireDateButtonPressed();
      }
    });
    dateButton.setPreferredSize(new Dimension(22, 22));
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints(
      0,                                   // x = gridx
      0,                                   // y = gridy
      2,                                   // width = gridwidth
      1,                                   // height = gridheight
      1.0,                                 // weightx
      1.0,                                 // weighty
      GridBagConstraints.WEST,             // anchor
      GridBagConstraints.BOTH,         // fill
      new Insets(0, 0, 0, 0),              // insets
      0,                                   // ipadx
      0                                    // ipady
    );
    add(bucketPanel, c);
    // Row 1 is an 8-pixel spacer. Row 2 holds the date field in column 0 and the button in column
    // 1. Width and weights are reset so the bucket alone, spanning both columns, takes the extra
    // space.
    c.gridy = 1;
    c.fill = GridBagConstraints.NONE;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.weightx = 0;
    c.weighty = 0;
    add(Box.createVerticalStrut(8), c);
    c.gridy = 2;
    add(dateField, c);
    c.gridx = 1;

    add(dateButton, c);
  }

  /**
   * Creates a new <code>ClinApptPanel</code> instance.
   *
   * @param bufferFactory a <code>IBufferedListFactory</code> value
   * @param refFactory a <code>IReferenceDAOFactory</code> value
   */
  public ClinApptPanel(IBufferedListFactory bufferFactory, IReferenceDAOFactory refFactory) {
    // The layout is built first, then the factories are passed to the bucket panel.
    this();
    bucketPanel.setBufferedListFactory(bufferFactory);
    bucketPanel.setReferenceDAOFactory(refFactory);
  }

  private void fireDateButtonPressed() {
    LinkedList list = new LinkedList();
    list.add(new DateRange(refDate, dateRange));
    DateRangePanel dateRangePanel = new DateRangePanel(refDate);
    dateRangePanel.setValues(list);
    dateRangePanel.init();
    JOptionPane optionPane = new JOptionPane(dateRangePanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = optionPane.createDialog(this, "Date Range");
    dialog.show();
    // getValue is null when the dialog closes without a choice. Otherwise it is an Integer for
    // OK/Cancel.
    Object result = optionPane.getValue();
    if (result != null) {
      if (((Integer)result).intValue() == JOptionPane.OK_OPTION) {
        List dateValues = dateRangePanel.getValues();
        // Nothing is updated when OK is pressed without a change.
        if (!ListUtil.equals(list, dateValues)) {
          String oldDateRange = dateRange;
          // Only the first value returned by the date panel is used.
          dateRange = dateValues.get(0).toString();
          dateField.setText(RelativeDate.getDateRangeDisplayText(refDate, dateRange));
          setOutBucketDateRanges(oldDateRange, dateRange);
        }
      }
    }
  }

  /**
   * When the date range is changed, the date within each item in the out
   * bucket needs to be changed to the new date range also.
   *
   * @param oldDateRange a <code>String</code> relative date.
   * @param dateRange a <code>String</code> relative date.
   */
  private void setOutBucketDateRanges(String oldDateRange, String dateRange) {
    ListModel outBucketModel = bucketPanel.getOutBucketModel();
    for (int i = 0; i < outBucketModel.getSize(); i++) {
      MultiSourceItem msi = (MultiSourceItem)outBucketModel.getElementAt(i);
      // Only keys carrying the clinic prefix hold a date range. Other out-bucket items are left as
      // they are.
      if (!msi.getKey().startsWith(CLINIC_DELIMETER)) continue;
      String key = msi.getKey();
      // This keeps the first two ':' pieces, the prefix and the clinic ID, and appends the new
      // range whole. The range itself holds ':', so replacing a single piece would not do. For
      // example, "c:42:A:B" with the new range "C:D" becomes "c:42:C:D".
      msi.setKey(StringUtil.piece(key, ':', 1) + ":" + StringUtil.piece(key, ':', 2) + ":" + dateRange);
    }
    // The converter must already be set through setConverter, or this throws NullPointerException.
    converter.setValue(dateRange);
  }

  public static final void main(String[] args) {
    JFrame frame = new JFrame("ClinApptPanel");
    ClinApptPanel clinApptPanel = new ClinApptPanel();
    frame.getContentPane().add(clinApptPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }

  /**
   * Gets the displayText attribute of the ClinApptPanel object
   *
   * @return a <code>String</code> value
   */
  public String getDisplayText() {
    return bucketPanel.getDisplayText();
  }

  /**
   * Returns the values of the bucket panel.
   *
   * @return a <code>List</code> of values.
   */
  public List getValues() {
    return bucketPanel.getValues();
  }

  /**
   * Initializes all user controls and models.
   */
  public void init() throws EditorException {
    // set dates
    setupDates();

    // set data models
    bucketPanel.init();
  }

  /**
   * Sets up dates.
   */
  private void setupDates() {
    try {
      // setDAORegistry must run before init. Any failure, including a null registry, is rethrown
      // unchecked rather than as EditorException.
      IServerDateDAO serverDateDAO = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
      refDate = serverDateDAO.getDate();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    // The display is computed against the server's date, not the local clock.
    dateField.setText(RelativeDate.getDateRangeDisplayText(refDate, dateRange));
  }

  public void setDAORegistry(IDaoRegistry daoRegistry) {
    bucketPanel.setDAORegistry(daoRegistry);
    this.daoRegistry = daoRegistry;
  }

  /**
   * Sets the runtime attribute of the ClinApptPanel object
   *
   * @param runtime a <code>IRuntimeContext</code> value
   * @exception EditorException if an error occurs
   */
  public void setRuntime(IRuntimeContext runtime) throws EditorException {
    bucketPanel.setRuntime(runtime);
    this.runtime = runtime;
  }

  /**
   * Sets the values attribute of the ClinApptPanel object
   *
   * @param values a <code>java.util.List</code>
   */
  public void setValues(List values) {
    List result = null;
    String relativeDate = null;
    if (values.size() > 0) {
      LinkedList newList = new LinkedList();
      Iterator it = values.iterator();
      while (it.hasNext()) {
        String item = (String)it.next();
        newList.add(StringUtil.piece(item, ':', 1));
        // The item is split as id:start:end. Piece 1 goes to the bucket, and pieces 2 through the
        // last form the range, e.g. "42:A:B" gives "42" and "A:B". Every item overwrites
        // relativeDate, so the last item's range wins.
        relativeDate = StringUtil.piece(item, ':', 2, StringUtil.length(item, ':'));
      }
      result = newList;
    } else {
      result = values;
    }
    // When no item carries a date part, the current dateRange is kept.
    if (relativeDate != null && relativeDate.length() > 0) {
      dateRange = relativeDate;
    }
    // An empty list is passed through unchanged. The converter is not told about a new range here,
    // so it only sees it through setConverter or a dialog change.
    bucketPanel.setValues(result);
  }

  /**
   * Sets the model attribute of the ClinApptPanel object
   *
   * @param model an <code>Object</code> value
   */
  public void setModel(Object model) {
    bucketPanel.setModel(model);
  }

  /**
   * Sets the converter attribute of the ClinApptPanel object
   *
   * @param converter a <code>MultiConverter</code> value
   */
  public void setConverter(MultiConverter converter) {
    this.converter = converter;
    // This pushes the current range at once, so the converter has a range even if the user never
    // opens the dialog.
    converter.setValue(dateRange);
    bucketPanel.setConverter(converter);
  }

  /**
   * Sets the outBucketLabel attribute of the ClinApptPanel object
   *
   * @param text a <code>String</code> value
   */
  public void setOutBucketLabel(String text) {
    bucketPanel.setOutBucketLabel(text);
  }

  /**
   * Sets the inBucketLabel attribute of the ClinApptPanel object
   *
   * @param text a <code>String</code> value
   */
  public void setInBucketLabel(String text) {
    bucketPanel.setInBucketLabel(text);
  }

  /**
   * Gets the windowHeader attribute of the ClinApptPanel object
   *
   * @return a <code>String</code> value
   */
  public String getWindowHeader() {
    return "Clinic Appointments";
  }

  /**
   * Sets the outBucketCellRenderer attribute of the ClinApptPanel object
   *
   * @param renderer a <code>ListCellRenderer</code> value
   */
  public void setOutBucketCellRenderer(ListCellRenderer renderer) {
    bucketPanel.setOutBucketCellRenderer(renderer);
  }

  /**
   * Clears the model of the bucket panel.
   */
  public void clearModels() {
    bucketPanel.clearModels();
  }

  /**
   * Gets the editorState attribute of the ClinApptPanel object
   *
   * @return a <code>IRunnableEditorState</code> value
   */
  public IRunnableEditorState getEditorState() {
    // TODO: What to save?
    return null;
  }

  /**
   * Sets the editorState attribute of the ClinApptPanel object
   *
   * @param state a <code>IRunnableEditorState</code> value
   */
  public void setEditorState(IRunnableEditorState state) {
    // TODO: What to restore?
  }

  /**
   * These are no-ops, so listeners are never called for this panel.
   */
  public void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener) {
    // No state changes are supported for this panel
  }

  public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener) {
    // No state changes are supported for this panel
  }

  public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {
    // No state changes are supported for this panel
  }
}
