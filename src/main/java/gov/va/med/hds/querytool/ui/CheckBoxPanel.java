package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

/**
 * <p>Description: This Panel is basically a CheckBox and an EnablePanel.  A CheckBox is required for
 * interaction with the EnablePanel.  This panel will have the checkBox at the top, then
 * everything will subordinate from it on the EnablePanel.  If the checkBox is unchecked, the components
 * will go gray and unclickable.</p>
 */
public class CheckBoxPanel 
	extends EnablePanel
{
	private CheckBoxTag checkBox = new CheckBoxTag();
	private EnablePanel enablePanel = new EnablePanel();
	private GridBagConstraints c = new GridBagConstraints();
	
	public CheckBoxPanel()
	{
		// The check box sits in row 0; row 1 holds the enable panel, indented 15 pixels.
		setLayout(new GridBagLayout());
		
		c.anchor = c.WEST;
		c.fill = c.NONE;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 1.0d;
		c.weighty = 1.0d;
		add(checkBox, c);
		
		enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.Y_AXIS));
		c.gridy = 1;
		c.insets = new Insets(0, 15, 0, 0); //Indent from check box.
		add(enablePanel, c);
		
		checkBox.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireUpdateCheckBox();
			}
		});
	}
	
	/** Sets the text for the check box of this panel.*/
	public void setCheckBoxText(String text)
	{
		checkBox.setText(text);
	}
	
	/** Sets the object that is referenced by the check box of this panel.*/
	public void setCheckBoxTag(Object tag)
	{
		// Only the tag's string form is kept; a null tag throws a NullPointerException.
		checkBox.setTag(tag.toString());
	}
	
	/** Returns the checkBox for this panel. */
	public CheckBoxTag getCheckBox()
	{
		return checkBox;
	}
	
	/** Adds the component to the Enable Panel that is subordinate to the check box (remember, it is only enabled if the check box is checked).*/
	public Component add(Component c)
	{
		 // Single-argument add goes to the inner panel; the constructor's two-argument add calls
		 // still place children on this panel itself.
		 Component result = enablePanel.add(c);
		 return result;
	}
	
	/** Acts as if the checkBox was clicked. */
	public void fireUpdateCheckBox()
	{
		enablePanel.setEnabled(checkBox.isSelected());
	}
	
	/** This sets the whole component, not just the enable panel.*/
	public void setEnabled(boolean enabled)
	{
		
		if(enabled == true)
		{
			// Enabling leaves the inner panel disabled until the box is checked again, since
			// disabling always unchecks it.
			super.setEnabled(enabled);
			checkBox.setEnabled(enabled);
		}
		else
		{
			// Uncheck before disabling, since doClick does nothing on a disabled button; the
			// click's action listener then disables the inner panel.
			if(checkBox.isSelected())
			{
				checkBox.doClick();
			}
			else
			{
				this.fireUpdateCheckBox();
			}
			
			checkBox.setEnabled(enabled);
			super.setEnabled(enabled);
		}
		
		
	}

}
