/*
 * Builds configuration form rows that edit nothing: a label with vertical padding, a label with an
 * icon, or horizontal separators above and/or below a spacer or a label. Every constructor hands a
 * new JPanel to the FieldEditor superclass and then lays out this panel itself. The load, apply
 * and commit callbacks do nothing, so these rows never read or change a parameter.
 */
package gov.va.med.hds.cd.config;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class BlankFieldEditor extends FieldEditor
						implements IFieldEditor {

    /**
     * Position codes for the separator constructors; any other value adds no separator at all.
     */
    public static final int TOP_SEPARATOR = 0;
    public static final int BOTTOM_SEPARATOR = 1;
    /**
     * Satisfies both the top and the bottom checks, so the result is separator, content,
     * separator.
     */
    public static final int TOP_AND_BOTTOM_SEPARATORS = 2;

    public BlankFieldEditor()
    {
        super(new JPanel());
    }

    public BlankFieldEditor(String labelText, int topGap, int bottomGap)
    {
        super(new JPanel());
        this.label.setText(labelText);
        setLayout(new GridLayout());
        // Insets of (topGap, 0, bottomGap, 0) pad only above and below; for example, 8 and 4 leave
        // 8 pixels over the label and 4 under it.
        setBorder(new EmptyBorder(topGap, 0, bottomGap, 0));
        this.add(label);
    }


    /**
     * The spacer is a rigid area 10 pixels wide and height pixels tall, so the height argument
     * sets the row's blank height.
     */
    public BlankFieldEditor(int separatorPosition, int height)
    {
        super(new JPanel());
        this.label.setText("");
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if (separatorPosition == TOP_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
            this.add(new JSeparator());
        // The spacer is added between the two separator checks, so any separator always sits
        // directly above or below it.
        this.add(Box.createRigidArea(new Dimension(10, height)));
        if (separatorPosition == BOTTOM_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
            this.add(new JSeparator());
    }

    public BlankFieldEditor(String labelText, int separatorPosition)
    {
        super(new JPanel());
        this.label.setText(labelText);
        // A single-column grid stacks the separators and the label, and gives each cell the same
        // height.
        this.setLayout(new GridLayout(0, 1));
        if (separatorPosition == TOP_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
            this.add(new JSeparator());
        this.add(label);
        if (separatorPosition == BOTTOM_SEPARATOR || separatorPosition == TOP_AND_BOTTOM_SEPARATORS)
            this.add(new JSeparator());
    }


    public BlankFieldEditor(ImageIcon icon, String labelText, int topGap, int bottomGap)
    {
        super(new JPanel());
        this.label.setText(labelText);
        this.label.setIcon(icon);
        // Leaves 10 pixels between the icon and the label text.
        this.label.setIconTextGap(10);
        setLayout(new GridLayout());
        setBorder(new EmptyBorder(topGap, 0, bottomGap, 0));
        this.add(label);
    }

        /**
     * Perform implementation specific logic to update the field with a default value.
     * @see gov.va.med.hds.cd.config.IFieldEditor#loadDefault()
     */
    public void loadDefault() {
        // Default implementation does nothing.
    }

    /**
     * Provide default implementation that does nothing.
     * @see gov.va.med.hds.cd.config.IFieldEditor#loadInitialValue()
     */
    public void loadInitialValue() {
        // Default implementation does nothing.
    }


    /**
     * Called to persist the changes the user has made to the field.
     */
    public void doApply()
    {
    }


    /**
     * Commit the current changes.
     */
    public void commitChange()
    {
    }


}
