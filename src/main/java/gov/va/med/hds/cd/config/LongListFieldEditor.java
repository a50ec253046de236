/*
 * Edits a text setting through a LongListField and accepts responses whose length lies between
 * minLength and maxLength. Validation runs on Enter through actionPerformed and on focus change
 * through StringVerifier. Valid text goes to the bound parameter and marks the editor dirty, while
 * invalid text gets a red border and the error message. doApply persists the parameter, and
 * loadDefault and loadInitialValue copy stored values into the field.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;
import gov.va.med.hds.cd.spectrum.text.LongListField;
import gov.va.med.hds.cd.spectrum.text.StringField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class LongListFieldEditor extends FieldEditor implements IFieldEditor, ActionListener {
    private String labelText = "Enter response: ";
    private JPanel labelPanel = new JPanel(new GridLayout(0,1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    private int minLength = 0;
    /**
     * Inclusive length bounds for isStringValid.
     */
    private int maxLength = 80;

    /**
     * Creates the field but skips initGUI, so no verifier, listener or layout is set up.
     */
    protected LongListFieldEditor() {
        super(new LongListField(0,80,30,"Choose an Item", null, null));
    }

    public LongListFieldEditor(String labelText, int minLength, int maxLength, int columns, String title, LongListLookup lookupBox, Object defaultItem) {
        super(new LongListField(minLength, maxLength, columns, title, lookupBox, defaultItem));
        this.label.setText(labelText);
        this.minLength = minLength;
        this.maxLength = maxLength;
        initGUI();
    }

    private void initGUI() {
        this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
        field.setInputVerifier(new StringVerifier());
        ((LongListField)field).addStringFieldActionListener(this);
        labelPanel.add(label);
        fieldPanel.add(field);
        // A horizontal box with glue between label and field pushes the field to the right edge as
        // the panel widens.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(labelPanel);
        this.add(Box.createHorizontalGlue());
        this.add(fieldPanel);
    }

    /**
     * Enter key was pressed
     */
    public void actionPerformed(ActionEvent e) {
        JTextField tf = (JTextField)e.getSource();
        // The action command carries the entered text, which is checked by length only.
        boolean isValid = isStringValid(e.getActionCommand());
        if(!isValid) {
            tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
            this.showErrorMessage();
        } else {
            tf.setBorder(new EtchedBorder());
            this.hideErrorMessage();
            if(parameter != null) {
                parameter.setValue(isValid ? e.getActionCommand() : parameter.getValue());
                this.setDirty(true);
            }
        }
    }

    private void commit() {

    }

    class StringVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
            // The cast requires the verified component, the LongListField, to be a StringField.
            StringField tf = (StringField)input;
            return isStringValid(tf.getText());
        }

        public boolean shouldYieldFocus(JComponent input) {
            StringField tf = (StringField)input;
            // The default shouldYieldFocus returns verify(input); on success the text is stored
            // and the editor is marked dirty on every focus exit.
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
     * Lengths are inclusive: with bounds 2 and 5, "ab" and "abcde" pass, while "a" and "abcdef"
     * fail; empty text passes only when minLength is 0.
     */
    protected boolean isStringValid(String valueString) {
        if(valueString.length() < minLength || valueString.length() > maxLength) return false;

        return true;
    }

    /**
     * Updates the bounds and the message only; the LongListField keeps the lengths it was built
     * with.
     */
    public void setValidLength(int minLen, int maxLen) {
        minLength = minLen;
        maxLength = maxLen;
        this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
    }

    public void doApply() throws ConfigurationException {
        if(parameter != null) {
            parameter.persist();
        }
    }

    public void loadDefault() {
        if(parameter != null) {
            ((LongListField)field).setValue(parameter.getDefaultValue());
            parameter.setValue(parameter.getDefaultValue());
            this.setDirty(true);
        }
    }

    public void loadInitialValue() {
        if(parameter != null) {
            ((LongListField)field).setValue(parameter.getInitialValue());
        }
    }

    public void setValue(String value) {
        // Text whose length falls outside the bounds is ignored.
        if(isStringValid(value))
            ((LongListField)field).setValue(value);
    }

    public String getValue() {
        // When the field's value fails the length check, the literal "invalid entry" is returned
        // instead of the text.
        String result = ((LongListField)field).getValue();
        if(isStringValid(result))
            return result;
        else
            return "invalid entry";
    }
}
