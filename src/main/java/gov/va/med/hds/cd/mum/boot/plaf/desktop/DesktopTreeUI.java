/*
 * Windows tree delegate, plus two serializable image icons for expanded and collapsed nodes,
 * loaded from the icons folder next to DesktopTreeUI's class file.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DesktopTreeUI extends WindowsTreeUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new DesktopTreeUI();
	}
	
	public static class TwistyExpandedIcon extends ImageIcon
		implements Serializable
	{
		private static final String EXPANDED_ICON =
			"icons/twistyOpen.gif";
			
		/**
		 * Each call loads a new icon instance.
		 */
		public static Icon createExpandedIcon()
		{
			return new TwistyExpandedIcon();
		}
		
		public TwistyExpandedIcon()
		{
			// Class.getResource resolves the relative path against this class's package.
			super(DesktopTreeUI.class.getResource(EXPANDED_ICON));
		}
	}

	public static class TwistyCollapsedIcon extends ImageIcon
		implements Serializable
	{
		private static final String COLLAPSED_ICON =
			"icons/twistyClosed.gif";
			
		/**
		 * Each call returns a new instance.
		 */
		public static Icon createCollapsedIcon()
		{
			return new TwistyCollapsedIcon();
		}

		public TwistyCollapsedIcon()
		{
			super(DesktopTreeUI.class.getResource(COLLAPSED_ICON));
		}
	}
}
