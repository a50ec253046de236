package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.TestCase;

/**
 * The desktop look and feel as the shell installs it: desktop delegates, theme colours under the
 * HeVD keys, and a theme change taking effect when the look and feel is set again.
 */
public class DesktopLookAndFeelTest extends TestCase
{
	private LookAndFeel old;

	protected void setUp() throws Exception
	{
		old = UIManager.getLookAndFeel();
	}

	protected void tearDown() throws Exception
	{
		DesktopLookAndFeel.setCurrentTheme(new DefaultDesktopTheme());
		UIManager.setLookAndFeel(old);
	}

	public void testInstallAndThemes() throws Exception
	{
		UIManager.setLookAndFeel(new DesktopLookAndFeel(null));
		assertTrue(LookAndFeelUtilities.isLookAndFeelDesktop());
		assertEquals("#ffffdd", LookAndFeelUtilities.getTaskEditBackgroundHexColor());
		assertEquals("#e2e9f6", LookAndFeelUtilities.getDeskTopAltBackgroundHexColor());
		assertTrue(new JButton("x").getUI() instanceof DesktopButtonUI);
		assertTrue(UIManager.getIcon("Tree.expandedIcon") instanceof DesktopTreeUI.TwistyExpandedIcon);
		assertNotNull(DesktopLookAndFeel.getDesktopIconImage());

		DesktopLookAndFeel.setCurrentTheme(new WindowsDesktopTheme());
		UIManager.setLookAndFeel(UIManager.getLookAndFeel());
		assertEquals(new WindowsDesktopTheme().getPrimaryControl(), DesktopLookAndFeel.getPrimaryControl());
		assertEquals(new WindowsDesktopTheme().getMenuBackground(), UIManager.getColor("Menu.background"));
	}
}
