package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.dashboard.IPatientListChgListener;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.PatientListChgEvent;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.FactoryException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;
import gov.va.med.hds.util.collections.ListUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog-based editor for the dashboard's patient lists: create, edit and delete, with listeners
 * told of each addition and deletion. One instance is shared through
 * getDashboardPatientListEditor.
 */
public class DashboardPatientListEditor implements ListSelectionListener {

  /**
   * The prefix text for the name of a patient list. Patient lists names are
   * typically generated from criteria defining patients selected to the list.
   * It is easier for users if all list names begin with a common prefix.
   */
  private final String LIST_NAME_PREFIX = "Patients: ";

  /**
   * The root prefix text for the name of a patient list.
   * When generating unique patient list names, this root prefix is simply
   * appended by a dynamically determined number to compose the list name...
   * <p/>
   * The value must be unique and start with a letter or number.
   */
  private final String LIST_NAME_DEFAULT = "List ";

  /** The run-time context for the CD. */
  private IRuntimeContext runtime;

  /** The parent panel of this editor. */
  private DashboardPatientList parent;

  /** The lists of patients. */
  private Vector patientLists;

  /**
   * The JTable containing the available patient lists...
   */
  private JTable table;

  /** The patient lists table model. */
  private PatientListsTableModel tableModel;

  /** The editor dialog pane. */
  private JDialog dialog;

  /** The button to delete the selected patient list. */
  private JButton deleteButton;

  /** The button to edit the selected patient list. */
  private JButton editButton;

  /** The button to create a new patient list. */
  private JButton createButton;

  /** The button to close the dialog. */
  private JButton cancelButton;

  /** The factory providing the patient selection editor panels. */
  private IEditorFactory editorFactory;

  /** A log for this class. */
  private ILogger logger;

  /** A reference to the created patient list. */
  private PatientList listCreated;

  /**
   * Static, but recreated in the constructor, which the factory runs only once, so registrations
   * last as long as the shared editor.
   */
  private static EventListenerList listeners;

  /**
   * Holds the last event fired; each listener gets its own event object.
   */
  private PatientListChgEvent listEvent = null;

  private static DashboardPatientListEditor editor;

  /**
   * Constructs an instance of this obj.
   * 
   * @param runtime
   *          The runtime environment...
   * @param parent
   *          The parent for this pane.
   * @param patientLists
   *          The collected patient lists...
   */
  private DashboardPatientListEditor(IRuntimeContext runtime,
      DashboardPatientList parent, List patientLists) {
    this.runtime = runtime;
    this.parent = parent;
    // Copies the caller's list into a new Vector, so later adds and removes here do not change the
    // caller's list object.
    this.patientLists = new Vector();
    this.patientLists.addAll(patientLists);
    this.logger = runtime.getLogger(DashboardPatientListEditor.class);

    listeners = new EventListenerList();
    init();
  }

  static DashboardPatientListEditor getDashboardPatientListEditor(
      IRuntimeContext runtime, DashboardPatientList parent, List patientLists) {
    // Only the first call's runtime, parent and lists are used; later calls return the existing
    // editor and ignore their arguments.
    if (editor == null) {
      editor = new DashboardPatientListEditor(runtime, parent, patientLists);
    }
    return editor;
  }

  static DashboardPatientListEditor getDashboardPatientListEditor() {
    // Returns null until the three-argument factory method has run.
    return editor;
  }

  /**
   * Initialize the UI elements.
   */
  private void init() {
    // If the factory lookup fails, the error is only logged and editorFactory stays null. Each
    // later editor request then throws, and its caller catches and logs it, so no list can be
    // created or edited.
    if (editorFactory == null) {
      try {
        EditorFactoryFactory eff = new EditorFactoryFactory();
        eff.setRuntime(runtime);
        editorFactory = eff.getFactory(PatientSelection.class.getName());
      } catch (FactoryException ex) {
        logger.error(ex.getLocalizedMessage(), ex);
      }
    }
    // The table is built once, from the constructor's lists; after that, add, update and delete
    // keep it in step with patientLists.
    tableModel = new PatientListsTableModel(patientLists);
    listCreated = null;
  }

  public void addPatientListChgListener(IPatientListChgListener listener) {
    listeners.add(IPatientListChgListener.class, listener);
  }

  /**
   * Displays the patient list editor. A list created by the user is returned.
   * 
   * @return The patient list created by the user.
   */
  public PatientList getList() {
    // Cleared on each call so a list created during an earlier call is not returned again.
    listCreated = null;
    // The row count leaves out lists the table model skips (null, empty or the CPRS default
    // definition), so the editor goes straight to creation when only such lists exist.
    if (tableModel.getRowCount() == 0) {
      createNewList();
    } else {
      showCreateEditDialog();
    }

    // Null when the user cancelled, or only edited or deleted lists.
    return listCreated;
  }

