package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * A JPanel subclass that has the ability to enable and disable the JComponents contained
 * within it. Components that are disabled are prevented from being selected or unselected.
 */
public class EnablePanel extends JPanel implements IEnablePanel
	{
	private String title;
	
	/**
	 * Constructs a new EnablePanel instance.
	 *
	 * @param layout The desired layout for the EnablePanel.
	 * @param isDoubleBuffered If specifies that all drawing to the component should
	 * be double-buffered.
	 */
	public EnablePanel(LayoutManager layout, boolean isDoubleBuffered)
		{
		super(layout, isDoubleBuffered);
		}

	/**
	 * Constructs a new EnablePanel instance.
	 *
	 * @param layout The desired layout for the EnablePanel.
	 */
	public EnablePanel(LayoutManager layout)
		{
		super(layout);
		}

	/**
	 * Constructs a new EnablePanel instance.
	 *
	 * @param isDoubleBuffered If specifies that all drawing to the component should
	 * be double-buffered.
	 */
	public EnablePanel(boolean isDoubleBuffered)
		{
		super(isDoubleBuffered);
		}

	/**
	 * Constructs a new EnablePanel instance.
	 */
	public EnablePanel()
		{
		super();
		}

	/**
	 * Sets the enabled status for this panel and any components contained within it.
	 *
	 * @param enabled The enabled status where <b>true</b> signifies being enabled and <b>false</b>
	 * signifies being disabled.
	 */
	public void setEnabled(boolean enabled)
		{
		// Returns early when the state is unchanged, so buttons are not clicked again on a
		// repeated call.
		if (enabled == isEnabled())
			return;
		boolean firstRadioButtonFound = false;
		// The panel is enabled before its components and disabled after them.
		if (isEnabled() == false)
		super.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++)
			{
			Component c = getComponent(i);
			// Enabling clicks the first direct radio button, so a group gets a selection. Nested
			// panels are not searched.
			if (enabled == true)
				{
				c.setEnabled(enabled);
				if (firstRadioButtonFound == false && c instanceof JRadioButton)
					{
					((AbstractButton)c).doClick();
					firstRadioButtonFound = true;
					}
				}
			else
				{
				// Selected buttons are clicked while still enabled, so their listeners see the
				// change before the button is disabled.
				if (c instanceof AbstractButton)
					{
					if (((AbstractButton)c).isSelected() == true)
						{
						((AbstractButton)c).doClick();
						}
					}
				c.setEnabled(enabled);
				}
			}
		if (enabled == false)
			super.setEnabled(enabled);
		}

	/**
	 * Sets the text to use for the border surrounding the EnablePanel.
	 *
	 * @param text The text to use in the title area of the border.
	 */
	public void setBorderText(String text)
		{
		// The title is captured when the border is built. setBorderVisible(true) reuses it, and it
		// is null before any setBorderText call.
		title = text;
		setBorderVisible(true);
		}

	/**
	 * Sets whether the border around this EnablePanel should be visible or not. Using
	 * this method directly can be useful if a border is already being drawn around
	 * a subclass and simply doesn't need to render an additional border.
	 *
	 * @param visible <b>true</b> to have the border area drawn and <b>false</b> to 
	 * not draw the border area.
	 */
	public void setBorderVisible(boolean visible)
	{
		if (visible == false)
			setBorder(null);
		else
			setBorder(new TitledBorder(title));
	}
		
	/**
	 * Returns whether or not any of the components managed by this EnablePanel contain
	 * selections. Each contained ITagComponent is checked for selection, and each contained
	 * IEnablePanel is asked the same; the process stops and returns a <b>true</b> value as
	 * soon as one is found to be selected.
	 *
	 * @return <b>true</b> if at least one component included in this panel is selected and
	 * <b>false</b> if no components included in this panel are selected.
	 */
	public boolean containsSelectedItems()
	{
		for (int i = 0; i < getComponentCount(); i++)
		{
			Component c = getComponent(i);
			// A component that implements both interfaces is judged only by its own selection, not
			// by its children.
			if (c instanceof ITagComponent)
			{
				if (((ITagComponent)c).isSelected() == true)
					return true;
			}
			else if (c instanceof IEnablePanel)
			{
				if (((IEnablePanel)c).containsSelectedItems() == true)
					return true;
			}	
		}
		return false;
	}
}
