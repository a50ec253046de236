package gov.va.med.hds.cd.spectrum.date;

import java.util.Calendar;

import javax.swing.event.ChangeListener;

/**
 *  A selection model that maintains the data selection state for
 *  a datechooser.  The selection model notifies interested
 *  listeners when the datechooser selects a new date.  The model
 *  also indicates what the last selected date is.
 *
 */
public interface IDateSelectionModel  {
    /** Registers a listener that is notified when a new
     *  date is selected.
     *@param l listener to be notified (not null)
     */
    void addChangeListener(ChangeListener l);

    /** Unregisters a change listener that is no longer
     *  interested in hearing about date selections
     *@param l the listener to unregister
     *@see javax.swing.event.ChangeListener
     */
    void removeChangeListener(ChangeListener l);

    /** Returns the date being currently selected
     *  or null if no date is selected
     *@return the currently selected date.  May return null.
     */
    Calendar getSelectedDate();

    /** Sets the currently selected date and
     *  notifies listeners of the new date selection
     *@param selected The new date selection
     */
    void setSelectedDate(Calendar selected);
}
