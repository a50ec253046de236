package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This is a field editor that allows the user to edit a single
 * parameter value from within the context of a JComboBox component.
 */
public class ComboBoxFieldEditor extends FieldEditor
                       implements IFieldEditor, ItemListener
{

    private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
    private String[] comboBoxModel = {"Metal", "Motif", "Winders"};
    private Object[] itemValues = {"javax.swing.plaf.metal.MetalLookAndFeel",
                                "com.sun.java.swing.plaf.motif.MotifLookAndFeel",
                                "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"};

    /**
     * Maps display text to the value written into the parameter. For example, with names {"Metal"}
     * and values {"javax.swing.plaf.metal.MetalLookAndFeel"}, selecting "Metal" stores the class
     * name.
     */
    private Map selectionMap = new HashMap(); // names to objects
    private ComboBoxModel model;
    /**
     * Maps a stored value back to the item to select. In the same example, loading the class name
     * reselects "Metal".
     */
    private Map indexMap = new HashMap();
                                
    /**
     * Constructor with no arguments.
     */
    public ComboBoxFieldEditor()
    {
        // Starts with an empty combo box and empty maps until a setComboBoxModel call fills them.
        super(new JComboBox());
        this.label.setText("Select Item:");
        initGUI(new EmptyBorder(1,1,1,1));
    }

    /**
     * Constructor that accepts field label
     * @param label String to display with combo box
     * @param border Border object to set around combo box and label
     * @throws ComboBoxFieldEditorException 
     */
    public ComboBoxFieldEditor(String label, Border border) throws ComboBoxFieldEditorException
    {
        super(new JComboBox());
        this.label.setText(label);
        initGUI(border);
    }

    /**
     * Constructor that accepts array of Objects for display in combo box
     * @param label String to display as title of combo box, use "" if not needed
     * @param objects array of Objects to show in combo box
     * @param border Border object to set around combo box and label
     * @throws ComboBoxFieldEditorException 
     */
    public ComboBoxFieldEditor(String label, Object[] objects, Border border) throws ComboBoxFieldEditorException
    {
        super(new JComboBox());
        // A null array is rejected before any model is built.
        if(objects == null)
            throw new ComboBoxFieldEditorException("No objects array passed to constructor");
        this.label.setText(label);
        model = new DefaultComboBoxModel(objects);
        setComboBoxModel(model);
        initGUI(border);
    }

    /**
     * Constructor that accepts ComboBoxModel for display in combo box
     * @param label String to display with combo box
     * @param model ComboBoxModel whose items are to be used to populate combo box
     * @param border Border to set around combo box and label
     */
    public ComboBoxFieldEditor(String label, ComboBoxModel model, Border border)
    {
        super(new JComboBox(model));
        this.comboBoxModel = null; // no need for array since using model
        // Each item's toString text is both its lookup key and the value stored. If two items
        // share a text, the later one wins in selectionMap.
        for (int i = 0; i < model.getSize(); i++)
        {
          selectionMap.put(model.getElementAt(i).toString(), model.getElementAt(i));
          indexMap.put(model.getElementAt(i), model.getElementAt(i).toString());
         }
        this.label.setText(label);
        initGUI(border);
    }

    /**
     * Constructor that accepts field label and values
     * @param label String to display with combo box
     * @param comboBoxModel array of String objects for display in combo box
     * @param itemValues array of String values matching the displayed names
     * @param border Border to set around combo box and label
     * @throws ComboBoxFieldEditorException 
     */
    public ComboBoxFieldEditor(String label, String[] comboBoxModel, String[] itemValues, Border border) throws ComboBoxFieldEditorException
    {
        // Names and values pair by index: comboBoxModel[i] is shown and itemValues[i] is stored
        // for it. A duplicate name keeps the last value.
        super(new JComboBox(comboBoxModel));
        if(comboBoxModel.length != itemValues.length)
            throw new ComboBoxFieldEditorException("comboBoxModel and itemValues MUST match!");
        this.label.setText(label);
        this.comboBoxModel = comboBoxModel;
        this.itemValues = itemValues;
        for (int i = 0; i < comboBoxModel.length; i++)
        {
          selectionMap.put(comboBoxModel[i], itemValues[i]);
          indexMap.put(itemValues[i], comboBoxModel[i]);
        }
        initGUI(border);
    }

    /**
     * Do component initialization
     * @param border Border object to use around combo box field
     */
    private void initGUI(Border border)
    {
        ((JComboBox)field).addItemListener(this);
        labelPanel.add(this.label);
        fieldPanel.add(this.field);
        setBorder(border);
        // Two columns, with the label on the left and the combo box on the right.
        setLayout(new GridLayout(0, 2));
        this.add(labelPanel);
        this.add(fieldPanel);
    }

    /**
     * Set combo box's model to new array of String objects
     * @param elements array of Strings (assumes element name == element value)
     */
    public void setComboBoxModel(String[] elements)
    {
        // Each string is both its display name and its stored value. An empty array is ignored,
        // because the ComboBoxModel overload skips empty models.
        setComboBoxModel(new DefaultComboBoxModel(elements));
        revalidate();
    }

    /**
     * Set combo box's model from two lists: one for names displayed in the list
     * and one for the values the names represent in the configurable item
     * @param names
     * @param values
     */
    public void setComboBoxModel(String[] names, String[] values)
    {
        ((JComboBox)field).setModel(new DefaultComboBoxModel(names));
        // values must be at least as long as names, or this throws ArrayIndexOutOfBoundsException.
        // The maps are added to, not cleared, so entries from earlier models remain.
        for (int i = 0; i < names.length; i++)
        {
          selectionMap.put(names[i], values[i]);
          indexMap.put(values[i], names[i]);
        }
        ((JComboBox)field).revalidate();
    }

    /**
     * Set combo box's model to new array of Object objects
     * @param objects array of Objects
     */
    public void setComboBoxModel(Object[] objects)
    {
        // An empty array leaves the current model and maps unchanged.
        if (objects.length > 0)
        {
            // The cast sends the call to the ComboBoxModel overload.
            setComboBoxModel((ComboBoxModel)new DefaultComboBoxModel(objects));
            ((JComboBox)field).revalidate();
        }
    }

    /**
     * Set combo box's model to new ComboBoxModel
     * @param model ComboBoxModel
     */
    public void setComboBoxModel(ComboBoxModel model)
    {
        // An empty model is ignored, and the previous model and maps are kept.
        if (model.getSize() > 0)
        {
            ((JComboBox)field).setModel(model);
            for (int i = 0; i < model.getSize(); i++)
            {
              selectionMap.put(model.getElementAt(i).toString(), model.getElementAt(i));
              indexMap.put(model.getElementAt(i), model.getElementAt(i).toString());
             }
             ((JComboBox)field).revalidate();
        }
    }

    /**
     * Set the renderer on this field.
     */
    public void setRenderer(ListCellRenderer renderer)
    {
        ((JComboBox)field).setRenderer(renderer);
    }

    /**
     * Called to persist selection user has made
     * FieldEditor parameter object persists changes
     */
    public void doApply() throws ConfigurationException
    {
        if(this.parameter != null)
            this.parameter.persist();
    }


    /**
     * Load a default value into the selection grid.
     * The selected element is the parameter's default value
     */
    public void loadDefault()
    {
        if(this.parameter != null)
        {
            ((JComboBox)this.field).setSelectedItem(indexMap.get(parameter.getDefaultValue()));
            // Writes the raw default whether or not the selection changed above.
            this.parameter.setValue(this.parameter.getDefaultValue());
            this.setDirty(true);
        }
    }

    /** ItemListener callback implementation.
     * Called when user selects entry in combo box
     * @param e ItemEvent object
     */
    public void itemStateChanged(ItemEvent e)
    {
       if(this.parameter != null)
       {
            // JComboBox fires DESELECTED for the old item and SELECTED for the new one. Only
            // SELECTED updates the parameter.
            if(ItemEvent.SELECTED == e.getStateChange()) // know the new item is selected when this changes
            {
                this.setDirty(true);
                // Stores the mapped value, for example "Metal" becomes
                // "javax.swing.plaf.metal.MetalLookAndFeel". A text with no map entry throws
                // NullPointerException.
                this.parameter.setValue(selectionMap.get(e.getItemSelectable().getSelectedObjects()[0].toString()).toString());
            }
       }
    }

    /**
     * Set the data value for the field upon initiation.
     */
    public void loadInitialValue()
    {
        // A selection change here fires itemStateChanged, which writes the parameter and marks the
        // editor dirty.
        if(this.parameter != null)
        {
          ((JComboBox)this.field).setSelectedItem(indexMap.get(parameter.getInitialValue()));
        }

    }

    /**
     * Set the selected value for this parameter.
     * Value must match one of the options in the combobox
     * @param value Object value to select in this parameter's field
     */
    public void setValue(Object value)
    {
        ((JComboBox)this.field).setSelectedItem(value);
    }

}
