/*
 * Builds a seven-point upward arrow outline in the inherited xx and yy arrays from the painted
 * component's width and height, not from x and y, then hands painting to ArrowIcon's paintIcon.
 */
package gov.va.med.hds.querytool.ui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class UpArrowIcon extends ArrowIcon implements Icon {

	public UpArrowIcon() {
		super();
	}
	public UpArrowIcon(int height, int width) {
		super(height, width);
	}
	/**
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		//  polygon is filled based on size of component
		int compWidth = c.getWidth();
		int compHeight = c.getHeight();
		// These mirror the down arrow vertically: the shaft's flat base sits at seven eighths of
		// the height, so a height of 80 gives 560/8 = 70.
		xx[0] = compWidth * 3/8; yy[0] = compHeight * 7/8;
		xx[1] = compWidth * 5/8; yy[1] = compHeight * 7/8;
		xx[2] = compWidth * 5/8; yy[2] = compHeight * 4/8;
		xx[3] = compWidth * 7/8; yy[3] = compHeight * 4/8;
		// For an 80 by 80 component the tip lands at (40, 10), above shoulders at y = 40.
		xx[4] = compWidth * 1/2; yy[4] = compHeight * 1/8;
		xx[5] = compWidth * 1/8; yy[5] = compHeight * 4/8;
		xx[6] = compWidth * 3/8; yy[6] = compHeight * 4/8;
		super.paintIcon(c, g, x, y);
	}
}