  public Vector getPatientLists() {
    return patientLists;
  }

  private void showCreateEditDialog() {
    // A new table each time, sharing the one model, so its rows reflect all earlier changes.
    if (table != null) {
      tableModel.removeTableModelListener(table);
    }
    table = createJTable();
    JScrollPane sp = new JScrollPane(table);
    Dimension d = new Dimension(400, 200);
    sp.setMinimumSize(d);
    sp.setPreferredSize(d);

    // The buttons must exist before the first selection below, because the selection listener
    // enables and disables them.
    Object[] options = createButtons();
    // Preselects the first row; this method is only reached when the model has at least one row.
    table.getSelectionModel().setSelectionInterval(0, 0);
    JOptionPane pane = new JOptionPane(sp, JOptionPane.PLAIN_MESSAGE,
        JOptionPane.DEFAULT_OPTION, null, options, createButton);
    // Passing createButton as the initial value gives it the initial focus.
    dialog = pane.createDialog(parent.getRootPane(),
        "Create/Edit Patient List");

    // The option-pane dialog is modal, so this blocks until Close or a successful New List
    // disposes it.
    dialog.show();
  }

  private JTable createJTable() {
    JTable result = new JTable(tableModel);
    result.setRowSelectionAllowed(true);
    result.setColumnSelectionAllowed(false);
    result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    result.getColumnModel().getColumn(0).setWidth(100);
    result.getColumnModel().getColumn(1).setWidth(300);
    result.getSelectionModel().addListSelectionListener(this);

    return result;
  }

