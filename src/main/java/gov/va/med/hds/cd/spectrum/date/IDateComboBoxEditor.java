package gov.va.med.hds.cd.spectrum.date;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;

/**
 *  The editor for a <code>DateComboBox</code>.  The
 *  <code>DateComboBox</code> delegates all of the work of editing
 *  to this interface.  In this way, editor work-flow can be
 *  independent of editor layout.  This makes it a lot easier
 *  to add components to the layout of an editor without
 *  having to rewire the object model.
 *
 */
public interface IDateComboBoxEditor {
    /** Registers a listener that is notified when a new date has
     *  been entered.
     *@param l  Listener to add. not null.
     */
    void addActionListener(ActionListener l);

    /** Unregisters a listener.   Listener will no longer be notified
     *  when a date is selected or updated.
     *@param l the listener to remove.  no null
     */
    void removeActionListener(ActionListener l);

    /** Returns the Component that implements this editor. The returned
     *  component may purely visual in nature and might not do any work
     *  as far as implementing the editing functions of this interface.
     *@return returns the Component implementing this interface
     */
    Component getEditorComponent();
    /** Returns the date edited by this editor
     *@return the date editied by this editor */
    Calendar getDate();
    /** Sets the date that this editor manages
     *@param d the new date to be edited. Null means
     *		no date is being edited */
    void setDate(Calendar d);

    /** Returns the dateformat this editor uses. May return null if the
     *  editor does not use a date format
     *@return the dateformat used to display the dates (null if none)*/
    DateFormat getDateFormat();

    /** Sets the dateformat used to display this dates.  May do nothing
     *  if the editor does not have a date format
     *@param d the format to write the date with
     */
    void setDateFormat(DateFormat d);

    /** Selects the date editied by this editor.  Will change
     *  the visual selection depending on the editor - but the
     *  date itself is not changed (e.g. cursor changes position)
     *@see DateComboBoxEditor
     */
    void selectAll();

}
