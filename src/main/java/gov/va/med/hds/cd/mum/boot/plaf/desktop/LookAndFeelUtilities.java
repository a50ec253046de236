/*
 * Static helpers used after a look-and-feel change. updateFrames queues a refresh on the event
 * dispatch thread, and internalUpdateFrames then updates, invalidates and repaints every frame,
 * the windows each frame owns, and the direct children of those windows. The color getters read a
 * desktop-specific UIManager key and fall back to a standard Swing key. The hex getters format one
 * of those colors as "#rrggbb".
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Miscellaneous utility functions relating to look and feel.
 */
public class LookAndFeelUtilities
{
	public static void updateFrames()
	{
		// Deferred so the Swing components are only touched on the event dispatch thread, whatever
		// thread calls this.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				internalUpdateFrames();
			}
		});
	}

	/**
	 * Reaches owned windows one level deep: windows owned by a dialog are updated only through
	 * that dialog's component tree.
	 */
	static void internalUpdateFrames()
	{
		Frame[] f = Frame.getFrames();
		for(int i = 0; i < f.length; i++)
		{
			SwingUtilities.updateComponentTreeUI(f[i]);
			f[i].invalidate();

			f[i].repaint();
			Window[] w = f[i].getOwnedWindows();
			for(int j = 0; j < w.length; j++)
			{
				SwingUtilities.updateComponentTreeUI(w[j]);
				w[j].invalidate();
				w[j].repaint();

				Component[] c = w[j].getComponents();
				for(int k = 0; k < c.length; k++)
				{
					SwingUtilities.updateComponentTreeUI(c[k]);
					c[k].invalidate();
					c[k].repaint();
				}
			}
		}
	}

	public static Color getDeskTopAltBackgroundColor()
	{
		// Returns null when neither key holds a color.
		Color altColor=UIManager.getColor("HeVD.altWindowBackground");
		if(altColor==null)
			altColor=UIManager.getColor("Table.background");
		return altColor;
	}

	public static Color getDeskTopPatientLineColor()
	{
		Color patientLineColor=UIManager.getColor("HeVD.patientlineColor");
		if(patientLineColor==null)
			patientLineColor=UIManager.getColor("Table.selectionBackground");
		return patientLineColor;
	}

	
	public static boolean isLookAndFeelDesktop()
	{
		// Compares exact class names, so a subclass of DesktopLookAndFeel counts as not desktop.
		return (UIManager.getLookAndFeel().getClass().getName().equals(DesktopLookAndFeel.class.getName()));
	}
	
	public static Color getTaskEditBackgroundColor()
	{
		Color taskEditBackgroundColor=UIManager.getColor("HeVD.taskEditBackground");
		if(taskEditBackgroundColor==null)
			taskEditBackgroundColor=UIManager.getColor("Table.background");
		return taskEditBackgroundColor;
	}

	public static Color getWindowTitleBackground()
	{
		Color windowTitleBackgroundColor=UIManager.getColor("activeCaption");
		if(windowTitleBackgroundColor==null)
			windowTitleBackgroundColor=UIManager.getColor("Button.background");
		return windowTitleBackgroundColor;
	}

		
	public static String getTaskEditBackgroundHexColor()
	{
		// Needs a color under one of the two keys; a null color makes getRGB throw.
		Color c=getTaskEditBackgroundColor();
		// the extra high bit keeps leading zeros; it is cut off again below
		int rgb=0x1000000|(c.getRGB() & 0xFFFFFF);
		// For RGB 0x00A0FF the sum is 0x100A0FF, whose hex "100a0ff" loses its first digit to give
		// "#00a0ff"; alpha is masked away and the digits are lowercase.
		return "#"+Integer.toHexString(rgb).substring(1);
	}

	public static String getDeskTopAltBackgroundHexColor()
	{
		Color c=getDeskTopAltBackgroundColor();
		// Formats the color the same way as getTaskEditBackgroundHexColor and likewise needs a
		// non-null color.
		int rgb=0x1000000|(c.getRGB() & 0xFFFFFF);
		return "#"+Integer.toHexString(rgb).substring(1);
	}
		
	
}
