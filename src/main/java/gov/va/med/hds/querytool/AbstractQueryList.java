package gov.va.med.hds.querytool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Supports performing operations on lists of IQuery objects. The list is kept
 * sorted and an item equal to one already in the list is rejected.
 */
public class AbstractQueryList implements IQueryList {
    
    /**
     * Kept in the items' natural order so addItem can place new items with
     * Collections.binarySearch, so items must be mutually Comparable.
     */
    private List list = new ArrayList();    // maintains sort order w/ binarySearch
    private EventListenerList listenerList = new EventListenerList();
    
    /**
     * Reference manager handed to every list item created by this list.
     */
    private IHardReferenceManager queryReferenceManager = new HardReferenceManager();
    
    /**
     * Removes the query item at the specified index, fires a data event after
     * removal.
     */
    public void removeElementAt(int index) throws QueryListException {
        // No range check here; a bad index throws before any listener is notified.
        list.remove(index);
        // Event 2 follows a removal, with start and end both the removed index.
        fireDataEvent(2, index, index);
    }
    
    /**
     * Returns the numbers of elements in the list.
     */
    @Override
    public int getSize() {
        return list.size();
    }
    
    @Override
    public void addListener(IQueryListListener l) {
        listenerList.add(IQueryListListener.class, l);   
    }
    
    public void removeListener(IQueryListListener l) {
        listenerList.remove(IQueryListListener.class, l);
    }
    
    /**
     * Returns an unmodifiable list reference of the query items
     * in the list.
     */
    @Override
    public List getAsList() {
        return Collections.unmodifiableList(list);
    }
    
    /**
     * The event is built only when someone is listening, and every listener receives the same
     * event object.
     */
    protected void fireDataEvent(int listEventID, int start, int end) {
        if (listenerList.getListenerCount() > 0) {
            IQueryListEvent event = new QueryListEvent(
                    this, listEventID, start, end);
            IQueryListListener[] listeners = (IQueryListListener[])
                (IQueryListListener[]) listenerList.getListeners(IQueryListListener.class);

            for (int i = 0; i < listeners.length; i++) {
                listeners[i].listChanged(event);
            }
        }
        
    }// fireDataEvent
    
    @Override
    public int indexOf(ISoftListItem item) {
        return list.indexOf(item);
    }
    
    /**
     * Constructs a ISoftListItem w/a SoftReference to the query and
     * adds it to this collection. 
     * @throws QueryListException If an equal item already exists in the collection. 
     */
    @Override
    public void addElement(IQuery query) throws QueryListException {
        ISoftListItem item = new QueryListItem(query, queryReferenceManager);
        addItem(item);
    }
    
    /**
     * Constructs a ISoftListItem w/a null SoftReference and adds
     * to this collection of elements.
     * @throws QueryListException If an equal item already exists in the collection.
     */
    @Override
    public void addElement(IQueryID queryID, String displayName)
        throws QueryListException {
        ISoftListItem item = new QueryListItem(queryID, displayName, queryReferenceManager);
        addItem(item);
    }
    
    private void addItem(ISoftListItem item) throws QueryListException {
        // Equality, not sort position, decides duplicates, so an equal item is refused before the
        // binary search runs.
        if (list.contains(item)) {
            throw new QueryListException("Query already exists in list.");
        } else {        
            int index = Collections.binarySearch(list, item);
            // A miss returns -(insertion point) - 1, so -3 becomes index 2; a hit inserts before
            // the item that compares equal.
            if (index < 0) index = index * -1 - 1;
            list.add(index, item);
            // Event 1 follows an insert, with start and end both the new item's index.
            fireDataEvent(1, index, index);
        }    
        
    }
    
    /**
     * Looks up the query in the list determined by its ID and if found
     * removes it and notifies the listeners.
     */
    public void removeElement(IQuery query) throws QueryListException {
        removeElement(query.getQueryID());
    }
    
    /**
     * An ID not in the list is a no-op, and no event fires.
     */
    public void removeElement(IQueryID queryID) throws QueryListException {
        int index;
        if ((index = indexOf(queryID)) > -1) {
            this.removeElementAt(index);    
        }
    }
    
    @Override
    public void removeElement(ISoftListItem listItem) throws QueryListException {
        int index = list.indexOf(listItem);
        if (index > -1) this.removeElementAt(index);
    }
    
    /**
     * Linear scan returning the first item whose ID matches.
     */
    public int indexOf(IQueryID queryID) {
        for (int i = 0; i < list.size(); i++) {
            if (((ISoftListItem) list.get(i)).getID().equals(queryID)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Attempts to determine the query's index in the list
     * by matching its unique query ID.
     */
    @Override
    public int indexOf(IQuery query) {
        return indexOf(query.getQueryID());
    }
    
    @Override
    public int indexOf(String displayName) {
        for (int i = 0; i < list.size(); i++) {
            // Case-insensitive, first match wins; a null name never matches.
            if (((ISoftListItem) list.get(i)).getDisplayName().equalsIgnoreCase(displayName)) {
                return i;
            }
        }
        return -1;
    }
    
    public IQuery getQueryAt(int index) {
        if (index > -1 && index < list.size()) {
            return (IQuery) ((ISoftListItem) list.get(index)).getItem();
        } else return null;
    }
    
    @Override
    public ISoftListItem getItemAt(int index) {
        if (index > -1 && index < list.size()) {
            return (ISoftListItem) list.get(index);
        } else return null;
    }

}// class
