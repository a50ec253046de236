package gov.va.med.hds.cd.spectrum.date;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.text.DateFormatter;

/**
 * <p>
 * Basic implementation of the IDateComboBoxEditor interface. Allows users to
 * change the date string via a text field. The end user can alter the text and
 * set the value to be displayed.
 * </p>
 * 
 */
public class BasicDateComboBoxEditor implements IDateComboBoxEditor
{

    /**
     * The default format used
     */
    public final static DateFormat DEFAULT_FORMAT
    = new SimpleDateFormat ("MMM dd, yyyy");

    /**
     * The current date format
     */
    private DateFormat dateFormat = DEFAULT_FORMAT;

    /**
     * The actual editor component
     */
    protected BorderlessFormattedTextField editor;

    /**
     * A date used to calculate the output date
     */
    private Calendar tempDate = Calendar.getInstance ();

    /**
     * Creates a BasicDateComboBoxEditor that displays dates using
     * <code>DEFAULT_FORMAT</code>.
     */
    public BasicDateComboBoxEditor ()
    {
        // Delegates with DEFAULT_FORMAT, so the field shows dates as abbreviated month, day and
        // four-digit year.
        this (DEFAULT_FORMAT);
    }

    /**
     * Creates a BasicDateComboBoxEditor that displays dates using the given
     * <code>dateFormat</code>.
     */
    public BasicDateComboBoxEditor (DateFormat format)
    {
        dateFormat = format;
        editor = new BorderlessFormattedTextField (format);
        // Every "value" change of the field, whether committed from typed text or set through
        // setDate, reaches the registered action listeners as an action event.
        editor.addPropertyChangeListener (
            new EditorPropertyChangeListener ());
    }

    /**
     * @see IDateComboBoxEditor#getEditorComponent
     */
    public Component getEditorComponent ()
    {
        return editor;
    }

    /**
     * @see IDateComboBoxEditor#setDate
     */
    public void setDate (Calendar date)
    {
        if (date == null)
        {
            // A null date empties the field and skips selectAll, so no text is left selected.
            editor.setValue (null);
            return;
        }
        editor.setValue (date.getTime ());
        // Selecting the new text lets the next keystroke replace the whole date.
        editor.selectAll ();
    }

    /**
     * @see IDateComboBoxEditor#getDate
     */
    public Calendar getDate ()
    {
        Date value = (Date) editor.getValue ();
        if (value == null) return null;

        //Copy value to temp calendar
        tempDate.setTime (value);
        // The same Calendar instance is returned on every call and overwritten by the next one, so
        // callers that keep it must clone it.
        return tempDate;
    }

    /**
     * Returns the current date format
     */
    public DateFormat getDateFormat ()
    {
        return dateFormat;
    }

    /**
     * Changes the date format used to convert the date string into a date
     * object and vice versa.
     */
    public void setDateFormat (DateFormat format)
    {
        dateFormat = format;
        // A new formatter is installed, so the shown text is reformatted with the new pattern.
        editor.setFormat (format);
    }

    /**
     * @see IDateComboBoxEditor#selectAll
     */
    public void selectAll ()
    {
        editor.selectAll ();
        editor.requestFocus ();
    }

    /**
     * @see IDateComboBoxEditor#addActionListener
     */
    public void addActionListener (ActionListener l)
    {
        editor.addActionListener (l);
    }

    /**
     * @see IDateComboBoxEditor#removeActionListener
     */
    public void removeActionListener (ActionListener l)
    {
        editor.removeActionListener (l);
    }

    /**
     * Notifies all action listeners registered on the editor of the given
     * event.
     * 
     * @param e the action event to deliver
     */
    protected void fireActionEvent (ActionEvent e)
    {
        // These are the listeners added through addActionListener, since both methods use the
        // field's own list.
        ActionListener[] listeners = editor.getActionListeners ();
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].actionPerformed (e);
        }
    }

    /**
     * A JFormattedTextField subclass that doesn't have a border and whose
     * minimum size is its preferred size.
     */
    private static class BorderlessFormattedTextField
    extends JFormattedTextField
    {

        public BorderlessFormattedTextField (DateFormat format)
        {
            // This formatter supplies no actions, so the field binds no keys for stepping the
            // date.
            super (new InadjustableDateFormatter (format));
            setBorder (null);
            resetKeyboardActions ();
        }

        /**
         * Every border is ignored, including one installed by a look and feel, so the field always
         * draws without one.
         */
        public void setBorder (Border b)
        {
        }

        public Dimension getMinimumSize ()
        {
            return getPreferredSize ();
        }

        public void setFormat (DateFormat format)
        {
            setFormatter (new InadjustableDateFormatter (format));
        }

    }

    /**
     * A DateFormatter that provides no actions.
     * 
     */
    static class InadjustableDateFormatter extends DateFormatter
    {

        public InadjustableDateFormatter (DateFormat dateFormat)
        {
            super (dateFormat);
        }

        /**
         * With no actions, the arrow keys don't increment or decrement the date part under the
         * caret.
         */
        protected Action[] getActions ()
        {
            return null;
        }

    }

    /**
     * PropertyChangeListener for editor, which fires ActionEvents
     */
    private class EditorPropertyChangeListener implements PropertyChangeListener
    {

        public void propertyChange (PropertyChangeEvent evt)
        {
            // Only the "value" property counts; focus and uncommitted text changes fire nothing.
            // Setting a value equal to the old one fires no property change and so no action
            // event.
            if (! "value".equals(evt.getPropertyName ())) return;

            ActionEvent e = new ActionEvent (
                BasicDateComboBoxEditor.this, 0, "");
            fireActionEvent (e);
        }

    }

}
