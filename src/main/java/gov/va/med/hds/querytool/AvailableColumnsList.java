/*
 * Builds a list of display fields for the query given to setModel. Each display field type the
 * query reports is turned into fields through the field definition DAO, cached per type in
 * fieldReferenceMap and appended to fieldList. setRuntime supplies the logger and the DAO, so
 * lookups can only succeed after it has run; without a DAO every type is skipped. Any property
 * change on the query rebuilds the list, and ListDataListeners get a single CONTENTS_CHANGED event
 * only when the rebuilt list differs from the current one.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AvailableColumnsList implements IAvailableColumnsList {

    private List fieldList = new ArrayList();
    private EventListenerList listenerList = new EventListenerList();
    
    private IQuery query;   // data model for this view
    private IFieldDefnDAO fieldDefnDAO;
    private ILogger logger;
    /**
     * Cache from display field type to the field list the DAO returned for it. Only successful
     * lookups are stored and entries are never removed, so a type reaches the DAO once per
     * instance after its first successful lookup.
     */
    private Map fieldReferenceMap = new HashMap();
    
    /**
     * PropertyChangeListener that, once hooked to the data model via
     * setModel(), listens for property changes and updates the view
     * accordingly.
     */
    private PropertyChangeListener changeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Which property changed is ignored; every event rebuilds the whole list.
            updateFromModel();
        }
    };
    
    public AvailableColumnsList() {}
    
    public AvailableColumnsList(IRuntimeContext runtime) {
        setRuntime(runtime);
    }
    
    public void addListDataListener(ListDataListener listener) {
        listenerList.add(ListDataListener.class, listener);
    }
    
    public void removeListDataListener(ListDataListener listener) {
        listenerList.remove(ListDataListener.class, listener);
    }
    
    /**
     * Dispatches to the listener method matching the event ID; an ID outside the three
     * ListDataEvent constants reaches no listener.
     */
    private void fireChange(int eventID, int from, int to) {
        if (listenerList.getListenerCount() > 0) {
            ListDataEvent event = new ListDataEvent(
                    this, eventID, from, to);
            ListDataListener[] listeners = (ListDataListener[])
                (ListDataListener[]) listenerList.getListeners(ListDataListener.class);
            for (int i = 0; i < listeners.length; i++) {
                switch (eventID) {
                case ListDataEvent.CONTENTS_CHANGED:
                    listeners[i].contentsChanged(event);
                    break;
                case ListDataEvent.INTERVAL_ADDED:
                    listeners[i].intervalAdded(event);
                    break;
                case ListDataEvent.INTERVAL_REMOVED:
                    listeners[i].intervalRemoved(event);
                    break;
                }    
                
            }// for
        }// if
        
    }// fireChange

    public IDisplayField get(int index) {
        
        // An out-of-range index yields null rather than an exception.
        if (index > -1 && index < fieldList.size()) {
            return (IDisplayField)fieldList.get(index);
        } 
        else {
            return null;
        }
          
    }

    public int size() {
        return fieldList.size();
    }

    @Override
    public synchronized void setModel(IQuery query) {
        // Passing the current query again is a no-op, so the listener is not registered twice and
        // no event fires.
        if (this.query == query) return;
        
        // The old query is detached first so its changes no longer rebuild this list.
        if (this.query != null) this.query.removePropertyChangeListener(changeListener);

        this.query = query;
        if (query != null) query.addPropertyChangeListener(changeListener);      

        // Also runs for a null query, which empties the list.
        updateFromModel();
    }
    
    private void updateFromModel() {
        
        List newTypeList = new ArrayList();
        
        if (query != null) {
            newTypeList.addAll(query.getDisplayFieldTypes());
        }
        
        List newFieldList = new ArrayList();
        Iterator i = newTypeList.iterator();
        while (i.hasNext()) {
            List items = getFieldsFromReference(i.next());
            // A type's fields are appended only when they are not all present already. For
            // example, two types that resolve to the same cached list add it once. A null from a
            // failed lookup is skipped.
            if (items != null && !newFieldList.containsAll(items)) newFieldList.addAll(items);
        }
        
        // If data is not different, do NOT update the fieldList,
        // don't cause a change event to fire.
        if (fieldList.equals(newFieldList)) return;
        
        // Else view is different from model. Update it.
        fieldList = newFieldList;
        
        // The event range ends at the last index; for example, 5 fields give 0 to 4. An empty list
        // still reports 0 to 0.
        int size = (fieldList.size() > 0) ? fieldList.size() - 1 : 0;
        fireChange(ListDataEvent.CONTENTS_CHANGED, 0, size );
    }
    
    private List getFieldsFromReference(Object reference) {
        
        if (!fieldReferenceMap.containsKey(reference)) {
            // Without a DAO the lookup is treated as failed and skipped.
            if (fieldDefnDAO == null) return null;
            List referenceList = new ArrayList();
            referenceList.add(reference);
            try {
                // The DAO takes a list of references, so a one-element list is passed and the
                // result can be cached under this single type.
                List newFieldList = fieldDefnDAO.getFields(referenceList);
                fieldReferenceMap.put(reference, newFieldList);
            } 
            catch (QueryDAOException e) {
                // The failure is logged and not cached, so the next rebuild tries the DAO again.
                logger.error("Error updating the available query display fields:" + e.getMessage(), e);
                return null;
            }    
        }
            
        return (List)fieldReferenceMap.get(reference);   
    }
    
    @Override
    public void setRuntime(IRuntimeContext runtime) {
        // The logger is set first so the catch below can report a failed registry lookup.
        logger = runtime.getLogger(getClass());
        
        try {
            IDaoRegistry reg = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
            fieldDefnDAO = (IFieldDefnDAO) reg.getDAO(IFieldDefnDAO.class.getName());
        }
        catch (Exception e) {
            // On failure fieldDefnDAO keeps its previous value, which is null at first, and later
            // lookups are then skipped.
            logger.error("Error retrieving the DaoRegistry to look up available query fields:" + e.getMessage(), e);
        }
        
    }
    
    public int indexOf(IDisplayField field) {
        return fieldList.indexOf(field);
    }
 
    /**
     * Returns a new DisplayField copied from the field at the index,
     * or null if the index is out of range.
     */
    public IDisplayField getMutable(int index) {
        
        // Uses the same range as get. Six properties are copied onto a new DisplayField; any
        // others keep DisplayField's defaults.
        if (index >= 0 && index <= (fieldList.size() - 1)) {
            IDisplayField field = get(index);
            IDisplayField newField = new DisplayField();
            newField.setColumnWidth(field.getColumnWidth());
            newField.setDisplayText(field.getDisplayText());
            newField.setID(field.getID());
            newField.setListDisplayName(field.getListDisplayName());
            newField.setSampleData(field.getSampleData());
            newField.setSortType(field.getSortType());
            return newField;
        } else {
            return null;
        }
    }

}
