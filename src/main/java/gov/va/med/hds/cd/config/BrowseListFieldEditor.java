package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.text.StringField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * This is a very basic field for accepting any string greater than some minimum length or less than
 * some maximum length.  This field should only be used as a template for a more specific field editor
 * unless the requirement is to accept any string within the specified length.
 */
public class BrowseListFieldEditor extends FieldEditor
    implements IFieldEditor, ActionListener
{ 
    private String labelText = "Enter response: "; // suggested prompt for the field
    private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    
    /**
     * Both bounds are inclusive; see isStringValid.
     */
    private int minLength = 0; // minimum allowable length of the string
    private int maxLength = 80; // maximum allowable length of the string


    /**
     * Protected default constructor.
     */
    protected BrowseListFieldEditor()
    {
        // Same argument order as the four-argument constructor: minimum length, maximum length,
        // columns. It matches the default bounds of 0 and 80.
        super(new StringField(0, 80, 30));
    }


    /**
     * Constructor that accepts the limits on the length of the string but has no initial value.
     * @param labelText text for label
     * @param minLength minimum length of the field
     * @param maxLength maximum length of the field value
     * @param columns number of columns to make the field
     */
    public BrowseListFieldEditor(String labelText, int minLength, int maxLength, int columns)
    {
        // The same bounds go to the StringField and to this editor's own length check.
        super(new StringField(minLength, maxLength, columns));        
        this.label.setText(labelText);
        this.minLength = minLength;
        this.maxLength = maxLength;
        initGUI();
    }

    /**
     * Do basic initialization of the GUI component.
     */
    private void initGUI()
    {
        // Bounds of 0 and 80 give "Enter a response between 0 and 80 in length."
        this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
        // While the text is out of range the verifier keeps focus in the field. Valid text is
        // copied into the parameter when focus leaves.
        this.field.setInputVerifier(new StringVerifier());
        ((JTextField)this.field).addActionListener(this);
        this.field.setBorder(new EtchedBorder());
        labelPanel.add(this.label);
        fieldPanel.add(this.field);
        setLayout(new GridLayout(0,2)); 
        add(labelPanel);
        add(fieldPanel);
    }


    /** Inner class to validate field contents.
     */
    class StringVerifier extends InputVerifier {

        /** Verify input perimeters.
         * @param input object to verify
         * @return true if ok, false if error
         */
        public boolean verify(JComponent input) {
            StringField tf = (StringField)input;
            return isStringValid(tf.getText());
        }

        /** Do verify and take specified actions.
         * @param input object to verify
         * @return true if ok, false if error
         */
        public boolean shouldYieldFocus(JComponent input) {
            StringField tf = (StringField)input;
            // The inherited shouldYieldFocus returns verify(input), so the length check decides
            // whether focus may leave.
            boolean result = super.shouldYieldFocus(input);
            if(!result) {
                // The red border stays until focus leaves with valid text.
                tf.setBorder(new EtchedBorder(Color.RED,Color.RED));
                showErrorMessage();
            }
            else {
                tf.setBorder(new EtchedBorder());
                hideErrorMessage();
                // Only valid text reaches the parameter by this path.
                if(parameter != null) {
                    parameter.setValue(tf.getText());
                    setDirty(true);
                }
            }
            return result;
        }
    }
    
    /** Handle the "Enter" key being hit.
     * @param e an event object 
     */
    public void actionPerformed(ActionEvent e) {
        JTextField tf = (JTextField)e.getSource();
        // A text field's action command is its current text unless a command was set on it.
        boolean isValid = isStringValid(e.getActionCommand());
        if(!isValid) {
            tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
            showErrorMessage();
        }
        else {
            tf.setBorder(new EtchedBorder());
            hideErrorMessage();
            if(parameter != null) {
                // Only valid text reaches this branch.
                parameter.setValue(isValid ? e.getActionCommand() : parameter.getValue());
                setDirty(true);
            }
        }
    }
    
    /**
     * Commit the field value; currently does nothing.
     */
    private void commit()
    {

    }


    /**
     * Validate the given string length.
     * Return true if the string's length is between minLength and maxLength inclusive.
     * @param valueString the String value to check
     */
    protected boolean isStringValid(String valueString)
    {
        // Inclusive at both ends. With bounds 0 and 80 an empty string and an 80-character string
        // pass, and 81 characters fail. A null value throws NullPointerException.
        if(valueString.length() >= this.minLength  && valueString.length() <= this.maxLength)
                return true;
        else
           return false;
    }


    /** Set the minimum and maximum allowed length of the string.
     * @param minLen minimum allowable string length.
     * @param maxLen maximum allowable string length.
     */
    public void setValidLength(int minLen, int maxLen)
    {
        // Changes only this editor's check and its error message. The StringField is not given the new bounds.
        this.minLength = minLen;
        this.maxLength = maxLen;
        this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
    }


    /**
     * Called to persist the changes the user has made to the field.
     * @throws ConfigurationException if problem making change
     */
    public void doApply() throws ConfigurationException
    {
        if(this.parameter != null)
            this.parameter.persist();
    }


    /**
     * Perform default implementation to update the field with a default value.
     * Set the field editor's parameter value, flag it dirty, and update the display
     */
    public void loadDefault()
    {
        if(this.parameter != null)
        {
            ((StringField)this.field).setValue(this.parameter.getDefaultValue());
            // The default goes into both the display and the parameter, and the editor is marked
            // dirty.
            this.parameter.setValue(this.parameter.getDefaultValue());
            this.setDirty(true);
        }
    }

    /**
     * Set the data value for the field upon initiation.
     */
    public void loadInitialValue()
    {
        // The initial value is only displayed. The parameter is untouched and the editor is not
        // marked dirty.
        if(this.parameter != null)
        {
             ((StringField)this.field).setValue(this.parameter.getInitialValue());
        }
    }

    /**
     * Set the value of this parameter.
     * @param value string value to assign to this parameter
     */
    public void setValue(String value)
    {
        // Out-of-range values are ignored silently and the field keeps its old text.
        if(isStringValid(value))
            ((StringField)field).setValue(value);
    }

    /**
     * Get the current value of this parameter.
     * @return the current value displayed/contained in this field editor.
     */
    public String getValue()
    {
        String result = ((StringField)field).getValue();
        if(isStringValid(result)) {
            return result;
        }
        else
        {
            // Out-of-range text is never returned; callers get this fixed string instead.
            return "invalid entry";
        }
    }

}