  private Object[] createButtons() {
    Object[] result = new Object[4];

    editButton = new JButton("Edit List");
    editButton.setMnemonic('E');
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editSelectedList();
      }
    });
    result[0] = editButton;

    deleteButton = new JButton("Delete List");
    deleteButton.setMnemonic('D');
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        confirmDeleteSelectedList();
      }
    });
    result[1] = deleteButton;

    createButton = new JButton("New List");
    createButton.setMnemonic('N');
    createButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createNewList();
      }
    });
    result[2] = createButton;

    cancelButton = new JButton("Close");
    cancelButton.setMnemonic('C');
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    result[3] = cancelButton;

    return result;
  }

  private void editSelectedList() {
    PatientList list = getSelectedList();
    if (list == null) {
      return;
    }
    editPatientList(list);
    // Refreshes the Definition cell from the list's possibly changed IDs.
    tableModel.update(list);
  }

  private void confirmDeleteSelectedList() {
    PatientList list = getSelectedList();
    if (list == null) {
      return;
    }

    String message = "Are you certain you would like to delete the patient list, '"
        + list + "'?";
    if (JOptionPane.showConfirmDialog(getParent(), message, "Delete List?",
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      deleteList(list);
    }
  }

  private void deleteList(PatientList list) {
    // Removed from patientLists before listeners are told, so a listener reading getPatientLists
    // no longer sees it.
    patientLists.remove(list);
    fireListDeletedEvent(list);
    tableModel.delete(list);
  }

  private void fireListDeletedEvent(PatientList list) {
    IPatientListChgListener[] toNotify = listeners
        .getListeners(IPatientListChgListener.class);

    for (int i = 0; i < toNotify.length; i++) {
      listEvent = new PatientListChgEvent(this, list);
      toNotify[i].patientListDeleted(listEvent);
    }
  }

  private void createNewList() {
    PatientList result = createNewPatientList();

    if (result != null) {
      // New lists go to the front of patientLists but to the end of the table.
      patientLists.add(0, result);
      // add stores the list itself in the definition column; the update call that follows replaces
      // it with the display text, so it must come after add.
      tableModel.add(result);
      tableModel.update(result);
      fireListAddedEvent(result);
      // Closing the create/edit dialog after a creation ends getList with the new list as its
      // result. After a cancel the dialog stays open.
      if (dialog != null) {
        dialog.dispose();
      }
    }

  }

  private void fireListAddedEvent(PatientList list) {
    IPatientListChgListener[] toNotify = listeners
        .getListeners(IPatientListChgListener.class);

    for (int i = 0; i < toNotify.length; i++) {
      listEvent = new PatientListChgEvent(this, list);
      toNotify[i].patientListAdded(listEvent);
    }
  }

  private void cancel() {
    // Only reachable from the dialog's Close button, so dialog is set.
    dialog.dispose();
  }

  public void valueChanged(ListSelectionEvent e) {
    enableButtons();
  }

  private void enableButtons() {
    // Edit and Delete are enabled only while a row is selected.
    boolean enableButtons = (getSelectedList() != null);
    editButton.setEnabled(enableButtons);
    deleteButton.setEnabled(enableButtons);
  }

  private Component getParent() {
    // The dialog field is kept after disposal, so once shown it stays the owner of later prompts.
    if (dialog != null) {
      return dialog;
    } else {
      return parent.getRootPane();
    }
  }

  private PatientList getSelectedList() {
    int row = table.getSelectedRow();
    // -1 means no selection; any other out-of-range row is treated the same way.
    if ((row < 0) || (row >= tableModel.getRowCount())) {
      return null;
    } else {
      // Column 0 holds the PatientList itself; the table displays it by its string form.
      return (PatientList) tableModel.getValueAt(row, 0);
    }
  }

  private void editPatientList(PatientList list) {
    try {
      IRunnableEditorPanel editor = editorFactory.getEditor();
      // The list's own IDs object, kept to tell whether the user changed anything.
      List oldValues = list.listIDs;
      editor.setValues(list.listIDs);
      editor.init();
      if (JOptionPane.showConfirmDialog(getParent(), editor, editor
          .getWindowHeader(), JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
        // Cancel leaves the list unchanged.
        return;
      }
      List newValues = editor.getValues();
      // Only proceed when the editor returned new, non-empty values
      if ((newValues.size() != 0) && (!newValues.equals(oldValues))) {
        // Repeats until the definition matches no existing list, and then stores it. Cancelling
        // the re-shown editor keeps the old IDs.
        do {
          // Check whether a list with the same IDs is present; if not, save
          // the new IDs in the list, otherwise show the warning and prompt
          // again for the list IDs (the new query criteria)
          if (editor.getValues().size() == 0) {
            break;
          }
          if (!listIdExists(editor.getValues())) {
            list.listIDs = editor.getValues();
            break;
          }
          JOptionPane.showMessageDialog(null, "List Definition "
              + " " + editor.getDisplayText() + "  already exists. \n"
              + " Please redefine the list criteria.", "List Definition Exists!",
              JOptionPane.ERROR_MESSAGE);
        } while (JOptionPane.showConfirmDialog(getParent(),
            editor, editor.getWindowHeader(),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION);
      }
    } catch (Exception e) {
      // Any editor failure, including a missing factory, is logged, and the list keeps its IDs.
      logger.error(e.getLocalizedMessage(), e);
    }
  }

  /**
   * Creates a patient list from the criteria selected via the patient
   * selection editor and a name entered by the user.
   * 
   * @return The patient list, or null if none was created.
   */
  private PatientList createNewPatientList() {
    try {
      PatientSelection patientSelect = new PatientSelection();
      IRunnableEditorPanel editor = editorFactory.getEditor();
      editor.setValues(patientSelect.getValues());
      editor.init();

      if (JOptionPane.showConfirmDialog(getParent(), editor, editor.getWindowHeader(),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
        return null;
      }

      // An empty selection creates nothing and shows no message.
      if (editor.getValues().size() == 0) {
        return null;
      }
      // If the listId already exists, there is no point continuing
      if (listIdExists(editor.getValues())) {
        JOptionPane.showMessageDialog(null, "List Definition "
            + " " + editor.getDisplayText() + "  already exists. \n"
            + " Please redefine the list criteria.", "List Definition Exists!",
            JOptionPane.ERROR_MESSAGE);
        return null;
      }

      // Proposes the display text as the name when it is short and unused, otherwise "List N".
      String defaultName = getUniqueListName((editor.getDisplayText()));
      JTextField listName = new JTextField(defaultName);
      // Selected so that typing replaces the proposed name.
      listName.selectAll();

      JLabel label = new JLabel("Enter a name for the new list: ");
      label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      label.setHorizontalAlignment(SwingConstants.LEFT);

      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(label, null);
      panel.add(listName, null);

      if (JOptionPane.showConfirmDialog(getParent(), panel, "Patient List Name:",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
        return null;
      }

      // Repeats until the trimmed name is unused. The user can cancel from the error dialog or
      // from the re-shown name prompt. The stored name always carries LIST_NAME_PREFIX.
      do {
        if (!listExists(listName.getText().trim())) {
          // listCreated is set only here; getList returns it.
          listCreated = PatientList.getPatientList(LIST_NAME_PREFIX + listName.getText().trim(),
              editor.getValues());
          return listCreated;
        } else {
          boolean okSelected = showNameErrorDialog(listName.getText());
          if (!okSelected) {
            return null;
          }
        }
      } while (JOptionPane.showConfirmDialog(getParent(), panel, "Patient List Name:",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION);

    } catch (Exception e) {
      // Failures are logged and return null, the same as a cancel.
      logger.error(e.getLocalizedMessage(), e);
    }

    return null;
  }

  private boolean showNameErrorDialog(String listName) {
    JOptionPane optionPane = new JOptionPane("The list name '" + listName
        + "' is already used.  Enter another name or cancel.", JOptionPane.ERROR_MESSAGE,
        JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = optionPane.createDialog(getParent(), "List Creation Error");
    dialog.show();
    // getValue is null when the dialog is closed without a button, which counts as cancel.
    Object result = optionPane.getValue();
    if (result != null && ((Integer) result).intValue() == (JOptionPane.OK_OPTION)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns null if the editor cannot be built or initialized.
   */
  private String getListDefinition(PatientList list) {
    try {
      IRunnableEditorPanel editor = editorFactory.getEditor();
      editor.setValues(list.listIDs);
      editor.init();
      return editor.getDisplayText();
    } catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }
    return null;
  }

  /**
   * Indicates whether this Pseudo list name exists in the patient lists.
   * 
   * @param name
   *          The list name...
   * @return True if the name exists, false otherwise.
   */
  private boolean listExists(String name) {
    for (Iterator i = patientLists.iterator(); i.hasNext();) {
      PatientList list = (PatientList) i.next();
      // Stored names carry LIST_NAME_PREFIX, so the bare name is prefixed before comparing; the
      // match is case-sensitive.
      if (list.listName.equals(LIST_NAME_PREFIX + name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Indicates whether this Pseudo list with this id exists in the patient
   * lists.
   * 
   * @param ids
   *          The list ids...
   * @return True if the ids exist, false otherwise.
   */
  private boolean listIdExists(List ids) {
    for (Iterator i = patientLists.iterator(); i.hasNext();) {
      PatientList plist = (PatientList) i.next();
      // Compares by definition IDs, not by name, so no two lists can share the same criteria.
      if (ListUtil.equals(plist.listIDs, ids)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns a unique list name: the display text if it is short enough and
   * not yet used, otherwise a generated default name.
   * 
   * @param display
   *          The display text of the list definition...
   */
  private String getUniqueListName(String display) {
    final int MAX_NAME_LEN = 20;
    boolean exists = false;

    if (display != null) {
      display = display.trim();
      // Display text is proposed only when it has 1 to 19 characters after trimming; a
      // 25-character definition, for example, falls through to a generated name.
      if ((display.length() > 0) && (display.length() < MAX_NAME_LEN)) {
        exists = listExists(display);
        if (!exists) {
          return display;
        }
      }
    }

    // Picks the smallest N such that no stored name ends in " N". E.g. with "Patients: List 1" and
    // "Patients: Diabetes 2", both " 1" and " 2" are taken, so the result is "List 3". Any name
    // ending in the suffix blocks that number, not only generated names.
    int num = 1;
    while (true) {
      String suffix = " " + num;

      exists = false;
      for (Iterator i = patientLists.iterator(); i.hasNext();) {
        PatientList list = (PatientList) i.next();
        if (list.listName.endsWith(suffix)) {
          exists = true;
          break;
        }
      }
      if (exists) {
        num++;
      } else {
        break;
      }
    }

    return LIST_NAME_DEFAULT + num;
  }

  /**
   * Rows are kept in two parallel lists: data holds the PatientList for column 0, and definitions
   * holds the display text for column 1 at the same index.
   */
  private class PatientListsTableModel extends AbstractTableModel {

    List data = new ArrayList();
    List definitions = new ArrayList();

    public PatientListsTableModel(List patientLists) {
      // Add all the rows...
      for (Iterator i = patientLists.iterator(); i.hasNext();) {
        PatientList list = (PatientList) i.next();
        // Lists that are null or have no IDs, and those with the CPRS default definition, never
        // appear as rows, though they stay in patientLists.
        if (list.isNull() || list.listIDs.isEmpty()) {
          continue;
        }
        if (DashboardPatientList.CPRS_DEFAULT_LIST_DEF.equals(list.listIDs)) {
          continue;
        }
        data.add(list);
        definitions.add(getListDefinition(list));

      }
    }

    public void delete(Object o) {
      // Both lists drop the same index, so they stay aligned.
      int pos = data.indexOf(o);
      if (pos != -1) {
        data.remove(pos);
        definitions.remove(pos);
        fireTableRowsDeleted(pos, pos);
      }
    }

    public void add(Object o) {
      // A list already present is not added again.
      int pos = data.indexOf(o);
      if (pos == -1) {
        data.add(data.size(), o);
        definitions.add(definitions.size(), o);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
      }
    }

    public void update(PatientList list) {
      int pos = data.indexOf(list);
      if (pos != -1) {
        definitions.set(pos, getListDefinition(list));
        fireTableRowsUpdated(pos, pos);
      }
    }

    public int getRowCount() {
      return data.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int columnIndex) {
      switch (columnIndex) {
        case 0:
          return "List Name";
        case 1:
          return "Definition";
        default:
          return null;
      }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
        case 0:
          return data.get(rowIndex);
        case 1:
          return definitions.get(rowIndex);
        default:
          return null;
      }
    }
  }
}
