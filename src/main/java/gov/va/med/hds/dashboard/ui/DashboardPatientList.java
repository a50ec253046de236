/*
 * Shows a dashboard's patients as a table: the given patient model is wrapped so two extra columns
 * come first, and the first column's header holds a combo box for choosing a patient list.
 * Choosing a list queues a handler on the event thread. A valid list first updates the dashboard's
 * dirty items and then reloads the internal model with that list's IDs. An empty or null choice
 * falls back to the list editor or to the current list. Desktop and perspective events drive the
 * rest: closing the desktop saves the combo's lists with the selected one first, and activating or
 * opening a matching perspective reloads the current list. Table and selection changes are passed
 * on later to the registered dash table listeners, which also clears the wait cursor that
 * refreshes set.
 */
package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.ButtonComboBox;
import gov.va.med.hds.cd.spectrum.EditableTableHeader;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.DashboardTableModelWrapper;
import gov.va.med.hds.dashboard.IDashPatients;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.IPatientListChgListener;
import gov.va.med.hds.dashboard.ItemDAOUpdater;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.PatientListChgEvent;
import gov.va.med.hds.dashboard.PatientListSources;
import gov.va.med.hds.dashboard.PatientLists;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.FactoryException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * <p>Title: DashboardPatientList</p>
 * <p>Description: This class is the main table for the Dash board, consisting of
 * the internal data model and the Dashboard Patient Table Model Wrapper.
 * This is because the Dashboard table is composed of two table models, the internal 
 * table model which consists of only non-item data, and the dashboard table model 
 * wrapper which is a wrapper containing all non-item data, followed the internal table model
 * data model.
 * The table model used throughout {@link JTable} will be the wrapper.</p>
 *
 */
