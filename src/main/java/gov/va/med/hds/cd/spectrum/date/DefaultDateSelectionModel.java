package gov.va.med.hds.cd.spectrum.date;

import java.util.Calendar;
import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The usual date selection model: holds one selected date (or null) and tells its change
 * listeners when a different date is set.
 */
public class DefaultDateSelectionModel implements IDateSelectionModel {

	private EventListenerList listenerList = new EventListenerList();

	private Calendar selectedDate;

	/**
	 * Selects the current date and time.
	 */
	public DefaultDateSelectionModel() {
		this(Calendar.getInstance());
	}

	/**
	 * @param selected the initial selection, may be null
	 */
	public DefaultDateSelectionModel(Calendar selected) {
		this.selectedDate = selected;
	}

	/**
	 * @param selected the initial selection, read in the default time zone; may be null
	 */
	public DefaultDateSelectionModel(Date selected) {
		if (selected != null) {
			selectedDate = Calendar.getInstance();
			selectedDate.setTime(selected);
		}
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.date.IDateSelectionModel#addChangeListener(javax.swing.event.ChangeListener)
	 */
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.date.IDateSelectionModel#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.date.IDateSelectionModel#getSelectedDate()
	 */
	public Calendar getSelectedDate() {
		return selectedDate;
	}

	/**
	 * Sets the selection; listeners hear of it only when it differs from the current one.
	 * @see gov.va.med.hds.cd.spectrum.date.IDateSelectionModel#setSelectedDate(java.util.Calendar)
	 */
	public void setSelectedDate(Calendar selected) {
		if (selected == null ? selectedDate == null : selected.equals(selectedDate)) {
			return;
		}
		selectedDate = selected;
		fireStateChanged();
	}

	private void fireStateChanged() {
		ChangeEvent e = null;
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				if (e == null) {
					e = new ChangeEvent(this);
				}
				((ChangeListener) listeners[i + 1]).stateChanged(e);
			}
		}
	}
}
