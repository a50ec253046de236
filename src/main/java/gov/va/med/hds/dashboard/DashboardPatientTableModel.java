package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.DashItemChangeEvent;
import gov.va.med.hds.dashboard.items.DashItemMessageEvent;
import gov.va.med.hds.dashboard.items.IDashItemChangeListener;
import gov.va.med.hds.dashboard.items.IDashItemMessageEvent;
import gov.va.med.hds.dashboard.items.IDashItemMessageListener;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;
import gov.va.med.hds.dashboard.itemtype.DashboardTaskItem;
import gov.va.med.hds.task.data.ITask;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the patient dashboard. Column 0 holds the patient and the other columns show its
 * dashboard items. It receives the asynchronous patient-list call and item change events, and
 * passes parse messages on to registered listeners.
 */
public class DashboardPatientTableModel extends AbstractTableModel implements IMumpsListener,
                                                                              IDashItemChangeListener,
                                                                              IDashboardItemMessageSource {
   
   /**
    * Orders patients by String.compareTo on their names, so the sort is case-sensitive and
    * uppercase sorts before lowercase. Anything that is not an IDashboardPatient causes a
    * ClassCastException.
    */
   private class ascendingByName implements Comparator {
      
      public boolean equals(Object o) {
         return super.equals(o);
      }
      
      public int compare (Object o1, Object o2) {
         return ((IDashboardPatient) o1).getPatientName().compareTo(((IDashboardPatient) o2).getPatientName());
      }
   }

   private IPatientListDAO dao;
   /**
    * DAOs are keyed by item type string, except the patient type, which goes to dao. itemUpdated
    * reads this map when it deletes an item.
    */
   private Map itemDAO = Collections.synchronizedMap(new Hashtable());
   private Object[] headers;   
   /**
    * Null until the first call returns, and getRowCount counts null as zero rows. Each call
    * replaces the whole list.
    */
   private List data = null;
   private IDashboardPlugin plugin;
   private IDesktop desktop;   
   private ILogger logger;
   private EventListenerList listenerList = new EventListenerList();
   private List sourceIdList;

   public DashboardPatientTableModel(IDashboardPlugin plugin) {
      super();
      this.plugin = plugin;
      this.desktop = plugin.getDesktop();
      IRuntimeContext runtime = desktop.getRuntime();
      logger = runtime.getLogger(this.getClass());
      // Each entry's getSequence is its column index. A sequence outside getHeaderCount throws,
      // and the catch below then skips the remaining types. Entries without a label leave their
      // slot null.
      String[] colHeaders = new String[plugin.getHeaderCount()];
      try {
        Iterator types = plugin.getItemTypes();
        while (types.hasNext()) {
           IDashboardEntry entry = (IDashboardEntry) types.next();
           IItemEntry item = entry.getItemEntry();
           if (entry.getLabel() != null)
              colHeaders[entry.getSequence()] = entry.getLabel();
           // The "dashboard.patient" entry supplies the patient-list DAO. Every other type's DAO
           // is stored by its type.
           if ("dashboard.patient".equals(item.getItemType()))
              dao = (IPatientListDAO) item.getItemDAOInstance();
           else itemDAO.put(item.getItemType(), item.getItemDAOInstance());
        }
      } catch (Exception e) {
         // The failure is only logged, and the model keeps whatever headers and DAOs it gathered
         // before it.
         logger.error(e.getLocalizedMessage(), e);
      }
      setColumnHeaders(colHeaders);
   }
   
   /**
    * Set the column headers.
    * @param headers
    */
   public void setColumnHeaders(Object[] headers) {
      this.headers = headers;
   }

   public int getRowCount() {
      return (data == null ? 0 : data.size());
   }
   
   public int getColumnCount(){
      return headers.length;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      Object value = null;
      
      // Rows that are -1 or out of range return null instead of throwing.
      if (-1!=rowIndex && getRowCount()>0 && rowIndex < getRowCount()) {
         // Return the desired cell.
         IDashboardPatient patient = (IDashboardPatient) data.get(rowIndex);
         // Set the first column with the patient.
         switch (columnIndex) {
            case 0:
               value = patient;
               break;
            default:
               // Every column except 0 is produced by the patient from its items for that column
               // index.
               value = patient.visualizeDashItems(columnIndex, 4);
         } // switch
      } // if rowIndex valid
      return value;

   } // getValueAt
   
  /**
    * Handles what to do if the call failed
  */
  public void CallFailed(ICallRequest request, MumpsException e) {
    logger.error(e.getLocalizedMessage(), e);
    // On failure the table shows one row whose name is the error message. This also restores the
    // wait cursor set by populatePatients.
    data = Collections.singletonList(new AbstractDashboardPatient(null, e.getLocalizedMessage(),null,null,null));
    fireTableDataChanged();
    IDesktopWindow dtWin = desktop.getActiveWindow();
    if (dtWin != null)
       dtWin.getFrame().getRootPane().setCursor(Cursor.getDefaultCursor());
  }
   
  /**
   * Handles the call back from the cache call if it was successful.
   * We then take the results, and parse the patient list as well as
   * the patient items. After that we then populate the table with
   * the patient data.
  */
  public void CallSucceeded(ICallRequest request, String result) {
    // Parsing runs on its own thread. data is replaced and fireTableDataChanged is called on the
    // Swing event thread.
    class parsePatients extends Thread {
       String result;
       public parsePatients(String result) {
       this.result = result;
       }
       
       public void run() {
         final IDesktopWindow dtWin = desktop.getActiveWindow();
         if (dtWin != null)
            dtWin.getFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              
         // If we have an exception while parsing the data, the
         // data gets null. Make sure to check that the data
         // is valid before trying to use it.
         List parsed;
         try { parsed = dao.parsePatientList(result); }
         catch (PatientParseException e) {
            logger.error("Error getting patient data",e);
            parsed = null;
         }
         
         // Does the IPatientListDAO have any error messages?
         List errorStrings = dao.getErrorStrings();
         // The DAO's error strings are checked even when parsing threw.
         if (errorStrings.size() > 0)
            fireMessageGenerated(errorStrings);
                    
         // Sort ascending by name.
         if (parsed == null || parsed.size() == 0) {
            if (parsed == null) parsed = new ArrayList();
            parsed.add(new AbstractDashboardPatient(null, "No Patients", null,null,null));
         }
         else Collections.sort(parsed, new ascendingByName());
         final List newData = parsed;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               data = newData;
               fireTableDataChanged();
               if (dtWin != null)
                  dtWin.getFrame().getRootPane().setCursor(Cursor.getDefaultCursor());
            }
         });
       }
    }
    // Start the parsePatients thread.
    new parsePatients(result).start();
  }
  
  /**
   * Required method that states the class type of a column. 
   */
  public Class getColumnClass(int columnIndex) {
    // JTable chooses the cell renderer from this class: String for column 0, JLabel for every item
    // column.
    return ((columnIndex==0) ? String.class : JLabel.class);
  }
  
  /**
   * Get the column name as an object to put in column headers.
  */
  public String getColumnName (int column) {
    return (headers[column] == null ? "" : (headers[column]).toString());
  }
  
  /**
   * Populate the patient table using the list of patient ids.
  */
  public void populatePatients(List sourceIds) {
     // Sets the wait cursor. The DAO reports back to CallSucceeded or CallFailed, and both of them
     // restore the cursor.
     IDesktopWindow dtWin = desktop.getActiveWindow();
     if (dtWin != null)
        dtWin.getFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     sourceIdList = sourceIds;
     dao.getDashboardPatientList(null, sourceIds, this);
  }
 
  /**
   * Return the default patient list source.
   */
  public String getDefaultPatientListSource() { return dao.getDefaultPatientListSource(); }
  
  /**
    * item updated will handle delete, add, and update events.
   */
  public void itemUpdated(DashItemChangeEvent e) {
     // The work is posted with invokeLater, so the patient lookup and cell notification run on the
     // Swing event thread.
     class doUpdate implements Runnable {
      
        DashItemChangeEvent e;
        
        public doUpdate(DashItemChangeEvent e) { this.e = e; }
      
        public void run() {
        IDashboardItem item = null;
        Object dashItem = e.getSource();
        // If the event source is already a dashboard item, just leave it.
        if (!(dashItem instanceof IDashboardItem)) {
           // Handle the event based on the type of event it is.
           switch (e.getEventType()) {
           case 0:  
           // Get a dashboard instance and then try to find the patient
           // If the patient is found, use it, otherwise just set the patient id.
           try {
              item = (IDashboardItem) plugin.getDashboardItemDefinition(e.getItemType().toString()).getItemEntry().getInstance();
              if (item != null) {
                 // If it is a new task item, set up the task item.
                 if (e.getItemType().toString().equals("dashboard.task")) {
                    // Task items are keyed "TSK:" plus the task ID. Cases 1 and 2 look items up
                    // with the same prefix, so the two must match.
                    item.setID("TSK:"+((ITask) dashItem).getID());
                    item.setData(dashItem);
                    // The item is attached to a patient only when that patient is in the current
                    // list. Otherwise it keeps just the patient ID.
                    IDashboardPatient patient = getPatient(((ITask)dashItem).getPatientID());
                    if (patient != null) {
                       item.setPatient(patient);
                       ((DashboardTaskItem) item).setCritical(((ITask)dashItem).getPriority());
                       patient.putItem(item.getTypeID(),item);
                    }
                    else { item.setPatient(((ITask)dashItem).getPatientID()); }
                 } // If task item
                 else item = null;
              } // If item != null
           }
           catch (Exception ex) {
              // The failure is logged, but an item created before it is still refreshed below.
              logger.error(ex.getLocalizedMessage(), ex);
           }
           break;
           case 1:
           // If it is an updated task item.
           if (e.getItemType().toString().equals("dashboard.task")) {
              IDashboardPatient patient = getPatient(((ITask)dashItem).getPatientID());
              if (patient != null) {
                 item = patient.getItem((String) e.getItemType(),"TSK:"+((ITask) dashItem).getID());
                 if (item != null) { item.setData(dashItem); }
              }
           }
           break;
           case 2:
           // If it is a removed task item.
           if (e.getItemType().toString().equals("dashboard.task")) {
              IDashboardPatient patient = getPatient(((ITask)dashItem).getPatientID());
              if (patient != null) {
                 item = patient.getItem((String) e.getItemType(),"TSK:"+((ITask) dashItem).getID());
                 if (item != null) { 
                    // This local dao hides the patient-list DAO field. Deletion uses the DAO
                    // registered for this type in the constructor.
                    IDashboardItemDAO dao = (IDashboardItemDAO) itemDAO.get(e.getItemType().toString());
                    dao.deleteItem(item);
                 }
              }
           } // If task item
           break;
           } // Switch end
        }
        else item = (IDashboardItem) dashItem;
        // Be sure that the item is valid. If so, mark the patient's cell as updated.
        if (item != null) {
           // The column comes from the type's sequence, which is the same index used for the
           // headers.
           IDashboardEntry dbEntry = plugin.getDashboardItemDefinition(item.getTypeID());
           if (dbEntry != null) {
              // Find out which column and row to mark the change at.
              int col = dbEntry.getSequence();  
          int row = getPatientRow(item.getPatient());
              // The row is checked against the current list size before the cell is notified.
              if (-1 != row && data.size() > row)
                 fireTableCellUpdated(row, col);
           }
        }
        }
     }
     SwingUtilities.invokeLater(new doUpdate(e));
  }
   
  //   Return a IDashboardPatient from the patient ID in our patient
  //   list. If it is not found, return null.   
    public  IDashboardPatient getPatient (Object patientID) {
        IDashboardPatient patient = null;
        if (data == null) return null;
        Iterator iter = data.iterator();
        while(iter.hasNext()) {
           patient = (IDashboardPatient) iter.next();
           if (patient.equals(patientID)) { return patient; }
        }
        return null;
  }
   


   
    /**
    * Method getPatientRow.
    * @param patient
    * @return int
     */
  protected int getPatientRow(Object patient){
   // Returns -1 when data or patient is null, or when no entry equals the patient.
   int i;
   //we must have this connection, and it must have patients in order
   //to find a patient
   if ((data == null) || (patient == null))
         return -1;
  
   // Indexes refer to a snapshot of the list taken when this is called.
   Object[] patients = data.toArray();
   for (i=0; i<patients.length; i++) {
              if (patients[i].equals(patient))
              return i;
   }
  
   return -1;
  }
  
  /**
   * Example: two messages give "...following reasons:", a blank line, then each message on its own
   * line. One message gives "reason:".
   */
  private void fireMessageGenerated(List messageList) {
    String message = "Patients will be excluded for the following reason";
    if (messageList.size() > 1) message += "s:";
    else message += ":"; 
    message += "\n\n";
    
    for (int i = 0; i < messageList.size(); i++)
       message += (messageList.get(i) + "\n");
    fireMessageGenerated(message);
  }
    
   public void fireMessageGenerated(String message) {
      // Listeners are called synchronously on the caller's thread, and for parse messages that is
      // the parse thread. No event is built when the list is empty.
      Object[] listeners = listenerList.getListenerList();
      IDashItemMessageEvent event;
      if(listeners.length > 0) {
        event = new DashItemMessageEvent(this, message);
        IDashItemMessageListener[] listenerArray = (IDashItemMessageListener[]) 
       listenerList.getListeners(IDashItemMessageListener.class);
        for(int i = 0; i < listenerArray.length; i++) {
           (listenerArray[i]).messageGenerated(event);
        }
      }
   }

   public void addDashItemMessageListener(IDashItemMessageListener l) {
      listenerList.add(IDashItemMessageListener.class, l);
   }

   public void removeDashItemMessageListener(IDashItemMessageListener l) {
      listenerList.remove(IDashItemMessageListener.class, l);
   }

}
