/*
 * Edits a setting that takes one of a fixed set of choices, shown as radio buttons in a titled
 * one-column grid. A ButtonGroup keeps a single button selected. Clicking a button stores its
 * lower-cased action command in the bound parameter and marks the editor dirty. radioButtonMap
 * finds the button for a stored value in loadDefault and loadInitialValue, and doApply persists
 * the parameter.
 */
package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RadioGroupFieldEditor extends FieldEditor implements IFieldEditor, ActionListener {
    private ButtonGroup buttonGroup = new ButtonGroup();
    private TitledBorder titledBorder;
    /**
     * Maps each button's text, its action command and their lower-case forms to the button; the
     * constructor fills it.
     */
    private Map radioButtonMap = new HashMap();
 
    /**
     * Leaves the editor without buttons, border or layout.
     */
    protected RadioGroupFieldEditor() {
        super(new JPanel());
    }
    
    public RadioGroupFieldEditor(ArrayList radioButtons, Border border, String titleString) {
        super(new JPanel());
        titledBorder = BorderFactory.createTitledBorder(border, titleString);
        titledBorder.setTitleJustification(TitledBorder.LEFT);
        setBorder(titledBorder);
        // One row per button in a single column; the list must hold only JRadioButton instances,
        // or the cast below throws ClassCastException.
        setLayout(new GridLayout(radioButtons.size(),1));
        Iterator rbIt = radioButtons.iterator();
        while(rbIt.hasNext()) {
            JRadioButton radioButton = (JRadioButton)rbIt.next();
            buttonGroup.add(radioButton);
            if(radioButton.getActionCommand() == "") radioButton.setActionCommand(radioButton.getText());
            // Each button is keyed by its text, its action command and their lower-cased forms, so
            // stored lower-case values find it. If two buttons share a text, the later one wins.
            radioButtonMap.put(radioButton.getText(), radioButton);
            radioButtonMap.put(radioButton.getText().toLowerCase(), radioButton);
            radioButtonMap.put(radioButton.getActionCommand(), radioButton);
            radioButtonMap.put(radioButton.getActionCommand().toLowerCase(), radioButton);
            // Each button reports to actionPerformed, the only path by which a user's choice
            // reaches the parameter.
            radioButton.addActionListener(this);
            add(radioButton);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if(parameter != null) {
            setDirty(true);
            // Lower-casing keeps stored values in the form the map's lower-case keys match; a
            // button with command "Daily" stores "daily".
            parameter.setValue(e.getActionCommand().toLowerCase());
        }
    }
    
    public void doApply() throws ConfigurationException {
        if(parameter != null) {
            parameter.persist();
        }
    }
    
    public void loadDefault() {
        if(parameter != null) {
            ((JRadioButton)radioButtonMap.get(parameter.getDefaultValue())).setSelected(true);
            parameter.setValue(parameter.getDefaultValue());
            setDirty(true);
        }
    }

    public void loadInitialValue() {
        if(parameter != null) {
            String buttonName = parameter.getInitialValue();
            if(buttonName != "") {
                JRadioButton radioButton = (JRadioButton)radioButtonMap.get(buttonName);
                // The instanceof check also rejects null, so an initial value with no matching
                // button leaves the selection as it is; the editor is not marked dirty.
                if(radioButton instanceof JRadioButton) radioButton.setSelected(true);
            }
        }
    }
    
}
