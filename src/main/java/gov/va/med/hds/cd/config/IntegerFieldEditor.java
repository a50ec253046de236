/*
 * Edits a bounded integer setting through a labelled WholeNumberField. Typed text is checked
 * against minValue and maxValue when Enter is pressed or when focus leaves the field. Valid text
 * is written to the bound parameter and marks the editor dirty, while invalid text gets a red
 * border and the error message. The public constructor must run initGUI to install the verifier,
 * the listener and the layout. doApply persists the parameter, and loadDefault and
 * loadInitialValue push stored values back into the field.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.text.WholeNumberField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class IntegerFieldEditor extends FieldEditor implements IFieldEditor, ActionListener {
    private String labelText = "Specify value (0-100): ";
    private JPanel labelPanel = new JPanel(new GridLayout(0,1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    private int minValue = 0;
    /**
     * Inclusive bounds used by isNumberValid; the public constructor and setValidRange set them,
     * while the protected constructor leaves 0 and Integer.MAX_VALUE.
     */
    private int maxValue = Integer.MAX_VALUE;
    
    
    
    /**
     * Builds only the field and does not call initGUI, so no verifier, listener or layout is
     * installed.
     */
    protected IntegerFieldEditor() {
        super(new WholeNumberField(0, 7));
    }
    
    public IntegerFieldEditor(String labelText, int min, int max) {
        super(new WholeNumberField(min, 7));
        this.label.setText(labelText);
        this.minValue = min;
        this.maxValue = max;
        initGUI();
    }
    
    private void initGUI() {
        
        // Built from the constructor's range; setValidRange rebuilds it for a new range.
        this.errorText = "Enter a number between " + minValue + " and " + maxValue;
        // The verifier keeps focus in the field while its text is out of range; see
        // IntVerifier.shouldYieldFocus.
        field.setInputVerifier(new IntVerifier());
        ((JTextField)field).addActionListener(this);
        field.setBorder(new EtchedBorder());
        labelPanel.add(label);
        fieldPanel.add(field);
        this.setLayout(new GridLayout(0,2));
        this.add(labelPanel);
        this.add(fieldPanel);
    }
    
    /**
     * Enter key was pressed
     */
    public void actionPerformed(ActionEvent e) {
        // A JTextField with no explicit action command reports its current text, so the entered
        // text is validated and stored directly.
        JTextField tf = (JTextField)e.getSource();
        boolean isValid = isNumberValid(e.getActionCommand());
        if(!isValid) {
            tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
            this.showErrorMessage();
        } else {
            tf.setBorder(new EtchedBorder());
            this.hideErrorMessage();
            // Without a bound parameter the border and message still update, but nothing is
            // stored.
            if(parameter != null) {
                parameter.setValue(isValid ? e.getActionCommand() : parameter.getValue());
                this.setDirty(true);
            }
        }
    }
    
    private void commit() {
        
    }
    
    class IntVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
            WholeNumberField tf = (WholeNumberField)input;
            return isNumberValid(tf.getText());
        }
        
        /**
         * InputVerifier's default shouldYieldFocus returns verify(input), so the result is the
         * range check; a valid value is stored and marks the editor dirty each time focus leaves,
         * even when it is unchanged.
         */
        public boolean shouldYieldFocus(JComponent input) {
            WholeNumberField tf = (WholeNumberField)input;
            boolean result = super.shouldYieldFocus(input);
            if(!result) {
                tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
                showErrorMessage();
            } else {
                tf.setBorder(new EtchedBorder());
                hideErrorMessage();
                if(parameter != null) {
                    parameter.setValue(tf.getText());
                    setDirty(true);
                }
            }
            return result;
        }
        
    }
    
    /**
     * Integer.valueOf throws NumberFormatException for empty text, non-digits or values beyond int
     * range, and each is reported as invalid; with bounds 0 and 100, "42" passes, while "150",
     * "-1" and "4x" fail.
     */
    protected boolean isNumberValid(String numberString) {
        try {
            int number = Integer.valueOf(numberString).intValue();
            if(number < minValue || number > maxValue) return false;
        } catch(NumberFormatException nfe) { return false; }
        return true;
    }
    
    /**
     * Changes only the bounds and the message; text already in the field is not rechecked until
     * the next Enter or focus change.
     */
    public void setValidRange(int minVal, int maxVal) {
        minValue = minVal;
        maxValue = maxVal;
        this.errorText = "Enter a number between " + minValue + " and " + maxValue;
    }
    
    public void doApply() throws ConfigurationException {
        if(parameter != null) {
            parameter.persist();
        }
    }
    
    public void loadDefault() {
        if(parameter != null) {
            String defaultParameterValue = parameter.getDefaultValue();
            try {
                // A default that is not an int clears the field, but the raw default is still
                // stored in the parameter and the editor is marked dirty.
                int intValue = Integer.parseInt(defaultParameterValue);
                ((WholeNumberField)field).setValue(intValue);
            } catch (NumberFormatException e) {
                ((WholeNumberField)field).setText("");
            }
            parameter.setValue(defaultParameterValue);
            this.setDirty(true);
        }
    }
    
    /**
     * The initial value must parse as an int, or Integer.parseInt throws NumberFormatException;
     * the editor is not marked dirty.
     */
    public void loadInitialValue() {
        if(parameter != null) {
            ((WholeNumberField)field).setValue(Integer.parseInt(parameter.getInitialValue()));
        }
    }
    
    /**
     * Non-numeric or out-of-range text is ignored, and the field keeps its value.
     */
    public void setValue(String value) {
        if(isNumberValid(value))
        ((WholeNumberField)field).setValue(Integer.parseInt(value));
    }
    
    /**
     * Converts the field's int back to text and rechecks the bounds, returning an empty string
     * when the value is out of range; with a minimum of 10, a field value of 5 gives "".
     */
    public String getValue() {
        String result = Integer.toString(((WholeNumberField)field).getValue());
        if(isNumberValid(result))
            return result;
        else
            return "";
    }
}