public class DashboardPatientList extends JTable 
      implements IDashPatients, ItemListener, ActionListener, IDesktopListener, IPerspectiveListener {

   /**
    * ID list given to the "CPRS Default List" entry; singletonList is immutable, so
    * createPatientListSelector copies it into an ArrayList.
    */
   static final List CPRS_DEFAULT_LIST_DEF = Collections.singletonList("x");
   private IRuntimeContext runtime;
   private IDashboardPlugin plugin;
   private ILogger logger;
   /**
    * True when the plugin ID ends with "clinician". It decides whether the dynamic list stays in
    * the selector and which perspective ID triggers a reload.
    */
   private boolean hasDynamic = false;
   
   /**
    * Highest N seen in list names of the form "Patients: List N". It is seeded from the saved
    * configuration and pre-incremented to propose the next name; e.g. a saved "Patients: List 3"
    * makes the next proposal "List 4".
    */
   private int counter = 0;
   private EditorFactoryFactory editorFactoryFactory;
   
   /**
    * Assigned by the overridden setModel, which JTable's constructor already calls inside
    * super(dataModel). This field has no initializer, so that value survives the rest of
    * construction.
    */
   private DashboardPatientTableModel internalTableModel;
   private TableModel tblModel;
   private Object user;
   private String dashboardID;

   private ItemDAOUpdater itemUpdater;
   
   private PatientListSources sources;
   
   /**
    * List whose IDs were last loaded. It is null until createPatientListSelector runs, so
    * refreshes that happen during construction are skipped.
    */
   private PatientList currentPatientList;
   /**
    * The same Vector object becomes the selector's list field, so additions and removals through
    * either one show in both.
    */
   private Vector patientLists;
   private PtListSelector ptListSelector;
   private DashboardPatientListEditor editor;
   
   /**
    * super(dataModel) runs the overridden setModel and updateUI before any field here is set. The
    * listeners are registered before jbInit builds the header and the list selector.
    */
   public DashboardPatientList(TableModel dataModel, IDashboardPlugin plugin) throws Exception { 

      super(dataModel);
      tblModel = dataModel;
      this.plugin = plugin;
      this.runtime = plugin.getDesktop().getRuntime();
      this.logger = runtime.getLogger(this.getClass());
      this.user = plugin.getUser();
      this.dashboardID = plugin.getModuleID();
      hasDynamic = plugin.getPluginID().endsWith("clinician");
      
      itemUpdater = new ItemDAOUpdater();
      
      plugin.getDesktop().addDesktopListener(this);
      plugin.getDesktop().getPerspectiveEventSource().addPerspectiveListener(this);
      jbInit();

   }

   
   /**
    * Order matters: createPatientListSelector fills patientLists before that vector is handed to
    * the list editor. The editor then reports list additions and deletions back to the selector.
    */
   protected void jbInit() throws Exception {
      updateTableAppearance();
      // call method in parent to set renderers
      // based on the "data cells".
      setDefaultRenderer(JLabel.class, new IndicatorRendererX());
      setDefaultRenderer(String.class, new PatientNameRendererX());
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Together with single selection, this makes one cell, not a whole row, the unit of
      // selection.
      setRowSelectionAllowed(false);
      setCellSelectionEnabled(true);
      setBackground(Color.white);
      
      // Replaces the stock header with one that shares the existing column model, so a combo box
      // can act as the editor of column 0's header.
      JTableHeader tableHeader = new EditableTableHeader(getTableHeader().getColumnModel());
      // disable dragging and dropping of columns.
      tableHeader.setReorderingAllowed(false);
      setTableHeader(tableHeader);
      
      ptListSelector = createPatientListSelector();
      ptListSelector.setRenderer(new ComboRenderer());
      editor = DashboardPatientListEditor.getDashboardPatientListEditor(runtime, this, patientLists);
      
      editor.addPatientListChgListener(ptListSelector);
      
      ((EditableTableHeader)tableHeader).setHeaderEditor(ptListSelector, 0);
      tableHeader.setDefaultRenderer(new HeaderRendererX());
      
    }

   /**
    * Bound to Alt+P on the table. The combo is focusable only while its popup is open; closing or
    * cancelling the popup hands focus on and makes it unfocusable again.
    */
   private class ActivatePtListAction extends AbstractAction implements PopupMenuListener {
      
      private ButtonComboBox ptListSelector;
   
      /**
       * Registers for popup events so that closing or cancelling the popup reaches defocus.
       */
      public ActivatePtListAction(ButtonComboBox comboBox) {
         ptListSelector = comboBox;
         ptListSelector.addPopupMenuListener(this);
      }
      
      public void actionPerformed(ActionEvent evt) {
         ptListSelector.setFocusable(true);
         ptListSelector.showPopup();
         ptListSelector.requestFocus(true);
      }
      
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
         defocus();
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
         defocus();
      }
      
      /**
       * Focus is moved away first so it is not left on a component that is about to become
       * unfocusable.
       */
      private void defocus() {
         if (ptListSelector.hasFocus()) {
            ptListSelector.transferFocus();
         }
         ptListSelector.setFocusable(false);
      }
   } 


   
   /* (non-Javadoc)
    * @see gov.va.med.hds.dashboard.IDashPatients#getNumDataCols()
    */
   public int getNumDataCols() {
      // Counts only the internal model's columns, not the NUM_WRAPPER_COLS columns the wrapper
      // adds.
      return internalTableModel.getColumnCount();
   }
   
   /**
    * The combo box used as the header editor of the 
    * first column in the dashboard.
    */
   private class PtListSelector extends ButtonComboBox implements IPatientListChgListener
   {
      /**
       * Same Vector as the outer patientLists, so changes made here also change the outer list
       * order.
       */
      Vector list;
      
      private PtListSelector(Vector items) {
         super(items);
         list = items;
         resetColors();
      }
      
      public List getList() {
         return list;
      }
      
      public int getCount() {
         return list.size();
      }
      
      /**
       * The header colours are applied to the combo, and the table's selection colours to its
       * arrow button. A RuntimeException is printed and ignored so a colour failure never stops
       * construction or list events.
       */
      private void resetColors() {
         try {
            setForeground(Color.white);
            setBackground(HeaderRendererX.HEADER_COLOR);
            JComponent ab = getArrowButton();
            if (ab != null) {
               ab.setForeground(DashboardPatientList.this.getSelectionForeground());
               ab.setBackground(DashboardPatientList.this.getSelectionBackground());
            }
         }
         catch (RuntimeException e)
         {
            e.printStackTrace();
         }
      }

      /**
       * New lists go to the top and become selected. A list already present, by Vector.contains,
       * is ignored, so repeated notices do not add duplicates.
       */
      public void patientListAdded(PatientListChgEvent event)
      {
         if (!list.contains(event.getPatientList())) {
            list.add(0, event.getPatientList());
            setSelectedIndex(0);
            resetColors();
         }
      }
   
      /**
       * Removes the list both from the selector and from the shared PatientLists.lists map, keyed
       * by listName. perspectiveActivated relies on that map to notice that the current list is
       * gone. Colours are reset even when the list was not present.
       */
      public void patientListDeleted(PatientListChgEvent event)
      {
         if (ptListSelector.getList().contains(event.getPatientList())) {
            getSelectedIndex();
            
            list.remove(event.getPatientList());
            PatientLists.lists.remove(event.getPatientList().listName);

         }
         resetColors();
      }
   }

   /**
    * Builds the entry order. It starts from the editor's lists when an editor exists, or else from
    * the saved configuration, which also seeds counter. The dynamic list is then added or removed,
    * the CPRS default is appended if absent, and "Create/Edit List..." is always moved to the end.
    * E.g. saved [A, B] with hasDynamic gives [A, B, Dynamic, CPRS Default, Create/Edit].
    */
   private PtListSelector createPatientListSelector() {
      patientLists = new Vector();
      
      if (DashboardPatientListEditor.getDashboardPatientListEditor() != null) {
         patientLists.addAll(DashboardPatientListEditor.getDashboardPatientListEditor()
               .getPatientLists());
      }

      PtListSelector selector = new PtListSelector(patientLists);

      selector.setBackground(HeaderRendererX.HEADER_COLOR);

      selector.getAccessibleContext();
      AccessibleContext selectorAccCtx = selector.getAccessibleContext();
      selectorAccCtx.setAccessibleDescription("Patient List Selector is now selected. Upon leaving, use Alt P to return.");

      selector.setFocusable(true);
      selector.setOpaque(true);
      selector.setEnabled(true);
      selector.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      if (selector.getCount() == 0) {
         List savedList = getPatientListSources().readConfiguration();
         if (savedList != null) {
            patientLists.addAll(savedList);
            // continue numbering after the highest default-named saved list
            String defaultName = LIST_NAME_PREFIX + LIST_NAME_DEFAULT + "\\d+$";
            Iterator iter = savedList.iterator();
            while (iter.hasNext()) {
               PatientList item = (PatientList) iter.next();
               if (item.toString().matches(defaultName)) {
                  // A digit run too long for an int is skipped and does not affect numbering.
                  try {
                     int value = Integer.parseInt(item.toString().substring(defaultNameLen));
                     if (value > counter) {
                        counter = value;
                     }
                  }
                  catch (NumberFormatException e) {
                     // not a usable number, keep the current counter
                  }
               }
            }
         }
         else {
            savedList = new ArrayList();
         }
      } 
      
      // The dynamic list carries an empty ID list. Saved configurations may contain it, so it is
      // removed again when hasDynamic is false.
      PatientList dynList = PatientList.getPatientList("Patients: Dynamic",
      new ArrayList(0));
         
      if (hasDynamic && patientLists.contains(dynList) != true) {
         patientLists.add(dynList);
      }
      else if (!hasDynamic) {
         patientLists.remove(dynList);
      }
      
      PatientList defaultList = PatientList.getPatientList("Patients: CPRS Default List",
            new ArrayList(CPRS_DEFAULT_LIST_DEF));
      if (patientLists.contains(defaultList) != true) {
         patientLists.add(defaultList);
      }
      
      // Because desktopClosing saves every combo entry, this entry can come back from the
      // configuration. Removing it first and re-adding it keeps it last, with no duplicate.
      PatientList createEditList = PatientList.getPatientList("Create/Edit List...", null);
      if (patientLists.contains(createEditList) == true) {
         
         int i = patientLists.indexOf(createEditList);
         patientLists.remove(i);
      }
      patientLists.add(createEditList);
      
      // Only records entry 0 as current; the patient rows are loaded later by a selection, a
      // perspective event or updateTableAppearance.
      currentPatientList = (PatientList)patientLists.get(0);
      // The listener is attached before the initial selection, so any action event fired by
      // setSelectedIndex(0) queues a load of entry 0.
      selector.addActionListener(this);
      selector.setSelectedIndex(0);
      selector.setVisible(true);
      // Binding in the table's focused input map lets Alt+P open the header combo without it being
      // focusable beforehand.
      getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK), "ActivatePatientList");
      getActionMap().put("ActivatePatientList", new ActivatePtListAction(selector));
      return selector;
   }
   
   /**
    * Selected entries are drawn black on white, and others use the list's own colours. Text comes
    * from toString, so a null entry would throw here.
    */
   private class ComboRenderer extends JLabel implements ListCellRenderer {
      public ComboRenderer() {
         setOpaque(true);
         setBorder(new EmptyBorder(1, 1, 1, 1));
      }

      public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
         if (isSelected) {
            setBackground(Color.WHITE);
            list.getSelectionForeground();
            list.getSelectionBackground();
            setForeground(Color.BLACK);
         }
         else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }
         setText(value.toString());
         return this;
      }
   }
   
   
   
   /**
    * Sets the wait cursor, updates the dirty items of this dashboard's definition with the given
    * flush flag, then repopulates the internal model. A failed item update is logged, and the rows
    * are still reloaded. The cursor is cleared later, by the queued runnable in tableChanged or by
    * the handler's removeWaitCursor.
    */
   public void refreshPatientList(PatientList ptList, boolean flush)
   {
      initWaitCursor();
      try
      {      
         IDashboardDefinition dashDef = ((IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items")).getDashboardDefinition(dashboardID);
         itemUpdater.updateDirtyItems(dashDef.iterator(), flush);
      }
      catch (Exception e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      internalTableModel.populatePatients(ptList.listIDs);
      currentPatientList = ptList;
   }
   
   /**
    * Any model set here must be a DashboardPatientTableModel, or the cast throws. JTable sees only
    * the wrapper, and getInternalModel returns the unwrapped model.
    */
   public void setModel(TableModel dataModel)
   {
      internalTableModel = (DashboardPatientTableModel)dataModel;
      super.setModel(new DashboardTableModelWrapper(internalTableModel, NUM_WRAPPER_COLS));

   }
   
   /**
    * Number of leading columns the wrapper places before the internal model's columns.
    */
   public static final int NUM_WRAPPER_COLS = 2;
   private static final String PT_LIST_ACTION_KEY = "ActivatePatientList";
      
   private final String LIST_NAME_PREFIX = "Patients: ";
   private final String LIST_NAME_DEFAULT = "List ";
   /**
    * Evaluates to 15, the length of "Patients: List ": the index where a default name's number
    * begins.
    */
   private final int defaultNameLen = (LIST_NAME_PREFIX + LIST_NAME_DEFAULT).length();
   
   /**
    * Shows a modal OK/Cancel patient selection editor. A dialog closed with no value counts as 1
    * (cancel), and only 0 (OK) goes on. OK with no selected values returns null; otherwise the
    * user names the list, and the result is "Patients: " plus the trimmed name.
    */
   private PatientList showPatientListDialog()
   {
      if (editorFactoryFactory == null)
      {
         editorFactoryFactory = new EditorFactoryFactory();
         try
         {
            editorFactoryFactory.setRuntime(runtime);
         }
         catch (FactoryException ex)
         {
            logger.error(ex.getLocalizedMessage(),ex);
         }
      }
      
      PatientSelection patientSelect = new PatientSelection();

      //Try to make a PatientSelectionFactory
      IRunnableEditorPanel editor = null;
      try   
      {          
         editor = editorFactoryFactory.getFactory(PatientSelection.class.getName()).getEditor();
      }
      catch (Exception ex)
      {
         logger.error(ex.getLocalizedMessage(),ex);
      }
      
      editor.setValues(patientSelect.getValues());
      try {
         editor.init();
      }
      catch (Exception ex)
      {
         logger.error(ex.getLocalizedMessage(),ex);
      }
      
      JOptionPane optionPane = new JOptionPane(editor,
                                               JOptionPane.PLAIN_MESSAGE,
                                               JOptionPane.OK_CANCEL_OPTION);
      JDialog dialog = optionPane.createDialog(getRootPane(), editor.getWindowHeader());
      dialog.show();
      Object result = optionPane.getValue(); 
      int res = ((result == null)?1:((Integer)result).intValue());
      
      if (res == 0)
      {
         if (editor.getValues().size() == 0)
         {
            return null;
         }   
         // counter is consumed even if the user types another name; e.g. counter 3 proposes "List
         // 4", and the next proposal is "List 5" regardless.
         JTextField listName = new JTextField(LIST_NAME_DEFAULT + (++counter));
         listName.setSelectionStart(0);
         listName.setSelectionEnd(listName.getText().length());
         
         JLabel label = new JLabel("Enter a name for the new list: ");
         label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,0,10,0));
         label.setHorizontalAlignment(SwingConstants.LEFT);
         
         JPanel panel = new JPanel();
         panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         panel.add(label, null);
         panel.add(listName, null);

         JOptionPane getName = new JOptionPane(panel,
                                               JOptionPane.PLAIN_MESSAGE,
                                               JOptionPane.DEFAULT_OPTION);
         // The name dialog's button result is not checked; the text field is read whichever way
         // the dialog closes.
         getName.createDialog(this, "Patient List Name").show();

         return PatientList.getPatientList(LIST_NAME_PREFIX + listName.getText().trim(), editor.getValues());
      }
      return null;
   }
      
   /**
    * Shared by every instance; restoreDefaultCursor compares against this object by equals.
    */
   private static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   private static Cursor defaultCursor = Cursor.getDefaultCursor();
   
   /**
    * Built while the combo event is handled and run later through invokeLater. The constructor
    * fixes the selection: it uses the given PatientList, or else the combo's selected item. The
    * popup is hidden at once. Action events use the selected item with hide false; item events use
    * the event's item with hide true.
    */
   private class PatientListActionHandler implements Runnable {
      
      ButtonComboBox source;
      PatientList selection;
      boolean hide;
      
      PatientListActionHandler (ButtonComboBox source, Object selection, boolean hide) {
         this.source = source;
         if (selection instanceof PatientList) {
            this.selection = (PatientList)selection;
         }
         else {
            this.selection = (PatientList)source.getSelectedItem();
         }
         this.hide = hide;
         source.hidePopup();
      }
      PatientListActionHandler(ActionEvent e) {
         this((ButtonComboBox)e.getSource(), null, false);
      }
      PatientListActionHandler(ItemEvent e) {
         this((ButtonComboBox)e.getSource(),(PatientList)e.getItem(),true);
      }
      /**
       * A non-null list that is not isNull() is loaded with flush on. Otherwise the editor is
       * asked for a list: one returned is selected, and with none the combo reverts to the current
       * list. Either way, the header of the attached column is then set to the final selection.
       */
      public void run () {
         
         initWaitCursor();

         if (selection != null && !selection.isNull()) {
            refreshPatientList(selection, true);
         }
         else 
         {
            PatientList newList = editor.getList();
            if (newList != null) {
               source.setSelectedItem(newList);
            }
            else {
               // E.g. if the current list sits at index 2, index 2 is reselected. If it is no
               // longer in the vector, indexOf gives -1 and entry 0 is used.
               int pos = patientLists.indexOf(currentPatientList);
               if (pos == -1) {
                  pos = 0;
               }
               source.setSelectedIndex(pos);
            }
                  
            selection = (PatientList)source.getSelectedItem();
            if (hide) {
               source.setVisible(false);
            }
         }

         // When no column is stored under this key, the header value is left unchanged.
         TableColumn tc = (TableColumn)source.getClientProperty("gov.va.med.hds.TableHeaderEditor");
         if (tc != null)
         {
            tc.setHeaderValue(selection);
            resizeAndRepaint();
         }
         removeWaitCursor();

      }
   }
   
   /**
    * A null cursor makes the root pane inherit its parent's cursor rather than forcing the
    * default.
    */
   private void removeWaitCursor () {
      JRootPane rootPane = getRootPane();
      if (rootPane != null) {
         rootPane.setCursor(null);
      }
   }
   
   private void initWaitCursor () {
      JRootPane rootPane = getRootPane();
      if (rootPane != null) {
         rootPane.setCursor(waitCursor);
      }
   }
   
   /**
    * Replaces only the wait cursor, so any other cursor set on the root pane is left alone.
    */
   private void restoreDefaultCursor() {
      JRootPane root = getRootPane();
      if (root != null) {
         if (root.getCursor().equals(waitCursor)) {
            root.setCursor(defaultCursor);
         }
      }
   }
   
   /**
    * Deferring lets the combo finish its own selection change before the list is loaded.
    */
   public void actionPerformed(ActionEvent e)
   {
      SwingUtilities.invokeLater(new PatientListActionHandler(e));
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      // A selection change also fires a DESELECTED event; that one is ignored so the change is
      // handled once.
      if (ItemEvent.SELECTED == e.getStateChange()) {
         SwingUtilities.invokeLater(new PatientListActionHandler(e));
      }
   }
   
   /**
    * Notifies the dashboard table listeners later on the event dispatch thread.
    */
   public void tableChanged(TableModelEvent e)
   {
      // JTable's setModel calls this during super(dataModel) while runtime is still null. The
      // check skips queueing listener notices until construction has set runtime.
      super.tableChanged(e);
      if (runtime != null)
      {
         class tableChangeEvent implements Runnable 
         {
            Object source;
            public tableChangeEvent(Object source)
            {
               this.source = source;
            }
            public void run()
            {
               fireTableChanged();
               resizeAndRepaint(); 
               restoreDefaultCursor();
            }
         }
         SwingUtilities.invokeLater(new tableChangeEvent(this));
      }
   }

   /**
    * Listeners hear valueChanged only when the target cell differs from the current one.
    * super.changeSelection runs first, so the queued runnable sees the new selection.
    */
   public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) 
   {
      if (rowIndex != getSelectedRow() || columnIndex != getSelectedColumn()) {
         class valueChangeEvent implements Runnable 
         {
            Object source;
            public valueChangeEvent(Object source)
            {
               this.source = source;
            }
            public void run()
            {
               fireValueChanged();
               resizeAndRepaint(); 
               restoreDefaultCursor();
            }
         }
   
         SwingUtilities.invokeLater(new valueChangeEvent(this));
      }
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
      
   }
   
   public void addDashTableListener(IDashTableListener listener)
   {
      // Stored in the inherited JComponent listener list under their own class key, apart from
      // other listener types.
      listenerList.add(IDashTableListener.class, listener);
   }

   public void removeDashTableListener(IDashTableListener listener)
   {
      listenerList.remove(IDashTableListener.class, listener);
   }

   /**
    * One event object is shared by all listeners, which are called in the order getListeners
    * returns them.
    */
   protected void fireTableChanged()
   {
      DashTableEvent e = new DashTableEvent(this);
      IDashTableListener[] listeners = listenerList.getListeners(IDashTableListener.class);
      for (int i = 0; i < listeners.length; i++)
      {
         listeners[i].tableChanged(e);
      }
   }
   
   protected void fireValueChanged()
   {
      DashTableEvent e = new DashTableEvent(this);
      IDashTableListener[] listeners = listenerList.getListeners(IDashTableListener.class);
      for (int i = 0; i < listeners.length; i++)
      {
         listeners[i].valueChanged(e);
      }
   }
   
   /**
    * Saves the header combo's entries with the selected one first, then the rest in combo order
    * without duplicates. E.g. [A, B, C] with B selected is written as [B, A, C]. On the next start
    * it is read back in that order, so B becomes entry 0 and the current list.
    */
   public void desktopClosing(DesktopEvent e) throws DesktopCloseVetoException
   {
      
      EditableTableHeader header = (EditableTableHeader)getTableHeader(); 
      ComboBoxModel model = ((ButtonComboBox)header.getHeaderEditor(0)).getModel();
      // the selected list is saved first
      List editorList = new ArrayList();
      editorList.add(model.getSelectedItem());

      for (int i = 0; i < model.getSize(); i++) {
         Object item = model.getElementAt(i);
         if (!editorList.contains(item)) {
            editorList.add(model.getElementAt(i));
         }
      }
      getPatientListSources().writeConfiguration(editorList);
      
   }
   
   /**
    * Created on first use and then shared by the configuration read in createPatientListSelector
    * and the write in desktopClosing.
    */
   private PatientListSources getPatientListSources() {
      if (sources == null) {
         sources = new PatientListSources(this.runtime);
      }
      return sources;
   }
   public void desktopOpening(DesktopEvent e)
   {
      
   }
   
   /**
    * The clinician plugin reacts to "clinicianDashboard" and the other plugin to
    * "dashboard.nurseDashboard". If the current list is no longer in PatientLists.lists, for
    * instance after patientListDeleted, entry 0 is selected instead; otherwise the list is
    * reloaded with flush on.
    */
   public void perspectiveActivated(PerspectiveEvent e) {
      
      String perspectiveId = e.getPerspective().getDescriptor().getId();
      if ((hasDynamic && perspectiveId.equals("clinicianDashboard")) && currentPatientList != null) {
         
         if (!PatientLists.lists.containsKey(currentPatientList.listName)) {
            ptListSelector.setSelectedIndex(0);
         }
         else {
         refreshPatientList(currentPatientList, true);
         }
      }
      
      //nurse dashboard update
      else if ((!hasDynamic && perspectiveId.equals("dashboard.nurseDashboard")) && currentPatientList != null) {
         
         if (!PatientLists.lists.containsKey(currentPatientList.listName)) {
            ptListSelector.setSelectedIndex(0);
         }
         else {
         refreshPatientList(currentPatientList, true);
         }
      }
   }

   public void perspectiveClosed(PerspectiveEvent e) { 
      
   }

   public void perspectiveOpened(PerspectiveEvent e) { 
     
      // Only the nurse dashboard perspective reloads here, whatever hasDynamic is, and with flush
      // off.
      if (!e.getPerspective().getDescriptor().getId().equals("dashboard.nurseDashboard")) return;
      if (currentPatientList != null) {
         refreshPatientList(currentPatientList, false);
      }
      
   }

   public void perspectiveClosing(PerspectiveEvent e) { 
      
   }

   public void perspectiveOpening(PerspectiveEvent e) { 
      
   }  
   public TableModel getInternalModel() {
      return this.internalTableModel;
   }

   public void desktopClosed(DesktopEvent e) { 
      
   }

   /**
    * JTable's constructor and look-and-feel changes both call this, so the table appearance is
    * applied again after each UI reset.
    */
   public void updateUI() {
      super.updateUI();
      updateTableAppearance();
   }

   /**
    * Also reloads the current list with flush off. The null check matters because this runs from
    * JTable's constructor before any list exists.
    */
   private void updateTableAppearance () {
      if (currentPatientList != null) {
         refreshPatientList(currentPatientList, false);
      }
      // Grid lines are hidden only under the desktop look and feel.
      setShowGrid(!LookAndFeelUtilities.isLookAndFeelDesktop());
      // Zero spacing makes neighbouring cell renderers touch with no gap.
      setIntercellSpacing(new Dimension(0, 0));
   }
   
}
