/*
 * Menu item delegate whose painting is handed to a DesktopMenuItemRenderer built with this
 * delegate's property prefix.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class DesktopMenuItemUI extends BasicMenuItemUI
{
	/**
	 * Built during construction, so getPropertyPrefix runs before the constructor body.
	 */
	private DesktopMenuItemRenderer renderer =
		new DesktopMenuItemRenderer(getPropertyPrefix());

	public static ComponentUI createUI(JComponent c)
	{
		return new DesktopMenuItemUI();
	}
	
	/**
	 * Package-private, so code outside the package goes through createUI.
	 */
	DesktopMenuItemUI()
	{
		super();
	}
	
	protected void paintMenuItem(
		Graphics g,
		JComponent c,
		Icon checkIcon,
		Icon arrowIcon,
		Color background,
		Color foreground,
		int defaultTextIconGap)
	{
		renderer.paintMenuItem(
			g,
			c,
			checkIcon,
			arrowIcon,
			background,
			foreground,
			defaultTextIconGap);
	}
}
