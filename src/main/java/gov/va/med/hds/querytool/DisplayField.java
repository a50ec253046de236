/*
 * Holds a display column's settings: width, ID, display text, list name, sort type and sample
 * data. Only setColumnWidth, setID and setDisplayText notify registered property listeners, using
 * "disp."-prefixed property names; the other setters change state silently. Equality depends on id
 * alone, and toString shows listDisplayName.
 */
package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

public class DisplayField implements IDisplayField{
	
	/**
	 * Width defaults to 80 until setColumnWidth is called.
	 */
	private int columnWidth=80;
	private String displayText ="";
	private String id="";
	private String listDisplayName="";
	private String sortType="";
	/**
	 * Two null slots until setSampleData replaces the array.
	 */
	private String[] sampleData= new String[2];
	private EventListenerList listeners = new EventListenerList();

	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayField#setColumnWidth(int)
	 */
	public void setColumnWidth(int width) {
		int oldWidth=columnWidth;
		columnWidth = width;
		firePropertyChanged(new PropertyChangeEvent(this, "disp.columnWidth", new Integer(oldWidth), new Integer(width)));
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayField#setID(Object)
	 */
	public void setID(Object id) {
		String oldVal = this.id;
		// Stores the ID as a string, but the event's new value is the object that was passed in.
		this.id = id.toString();
		firePropertyChanged(new PropertyChangeEvent(this, "disp.id", oldVal, id));
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayField#setDisplayText(String)
	 */
	public void setDisplayText(String displayText) {
		String oldVal = this.displayText;
		this.displayText =displayText;
		firePropertyChanged(new PropertyChangeEvent(this, "disp.displayText", oldVal, displayText));
	}
	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getDisplayText()
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getID()
	 */
	public Object getID() {
		return id;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getColumnWidth()
	 */
	public int getColumnWidth() {
		return columnWidth;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getListDisplayName()
	 */
	public String getListDisplayName() {
		return listDisplayName;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getSampleData()
	 */
	public String[] getSampleData() {
		return sampleData;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#getSortType()
	 */
	public String getSortType() {
		return sortType;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#setListDisplayName(String)
	 */
	public void setListDisplayName(String listDisplayName) {
		this.listDisplayName = listDisplayName;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#setSampleData(String[])
	 */
	public void setSampleData(String[] sampleData) {
		this.sampleData = sampleData;
	}

	/**
	 * @see gov.va.med.hds.querytool.IDisplayField#setSortType(String)
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getCategory() {
		// Category is the first character of the ID, or an empty string when the ID is empty; for
		// an ID "B12" it is "B".
		if (id != null && id.length() > 0) {
			return id.substring(0, 1);
		}
		return "";
	}

	public boolean equals(Object given){
		// Two fields are equal when their ID strings match, whatever their other settings.
		// DisplayFieldList's duplicate checks and index lookups go through this.
		return (given instanceof DisplayField && ((DisplayField)given).id.equals(this.id));
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Anything that renders this field through toString shows listDisplayName.
		return this.listDisplayName;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayField#addPropertyChangeListener(PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(PropertyChangeListener.class, listener);
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IDisplayField#removePropertyChangeListener(PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(PropertyChangeListener.class,listener);
	}
	
	public void firePropertyChanged(PropertyChangeEvent e){
		// Counts listeners of all types, then collects only the PropertyChangeListener ones, and
		// each of those gets the same event.
		if(listeners.getListenerCount()>0){
			PropertyChangeListener[] list = (PropertyChangeListener[])(PropertyChangeListener[])listeners.getListeners(PropertyChangeListener.class);
		
			for(int i=0; i<list.length;i++){
				list[i].propertyChange(e);
			}
		}
	}

}
