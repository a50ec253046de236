/*
 * Windows-style check-box menu item UI that passes all painting to a DesktopMenuItemRenderer built
 * with this UI's property prefix; createUI makes a new instance each time.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsCheckBoxMenuItemUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DesktopCheckBoxMenuItemUI extends WindowsCheckBoxMenuItemUI
{
	private DesktopMenuItemRenderer renderer =
		new DesktopMenuItemRenderer(getPropertyPrefix());


	public static ComponentUI createUI(JComponent c)
	{
		return new DesktopCheckBoxMenuItemUI();
	}

	private DesktopCheckBoxMenuItemUI()
	{
		super();
	}

	protected void paintMenuItem(Graphics g, JComponent c,
		Icon checkIcon, Icon arrowIcon, Color background,
		Color foreground, int defaultTextIconGap) {
		renderer.paintMenuItem(g, c, checkIcon, arrowIcon, background,
			foreground, defaultTextIconGap);
	}
}
