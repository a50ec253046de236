/*
 * Edits a relative date held as an integer, by default from -90 to 90, with a JSpinner whose
 * number editor displays and parses values through RelativeDateFormat. Spinner changes reach
 * stateChanged, which stores the formatted value in the bound parameter and marks the editor
 * dirty. setValue, loadDefault and loadInitialValue all go through setText, which parses the text
 * into the spinner and so takes the same path whenever the value changes. doApply persists the
 * parameter.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.util.date.RelativeDateFormat;

import java.awt.GridLayout;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

public class RelativeDateSpinnerFieldEditor extends FieldEditor implements IFieldEditor, ChangeListener {
    private JPanel labelPanel = new JPanel(new GridLayout(0,1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    private int minDate = -90;
    /**
     * Recorded bounds; the spinner model's own minimum and maximum are what limit the spinner.
     */
    private int maxDate = 90;
    private JSpinner dateSpinner;
    private RelativeDateFormat relativeDateFormat;
    
    
    
    public RelativeDateSpinnerFieldEditor() {
        super(new JSpinner(new RelativeDateSpinnerNumberModel(0, -90, 90, 1)));
        this.dateSpinner = (JSpinner)field;
        initGUI();
    }
    
    public RelativeDateSpinnerFieldEditor(String label) {
        super(new JSpinner(new RelativeDateSpinnerNumberModel(0, -90, 90, 1)));
        this.label.setText(label);
        this.dateSpinner = (JSpinner)field;
        initGUI();
    }
    
    public RelativeDateSpinnerFieldEditor(String label, int minDate, int maxDate) {
        super(new JSpinner(new RelativeDateSpinnerNumberModel(0, minDate, maxDate, 1)));
        this.label.setText(label);
        this.minDate = minDate;
        this.maxDate = maxDate;
        dateSpinner = (JSpinner)field;
        initGUI();
    }
    
    private static class RelativeDateSpinnerNumberModel extends SpinnerNumberModel {
        public RelativeDateSpinnerNumberModel(int value, int minimum, int maximum, int stepSize) {
            super(value, minimum, maximum, stepSize);
        }
        
        // Exposed so the editor can refresh the display after swapping the format
        protected void fireStateChanged() {
            super.fireStateChanged();
        }
    }
    
    private void initGUI() {
        JComponent editor = dateSpinner.getEditor();
        // Only a NumberEditor exposes the formatted text field; with any other editor the default
        // format stays and relativeDateFormat remains null.
        if (editor instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor ne = (JSpinner.NumberEditor)editor;
            JFormattedTextField ftf = ne.getTextField();
            JFormattedTextField.AbstractFormatter af = ftf.getFormatter();
            relativeDateFormat = new RelativeDateFormat();
            if(af instanceof NumberFormatter) {
                NumberFormatter nf = (NumberFormatter)af;
                nf.setFormat(relativeDateFormat);
                ((RelativeDateSpinnerNumberModel)dateSpinner.getModel()).fireStateChanged();
            }
        }
        labelPanel.add(label);
        fieldPanel.add(field);
        this.setLayout(new GridLayout(0,2));
        this.add(labelPanel);
        this.add(fieldPanel);
        // The listener is added last, so the refresh fired above does not reach stateChanged or
        // touch the parameter.
        dateSpinner.addChangeListener(this);
    }
    
    public void doApply() throws ConfigurationException {
        if(parameter != null) {
            parameter.persist();
        }
    }
    
    public void setText(String text) throws ParseException {
        // A ParseException from parse propagates to the caller; setValue, loadDefault and
        // loadInitialValue catch it and print the stack trace.
        dateSpinner.setValue(relativeDateFormat.parse(text));
    }
    
    public void loadDefault() {
        if(parameter != null) {
            try {
                setText(parameter.getDefaultValue().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Marked dirty even when parsing fails or the value is unchanged, cases in which
            // stateChanged did not fire.
            this.setDirty(true);
        }
    }
    
    /**
     * If the parsed value differs from the current one, stateChanged writes it to the parameter;
     * the editor is left clean, since the value loaded is not a change.
     */
    public void loadInitialValue() {
        if(parameter != null) {
            try {
                setText(parameter.getInitialValue().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.dirty = false;
        }
    }
    
    public void stateChanged(ChangeEvent e) {
        if(parameter != null) {
            // Stores the formatted text rather than the raw number, so the parameter holds the
            // same form that setText parses.
            parameter.setValue(relativeDateFormat.format(((JSpinner)e.getSource()).getValue()));
            this.setDirty(true);
        }
    }
    
    public void setValue(String newDate) {
        try {
            setText(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    
    public String getValue() {
        // Returns the spinner number's toString, such as "7", not the formatted text that
        // stateChanged stores.
        return dateSpinner.getValue().toString();
    }
}
