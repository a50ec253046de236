/*
 * Adapts an IAvailableColumnsList into a Swing list model. Size and elements are read straight
 * from the wrapped list. A private listener re-fires each of the list's data events from this
 * model with the same type and indices. Events raised off the event dispatch thread are first
 * re-posted onto it. getSize and getElementAt need a list to have been set.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AvailableColumnList extends AbstractListModel 
	implements ListModel
{		
	/* Public */
	/* Setters, Getters */	
	public void setAvailableColumnModel(IAvailableColumnsList columnList)
	{
		// Detaching from the old list before swapping stops its events from still reaching this
		// model; passing null only detaches.
		if(this.columnList != null)
		{
			this.columnList.removeListDataListener(listener);
		}
		
		this.columnList = columnList;
		
		if(columnList != null)
		{
			columnList.addListDataListener(listener);
		}
	}
	
	/* ListModel Interface */
	public int getSize()
	{
		return columnList.size(); 
	}

	public Object getElementAt(int index)
	{
		return columnList.get(index); 
	}	
	
	/* Internal */
	/* Instance Members */
	private IAvailableColumnsList columnList;
	
	/* Event Handlers */
	private ListDataListener listener = new ListDataListener()
		{
			public void intervalAdded(ListDataEvent e) { processListChange(e); }
			public void intervalRemoved(ListDataEvent e) { processListChange(e); }
			public void contentsChanged(ListDataEvent e) { processListChange(e); }
		};
		
	/* Event Processors */
	private void processListChange(final ListDataEvent e)
	{
		if(!SwingUtilities.isEventDispatchThread())
		{
			//need to produce this event on the UI thread since all our listeners
			//are likely on that thread as well.
			SwingUtilities.invokeLater(new Runnable()
				{
					// When re-run here the call is on the dispatch thread, so it skips the re-post
					// and reaches the switch below.
					public void run() { processListChange(e); }
				});
			return;
		}

		switch(e.getType())
		{
			case ListDataEvent.CONTENTS_CHANGED:
			{
				fireContentsChanged(this, e.getIndex0(), e.getIndex1());
				break;
			}

			case ListDataEvent.INTERVAL_ADDED:
			{
				fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
				break;
			}

			case ListDataEvent.INTERVAL_REMOVED:
			{
				fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
				break;
			}
		}
	}
}
