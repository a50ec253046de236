/*
 * Supplies empty borders for split panes and their dividers, so neither draws an outline.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class DesktopBorders
{
	public static Border getSplitPaneBorder()
	{
		return BorderFactory.createEmptyBorder();
	}

	public static Border getSplitPaneDividerBorder()
	{
		return BorderFactory.createEmptyBorder();
	}
}
