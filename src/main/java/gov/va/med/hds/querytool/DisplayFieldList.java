/*
 * Keeps an ordered list of display fields and reports changes as Swing ListDataEvents. add refuses
 * a field equal to one already held and attaches itemListener, so a field's later property changes
 * are re-fired as CONTENTS_CHANGED at its position; removals detach the listener again. While
 * setChangingModel(true) is in effect, add fires nothing, and switching back to false fires one
 * CONTENTS_CHANGED over the whole list. Moves, removals and clears fire events whether or not the
 * model is changing.
 */
package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DisplayFieldList implements IDisplayFieldList{

	private List fields;
	private EventListenerList propertyListeners;

	public DisplayFieldList() {
		fields=new ArrayList();
		propertyListeners = new EventListenerList();
	}
	
	/**
	 * True between setChangingModel(true) and setChangingModel(false).
	 */
	private boolean changing;
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#add(IDisplayField)
	 */
	public boolean add(IDisplayField disp) {
		int startSize;
		
		// contains uses equals, so a DisplayField whose ID is already present is rejected and
		// false is returned.
		if(!fields.contains(disp)){
			startSize=fields.size();
			fields.add(disp);
			disp.addPropertyChangeListener(itemListener);
			if(!changing){
				// Reports the new last index, so adding to a list of 3 fires INTERVAL_ADDED for
				// 3..3.
				if(startSize!=fields.size()){
					fireListChanged(ListDataEvent.INTERVAL_ADDED, startSize, fields.size()-1);
				}
			}
			return true;
		}
		else{
			return false;

		}
		
	}
	
	private PropertyChangeListener itemListener = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent e){
			processItemChange(e);
		}
	};
	
	protected void processItemChange(PropertyChangeEvent e){
		// Locates the field by equals; a source that is not in the list gives -1.
		int pos = fields.indexOf(e.getSource());
		fireListChanged(ListDataEvent.CONTENTS_CHANGED, pos, pos);
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#addListDataListener(ListDataListener)
	 */
	public void addListDataListener(ListDataListener l) {
		propertyListeners.add(ListDataListener.class,l);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#get(int)
	 */
	public IDisplayField get(int i) {
		// Out-of-range indexes return null instead of throwing.
		if(i<fields.size()  &&  i>-1){
			return (IDisplayField)fields.get(i);
		}else{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#size()
	 */
	public int size() {
		return fields.size();
	}

	public void removeListDataListener(ListDataListener l) {
		propertyListeners.remove(ListDataListener.class,l);
	}

	/**
	 * Returns the position of the given field, or -1 if it is not in the list.
	 */
	public int contains(IDisplayField disp) {
		return fields.indexOf(disp);
	}
	
	protected void fireListChanged(int eventType, int startPos, int endPos){
		if(propertyListeners.getListenerCount()>0){
			
			ListDataListener[] listeners = (ListDataListener[])(ListDataListener[])propertyListeners.getListeners(ListDataListener.class);
			ListDataEvent e = new ListDataEvent(this,eventType, startPos, endPos);
			for(int i=0; i<listeners.length;i++){
				// INTERVAL_REMOVED is the last case, so any other event type reaches no listener
				// method.
				switch(eventType){
					case ListDataEvent.CONTENTS_CHANGED:
						listeners[i].contentsChanged(e);
						break;
					case ListDataEvent.INTERVAL_ADDED:
						listeners[i].intervalAdded(e);
						break;
					case ListDataEvent.INTERVAL_REMOVED:
						listeners[i].intervalRemoved(e);
				}
			}
		}
	}

	/**
	 * Set whether the model is changing.  If false it will
	 * fire a list change event that the changes have been processed.
	 */
	public void setChangingModel(boolean isChanging) {
		boolean oldChange = changing;
		changing= isChanging;
		if(oldChange && !isChanging){
			// Covers positions 0 to size-1, which is 0 to -1 for an empty list.
			fireListChanged(ListDataEvent.CONTENTS_CHANGED, 0, fields.size()-1);
		}
		
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#clearAll()
	 */
	public void clearAll() {
		int oldSize = fields.size();
		// Detaches itemListener from each field so removed fields no longer trigger events. One
		// INTERVAL_REMOVED covers the whole old range, and none fires when the list was already
		// empty.
		for(int i=0; i<oldSize; i++){
			((IDisplayField)fields.get(i)).removePropertyChangeListener(itemListener);
		}
		fields.clear();
		if(oldSize>0){
			fireListChanged(ListDataEvent.INTERVAL_REMOVED, 0, oldSize-1);
		}
		
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayFieldList#remove(IDisplayField)
	 */
	public boolean remove(IDisplayField field) {
		int pos;
		if((pos = fields.indexOf(field))>-1){
			removeAt(pos);
		}
		return (pos > -1);
	}

	/**
	 * Removes the field at the given position.
	 * @return The removed field, or null if the position is out of range.
	 */
	public IDisplayField removeAt(int position) {
		// A position outside 0..size-1 returns null without firing.
		if(position<=fields.size()-1  &&  position>=0){
			IDisplayField ret=null;
			if(position>-1 && position < fields.size()){
				ret=(IDisplayField)fields.remove(position);
				ret.removePropertyChangeListener(itemListener);
				fireListChanged(ListDataEvent.INTERVAL_REMOVED, position,position);
			
			}
			return ret;
		}else{
			return null;
		}
	}

	public int indexOf(IDisplayField item) {
		return fields.indexOf(item);
	}

	/**
	 * Moves the field at the given index one position up.
	 */
	public void moveUp(int index) {
		if(fields.size()>1){
			// Index 0 cannot move up. Example: moving index 3 puts the field at 2 and fires
			// CONTENTS_CHANGED covering positions 2 and 3.
			if(index>0 && index < fields.size()){
				IDisplayField item = (IDisplayField)fields.remove(index);
				fields.add(--index,item);
				fireListChanged(ListDataEvent.CONTENTS_CHANGED, index+1, index);
			}
		}
	}

	/**
	 * Moves the field at the given index one position down.
	 */
	public void moveDown(int index) {
		if(fields.size()>1){
			// The last index cannot move down. Moving index 1 puts the field at 2 and reports
			// positions 1 and 2.
			if(index<fields.size()-1 && index>-1){
				IDisplayField item = (IDisplayField)fields.remove(index);
				fields.add(++index,item);
				fireListChanged(ListDataEvent.CONTENTS_CHANGED, index-1,index);
			}
		}
	}

	
}
