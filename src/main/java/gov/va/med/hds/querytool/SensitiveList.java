/*
 * Holds sensitive patient items in insertion order and tells registered ActionListeners after each
 * change, with an ActionEvent of id 0 and a null command. add, clearList, checkAll and
 * clearAllChecks each fire one event. While the changing flag is set those events are suppressed,
 * and turning the flag off fires one event to cover what was held back.
 */
package gov.va.med.hds.querytool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

public class SensitiveList implements ISensitiveList
	{
	private List list = new ArrayList();
	private EventListenerList eventListeners = new EventListenerList();
	private boolean changing=false;
	
	public SensitiveList()
		{
		}
	
	
	public void add(ISensitiveListItem item)
		{
		this.list.add(item);
		fireChanged();
		}
	
	public ISensitiveListItem getItem(int index)
		{
		// Any index outside 0 to size-1, negative included, gives null rather than an exception.
		if(index>-1 && index<this.list.size())
			return (ISensitiveListItem)this.list.get(index);
		else
			return null;
		}

	public int getSize()
		{
		return list.size();
		}


	public void checkAll()
		{
		changeSelection(true);
		}


	/**
	 * Sets every item's check first and fires just once for the whole pass.
	 */
	private void changeSelection(boolean selection)
		{
		for(int i=0; i<list.size(); i++)
			{
			((ISensitiveListItem)list.get(i)).setChecked(selection);
		    }
		fireChanged();
		}


	public void clearAllChecks()
		{
		changeSelection(false);
		}
	
	
	public void addActionListener(ActionListener listener)
		{
		this.eventListeners.add(ActionListener.class, listener);
	    }
	
	public void removeActionListener(ActionListener listener)
		{
		this.eventListeners.remove(ActionListener.class, listener);
	    }
	
	private void fireChanged()
		{
		if(!changing && this.eventListeners.getListenerCount()>0)
			{
			// There is at least one action listener registered
			//  on the list
			ActionEvent event = new ActionEvent(this, 0, null);
			// Call all the action listeners
			ActionListener[] listeners = (ActionListener[])eventListeners.getListeners(ActionListener.class);
			for (int i=0; i< listeners.length; i++) 
				{
				listeners[i].actionPerformed(event);
			    }
		    }	    
	    }


	public void removeAllListeners()
		{
		// getListenerList returns alternating type and listener entries, so index 0 is a class and
		// index 1 its listener; removing that front pair each time ends when the count reaches
		// zero.
		while(this.eventListeners.getListenerCount()>0)
			{
			Object[] list = this.eventListeners.getListenerList();
			Object type = list[0];
			Object listener = list[1];
			this.eventListeners.remove((Class)type, (EventListener)listener);
		    }
	    }


	public void clearList()
		{
		this.list.clear();
		fireChanged();
	    }


	public void setChanging(boolean changing)
		{
		boolean oldChanging = this.changing;
		this.changing=changing;
		// Fires only when the flag goes from true to false; any other setting fires nothing.
		if(!changing && oldChanging)
			fireChanged();
		}
	
	
	public boolean isChanging()
		{
		return this.changing;
		}
	
	
	
    }
