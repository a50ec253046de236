/*
 * Windows radio button menu item delegate whose painting goes to a DesktopMenuItemRenderer, as
 * DesktopMenuItemUI does, while the rest of the Windows behavior is inherited.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsRadioButtonMenuItemUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DesktopRadioButtonMenuItemUI extends WindowsRadioButtonMenuItemUI
{
	private DesktopMenuItemRenderer renderer =
		new DesktopMenuItemRenderer(getPropertyPrefix());

	public static ComponentUI createUI(JComponent b)
	{
		return new DesktopRadioButtonMenuItemUI();
	}

	/**
	 * Private, so createUI is the only way to get an instance.
	 */
	private DesktopRadioButtonMenuItemUI()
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
