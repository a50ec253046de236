package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This field edits a boolean property.
 */
public class BooleanFieldEditor extends FieldEditor
    implements IFieldEditor, ItemListener
{
    private IParameterCategory category;
    private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
    /**
     * Style values. Any style other than SEPARATE_LABEL puts the text on the checkbox and leaves
     * the label to its left empty.
     */
    public static final int DEFAULT_STYLE = 0;
    public static final int SEPARATE_LABEL = 1;
    private int style = DEFAULT_STYLE;

    /**
     * Constructor with no arguments.
     */
    protected BooleanFieldEditor()
    {
        // This constructor neither lays out the panels nor registers the item listener.
        super(new JCheckBox());
        ((JCheckBox)field).setFocusPainted(true);
    }

    /**
     * Constructor that specifies the label for the field.
     *
     * @param labelText the text to display as the prompt for the field
     * @param style style number
     */
    public BooleanFieldEditor(String labelText, int style)
    {
        super(new JCheckBox());
        // The style must be set before setLabelText, because setLabelText reads it to decide where
        // the text goes.
        this.style = style;
        ((JCheckBox)field).setFocusPainted(true);
        setLabelText(labelText);
        initGUI();
    }

    /**
     * Constructor that specifies the label for the field and whether to display a flat border when the
     * field is in its unselected state.
     *
     * @param labelText the text to display as the prompt for the field
     * @param style style number
     * @param flat true if the border should be flat
     */
    public BooleanFieldEditor(String labelText, int style, boolean flat)
    {
        super(new JCheckBox());
        this.style = style;
        ((JCheckBox)field).setBorderPaintedFlat(flat);
        ((JCheckBox)field).setFocusPainted(true);
        setLabelText(labelText);
        initGUI();
    }

    /**
     * Do component initialization.
     */
    private void initGUI()
    {
        // Two columns, with the label panel on the left and the checkbox panel on the right.
        setLayout(new GridLayout(0, 2));
        labelPanel.add(label);
        add(labelPanel);

        fieldPanel.add(field);
        add(fieldPanel);

        ((JCheckBox)field).addItemListener(this);
    }

    /** ItemListener callback implementation.
     * Handle checkbox state changes.
     * @param e event object
     */
    public void itemStateChanged(ItemEvent e)
    {
        // With no parameter attached the box still toggles, but nothing is recorded and the editor
        // is not marked dirty.
        if(this.parameter != null) {
            this.setDirty(true);
            // The value is stored as the text "true" or "false". The load methods compare
            // case-insensitively, so "TRUE" also selects the box.
            this.parameter.setValue((e.getStateChange() == ItemEvent.SELECTED) ? "true" : "false");
        }
    }


    /**
     * Set the checked state for this checkbox.
     * @param isChecked true to place checkbox in selected/on state
     */
    public void setCheckedState(boolean isChecked)
    {
    }


    /** Set the text label for the field.
    * @param labelText the text label for the field.
    */
    public void setLabelText(String labelText)
    {
        if(this.style != SEPARATE_LABEL) {
            this.label.setText("");
            ((JCheckBox)field).setText(labelText);
        }
        else // style == SEPARATE_LABEL
        {
            this.label.setText(labelText);
        }
    }

    /**
     * Called to persist the changes the user has made to the field.
     */
    public void doApply() throws ConfigurationException
    {
        if(this.parameter != null)
            this.parameter.persist();
    }


    /**
     * Perform specific logic to update the field with a default value.
     */
    public void loadDefault()
    {
        if(this.parameter != null)
        {
            ((JCheckBox)field).setSelected("true".equalsIgnoreCase(this.parameter.getDefaultValue()));
            // setSelected fires itemStateChanged only when the state changes, so this write also
            // covers a box that is already in the default state.
            this.parameter.setValue(this.parameter.getDefaultValue());
            this.setDirty(true);
        }
    }

    /**
     * Set the data value for the field upon initiation.
     */
    public void loadInitialValue()
    {
        // Changing the selection here fires itemStateChanged, which writes the parameter value and
        // marks the editor dirty.
        if(this.parameter != null)
        {
             ((JCheckBox)field).setSelected("true".equalsIgnoreCase(this.parameter.getInitialValue()));
        }
    }
    
    /**
     * Set the value of this parameter.
     * @param value boolean value to assign to this parameter
     */
    public void setValue(boolean value)
    {
        ((JCheckBox)field).setSelected(value); // will also cause an itemStateChanged() call if value changes
    }
    
    /**
     * Get the current value of this parameter.
     */
    public boolean getValue()
    {
        // Reads the checkbox, not the stored parameter value.
        return ((JCheckBox)field).isSelected();
    }

}
