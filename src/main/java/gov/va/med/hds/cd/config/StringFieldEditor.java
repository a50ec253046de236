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

/*
 * StringFieldEditor.java
 *
 * Model-View-Controller View component for editing a StringField field. Instances of StringFieldEditor provide a 
 * simple means of setting or modifying a text string value. Extends FieldEditor base class providing panel layout
 * and accessor methods.
 *
 */
public class StringFieldEditor extends FieldEditor implements IFieldEditor, ActionListener
{
    private String		labelText    = "Enter response: "; 
    private JPanel  	labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel  	fieldPanel = new JPanel(new GridLayout(0, 1));
    private int			minLength = 0, maxLength = 80;
    
    protected StringFieldEditor()
    {
        // Construct as default:  zero to eighty characters max length; thirty columns wide
        super(new StringField(0, 80, 30));
    }
    
    /** Constructs the editor with the specified label string, valid length range and column width. */
    public StringFieldEditor(String labelText, int minLength, int maxLength, int columns)
    {
        super(new StringField(minLength, maxLength, columns));
    
        this.label.setText(labelText);
        // The range must be stored before initGUI, which builds the error text from it.
        this.minLength = minLength;
        this.maxLength = maxLength;
        initGUI();
    }
    
    /** Executed upon construction to setup and initialize the editor's graphical user interface elements. */
    private void initGUI()
    {
        // Built once here, so with a range of 0 to 80 it reads "Enter a response between 0 and 80
        // in length." setValidLength rebuilds it for a new range.
        this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
        this.field.setInputVerifier(new StringVerifier());
        ((JTextField) this.field).addActionListener(this);
        this.field.setBorder(new EtchedBorder());
        
        this.labelPanel.add(this.label);
        this.fieldPanel.add(this.field);
        
        this.setLayout(new GridLayout(1, 2));
        this.add(this.labelPanel);
        this.add(this.fieldPanel);
    }
    
    /** Callback invoked by the javax.swing.JTextField when <Enter> is pressed within the embedded text field. */
    public void actionPerformed(ActionEvent e)
    {
        JTextField tf = (JTextField) e.getSource();
        
        // A JTextField's action command defaults to its current text, so this checks what the user
        // typed.
        boolean isValid = isStringValid(e.getActionCommand());
        if (!isValid)
        {
            tf.setBorder(new EtchedBorder(Color.red, Color.red));
            this.showErrorMessage();
        }
        else
        {
            tf.setBorder(new EtchedBorder());
            this.hideErrorMessage();
            
            if (this.parameter != null)
            {
                this.parameter.setValue(isValid ? e.getActionCommand() : this.parameter.getValue());
                this.setDirty(true);
            }
        }
    }

    private void commit()
    {
    }
    
    class StringVerifier extends InputVerifier
    {
        public boolean verify(JComponent input)
        {
            StringField tf = (StringField) input;
            return isStringValid(tf.getText());
        }
        
        public boolean shouldYieldFocus(JComponent input)
        {
            StringField tf = (StringField) input;
        	
            // InputVerifier's default shouldYieldFocus returns verify(input), so an invalid entry
            // keeps focus in the field.
            boolean result = super.shouldYieldFocus(input);
            
            if (!result)
            {
	            tf.setBorder(new EtchedBorder(Color.red, Color.red));
	            StringFieldEditor.this.showErrorMessage();
            }
            else
            {
	            tf.setBorder(new EtchedBorder());
	            StringFieldEditor.this.hideErrorMessage();
	            
	            if (StringFieldEditor.this.parameter != null)
	            {
	                // A valid entry is written to the parameter and marks the editor dirty on
	                // every focus exit, even if the text is unchanged.
	                StringFieldEditor.this.parameter.setValue(tf.getText());
	                StringFieldEditor.this.setDirty(true);
	            }
            }

            return result;
        }        
    }
    
    /** Returns true if the value string's length lies within the valid range, otherwise false. */
    protected boolean isStringValid(String valueString)
    {
        // Both bounds are inclusive: with 0 to 80, an empty string passes and 81 characters fail.
        // A null string throws NullPointerException.
        if (valueString.length() >= this.minLength && valueString.length() <= this.maxLength)
        {
            return true;
        }
        
        return false;
    }
    
    /** Sets the inclusive valid range of the entered string.  Input strings are verified within this range when user
     *	directly modifies the text field component. */
    public void setValidLength(int minLen, int maxLen)
    {
    	// The new range applies from the next check of verifier, Enter, setValue or getValue.
    	minLength = minLen;
    	maxLength = maxLen;
    	this.errorText = "Enter a response between " + minLength + " and " + maxLength + " in length.";
    }
    
    public void doApply() throws ConfigurationException
    {
    	if (this.parameter != null)
    	{
    		// Does nothing without a parameter. A ConfigurationException from persist reaches the
    		// caller.
    		this.parameter.persist();
    	}
    }
    
    /** Sets current value displayed in text field to the default value established for the parameter. */
    public void loadDefault()
    {
        if (this.parameter != null)
        {
        	((StringField) this.field).setValue(this.parameter.getDefaultValue());
	        // Unlike loadInitialValue, this also updates the parameter and marks the editor dirty.
	        this.parameter.setValue(this.parameter.getDefaultValue());
	        this.setDirty(true);
        }
    }
    
    /** Sets current value displayed in text field to the inital value stored for the parameter. */
    public void loadInitialValue()
    {
        if (this.parameter != null)
        {
        	((StringField) this.field).setValue(this.parameter.getInitialValue());
        }
    }
    
    /** Sets current value displayed in text field to the value supplied, if its length is valid. */
    public void setValue(String value)
    {
    	// A value outside the range is ignored and the field keeps its text.
    	if (isStringValid(value))
    	{
    		((StringField) this.field).setValue(value);
    	}
    }
    
    /** Returns current string value displayed in text field, or "invalid entry" if its length is not valid. */
    public String getValue()
    {
    	String result = ((StringField) this.field).getValue();
    	if (isStringValid(result))
    	{
    		return result;
    	}
    	
    	// This string is returned in place of null when the text's length is out of range.
    	return "invalid entry";
    }
}
