package gov.va.med.hds.cd.spectrum;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import junit.framework.TestCase;

/**
 * The look-and-feel menu (usable as a custom menu of the desktop) switches the Metal colour
 * themes: choosing a theme installs it and reloads the look and feel's colours.
 */
public class LookAndFeelMenuThemeTest extends TestCase
{
	protected void setUp() throws Exception
	{
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	protected void tearDown() throws Exception
	{
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	public void testChoosingAThemeInstallsItsColours()
	{
		JMenu themes = null;
		LookAndFeelMenu menu = new LookAndFeelMenu();
		Component[] items = menu.getMenuComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu && "Themes".equals(((JMenu) items[i]).getText())) {
				themes = (JMenu) items[i];
			}
		}
		assertNotNull("Themes submenu", themes);
		assertTrue("themes are offered under Metal", themes.isEnabled());

		item(themes, "Ruby").doClick();
		assertEquals("Ruby", MetalLookAndFeel.getCurrentTheme().getName());
		// the look and feel was reloaded: its defaults carry the theme's colours
		assertEquals(new Color(193, 10, 44), new Color(UIManager.getColor("MenuItem.selectionBackground").getRGB()));

		item(themes, "Default").doClick();
		assertEquals(DefaultMetalTheme.class, MetalLookAndFeel.getCurrentTheme().getClass());
	}

	private static JMenuItem item(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		fail("no menu item " + text);
		return null;
	}
}
