package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.UIManager;

/**
 * Sets the look and feel the desktop starts with (used before the splash screen shows).
 */
public class LookAndFeelLauncher
{
	private LookAndFeelLauncher()
	{
	}

	/**
	 * Installs the desktop look and feel; if that fails, the platform's look and feel stays.
	 */
	public static void initDefaultLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(new DesktopLookAndFeel(LookAndFeelLauncher.class.getClassLoader()));
		}
		catch (Exception e)
		{
			// the current look and feel is kept
			e.printStackTrace();
		}
	}
}
