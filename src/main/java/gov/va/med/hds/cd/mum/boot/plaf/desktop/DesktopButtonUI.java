/*
 * Gives Windows-style buttons a single shared UI instance that enforces a minimum size of 73 by 21
 * and draws label text one pixel higher.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DesktopButtonUI extends WindowsButtonUI
{
	private static final DesktopButtonUI desktopButtonUI =
		new DesktopButtonUI();

	/**
	 * The same Dimension object is returned to every button by getMinimumSize.
	 */
	private Dimension minimumSize = new Dimension(73, 21);

	/**
	 * Returns the single instance shared by all buttons.
	 */
	public static ComponentUI createUI(JComponent c) {
		return desktopButtonUI;
	}

	public Dimension getMinimumSize(JComponent c) {
		return minimumSize;
	}

	/**
	 * Each dimension is raised separately, so a super size of 50 by 23 becomes 73 by 23.
	 */
	public Dimension getPreferredSize(JComponent c) {
		// Never smaller than the minimum size
		Dimension preferredSize = super.getPreferredSize(c);
		if (preferredSize.width < minimumSize.width) {
			preferredSize.width = minimumSize.width;
		}
		if (preferredSize.height < minimumSize.height) {
			preferredSize.height = minimumSize.height;
		}
		return preferredSize;
	}

	protected void paintText(Graphics g, AbstractButton b,
		Rectangle textRect, String text)
	{
		// Moving the top up one pixel and growing the height by one keeps the bottom edge in
		// place.
		textRect.y--;
		textRect.height++;
		super.paintText(g, b, textRect, text);
	}
}
