/*
 * Extends the Swing table column model so it can also act as a list of column identifiers. Column
 * added, removed and moved notifications are re-sent to list data listeners. These listeners are
 * kept in the same inherited listenerList as the column listeners. Each override calls the table
 * version first, so column listeners hear a change before list listeners do.
 */
package gov.va.med.hds.querytool.ui;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;

public class ColumnListModel extends DefaultTableColumnModel
	implements IColumnListModel
{

	/* Setters, Getters */
	public int getSize() { return super.getColumnCount(); }
	/**
	 * Elements are column identifiers, not header values.
	 */
	public Object getElementAt(int index) { return super.getColumn(index).getIdentifier(); }	
	public void addListDataListener(ListDataListener l) {
		// The shared listenerList is keyed by class, so list listeners and column listeners never
		// receive each other's events.
		listenerList.add(ListDataListener.class, l);
	}
	public void removeListDataListener(ListDataListener l) {
		listenerList.remove(ListDataListener.class, l);
	}

	/* Internal */
	/* Event Processors */
	protected void fireColumnMoved(TableColumnModelEvent e) {
		super.fireColumnMoved(e);
		// Moves carrying a -1 index, or landing on the same index, are not reported. A move from 4
		// to 2 reaches list listeners as contents changed over 2 to 4, since ListDataEvent orders
		// its two indices.
		if( (e.getFromIndex() > -1) &&
				(e.getToIndex() > -1) && 
				(e.getFromIndex() != e.getToIndex()) )
				{
			fireListChanged(e.getFromIndex(), e.getToIndex());
		}
	}
	private void fireListChanged(int from, int to) {
  	// The event and listener array are built only when at least one list listener is registered.
  	if(listenerList.getListenerCount(ListDataListener.class) > 0)
		{
			ListDataListener[] list = (ListDataListener[])
				listenerList.getListeners(ListDataListener.class);
			ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, from, to);
			for(int k=0; k<list.length; k++) {
				list[k].contentsChanged(event);
			}
		}
  }
	private void fireListAdded(int from, int to) {
		if(listenerList.getListenerCount(ListDataListener.class) > 0)
		{
			ListDataListener[] list = (ListDataListener[])
				listenerList.getListeners(ListDataListener.class);
			ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, from, to);
			for(int k=0; k<list.length; k++) {
				list[k].intervalAdded(event);
			}
		}
  }
	private void fireListRemoved(int from, int to) {
  	if(listenerList.getListenerCount(ListDataListener.class) > 0)
		{
			ListDataListener[] list = (ListDataListener[])
				listenerList.getListeners(ListDataListener.class);
			ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, from, to);
			for(int k=0; k<list.length; k++) {
				list[k].intervalRemoved(event);
			}
		}
  }
	/* Overrides */
	protected void fireColumnAdded(TableColumnModelEvent e) {
		super.fireColumnAdded(e);
  	// Only the index of the added or removed column is passed on, as the column model reports a
  	// wider range.
  	fireListAdded(e.getToIndex(), e.getToIndex());
  }
	protected void fireColumnRemoved(TableColumnModelEvent e) {
		super.fireColumnRemoved(e);
		// For a removal the from index is where the column was, so it alone is reported.
		fireListRemoved(e.getFromIndex(), e.getFromIndex());
	}
}
