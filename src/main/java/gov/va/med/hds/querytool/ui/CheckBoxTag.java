/*
 * A JCheckBox that also carries a string tag for ITagComponent users. Every constructor passes
 * straight to JCheckBox, and isRadioButton always answers false.
 */
package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * <p>Description: This is a JCheckBox that can have an Object associated with it.</p>
 *
 */
public class CheckBoxTag 
	extends JCheckBox
	implements ITagComponent
{
	
	public CheckBoxTag()
	{
		super();
	}
	
	public CheckBoxTag(Icon icon)
	{
		super(icon);
	}
	
	public CheckBoxTag(Icon icon, boolean selected)
	{
		super(icon, selected);
	}
	
	public CheckBoxTag(String text)
	{
		super(text);
	}
	
	public CheckBoxTag(Action a)
	{
		super(a);
	}
	
	public CheckBoxTag(String text, boolean selected)
	{
		super(text, selected);
	}
	
	public CheckBoxTag(String text, Icon icon)
	{
		super(text, icon);
	}

	public CheckBoxTag(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}
	
	public String getTag()
	{
		// Null until setTag is called.
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public boolean isRadioButton()
	{
		return false;
	}
	
	/* Internal */
	private String tag;
	

}
