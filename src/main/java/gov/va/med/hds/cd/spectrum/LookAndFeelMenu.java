/*
 * Builds a menu that switches the installed Swing look and feel and the theme of the active one.
 * Radio items for each installed look and feel come first, followed by a separator and one Themes
 * submenu. That submenu is the Desktop-theme menu while DesktopLookAndFeel is active and the
 * Metal-theme menu otherwise. Changing the look and feel swaps which submenu is attached. Picking
 * a theme stores it as current, installs it, sets the active look and feel again and calls
 * LookAndFeelUtilities.updateFrames.
 */
package gov.va.med.hds.cd.spectrum;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DefaultDesktopTheme;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.WindowsDesktopTheme;
import gov.va.med.hds.cd.spectrum.theme.AquaTheme;
import gov.va.med.hds.cd.spectrum.theme.CharcoalTheme;
import gov.va.med.hds.cd.spectrum.theme.ContrastTheme;
import gov.va.med.hds.cd.spectrum.theme.EmeraldTheme;
import gov.va.med.hds.cd.spectrum.theme.RubyTheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class LookAndFeelMenu extends JMenu {

	public static final String DEFAULT_MENU_TEXT = "Look&Feel";

	public LookAndFeelMenu() {
		super(DEFAULT_MENU_TEXT);
		
		// Add look and feel menu items.
		UIManager.LookAndFeelInfo[] lnfs = UIManager.getInstalledLookAndFeels();
		createLookAndFeelMenuItems(lnfs);
		addSeparator();

		// Add theme menu.
		desktopThemeMenu = createDesktopThemeMenu();
		metalThemeMenu = createMetalThemeMenu();
		if (isLookAndFeelDesktop())
			add(desktopThemeMenu);
		else
			add(metalThemeMenu);
	}

	private JMenu createMetalThemeMenu() {
		createMetalThemes();
		metalThemeMenu = new JMenu("Themes");
		ActionListener al = new MetalThemeActionListener();
		ButtonGroup themeGroup = new ButtonGroup();
		// The TreeMap yields theme names in sorted order, and each item's text is its map key,
		// which the theme listeners use to look the theme up again.
		for (Iterator i = metalThemeMap.keySet().iterator(); i.hasNext();) {
			String themeName = (String) i.next();
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addActionListener(al);
			metalThemeMenu.add(menuItem);
			themeGroup.add(menuItem);

			if (isCurrentTheme(themeName))
				menuItem.setSelected(true);
		}

		if (!areThemesSupported())
			metalThemeMenu.setEnabled(false);

		return metalThemeMenu;
	}

	private JMenu createDesktopThemeMenu() {
		createDesktopThemes();
		desktopThemeMenu = new JMenu("Themes");
		ActionListener al = new DesktopThemeActionListener();
		ButtonGroup themeGroup = new ButtonGroup();
		for (Iterator i = desktopThemeMap.keySet().iterator(); i.hasNext();) {
			String themeName = (String) i.next();
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addActionListener(al);
			desktopThemeMenu.add(menuItem);
			themeGroup.add(menuItem);

			if (isCurrentTheme(themeName))
				menuItem.setSelected(true);
		}

		if (!areThemesSupported())
			desktopThemeMenu.setEnabled(false);

		return desktopThemeMenu;
	}

	/**
	 * && binds tighter than ||, so a theme matches by name, or the "Default" item matches when the
	 * current theme is exactly the default class. DefaultMetalTheme reports the name "Steel", so
	 * only the class test selects its item.
	 */
	private boolean isCurrentTheme(String themeName) {
		if (isLookAndFeelMetal() && currentMetalTheme != null
				&& (themeName.equals(currentMetalTheme.getName()) || themeName
						.equals("Default")
						&& currentMetalTheme.getClass().equals(
								DefaultMetalTheme.class)))
			return true;

		if (isLookAndFeelDesktop() && currentDesktopTheme != null
				&& (themeName.equals(currentDesktopTheme.getName()) || themeName
						.equals("Default")
						&& currentDesktopTheme.getClass().equals(
								DefaultDesktopTheme.class)))
			return true;

		return false;
	}

	private boolean areThemesSupported() {
		return isLookAndFeelMetal() || isLookAndFeelDesktop();
	}

	/**
	 * Compares class names, so only DesktopLookAndFeel itself counts, not a subclass.
	 */
	private boolean isLookAndFeelDesktop() {
		return UIManager.getLookAndFeel().getClass().getName().equals(
				gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel.class
						.getName());
	}

	private boolean isLookAndFeelMetal() {
		return UIManager.getLookAndFeel().getClass().getName().equals(
				UIManager.getCrossPlatformLookAndFeelClassName());
	}

	private void createMetalThemes() {
		// Creating the themes also records a new default theme as current, so the Default item
		// starts selected; a later theme whose name repeats a key replaces that entry.
		metalThemeMap.put("Default", currentMetalTheme = new DefaultMetalTheme());
		MetalTheme theme = new AquaTheme();
		metalThemeMap.put(theme.getName(), theme);
		theme = new CharcoalTheme();
		metalThemeMap.put(theme.getName(), theme);
		theme = new ContrastTheme();
		metalThemeMap.put(theme.getName(), theme);
		theme = new EmeraldTheme();
		metalThemeMap.put(theme.getName(), theme);
		theme = new RubyTheme();
		metalThemeMap.put(theme.getName(), theme);
	}

	private void createDesktopThemes() {
		desktopThemeMap.put("Default", currentDesktopTheme = new DefaultDesktopTheme());
		IDesktopTheme theme = new WindowsDesktopTheme();
		desktopThemeMap.put(theme.getName(), theme);
	}

	/**
	 * An item starts selected when its name equals the active look and feel's name; the
	 * ButtonGroup keeps at most one chosen.
	 */
	private void createLookAndFeelMenuItems(UIManager.LookAndFeelInfo[] lnfs) {
		ActionListener al = new LookAndFeelActionListener();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < lnfs.length; i++) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(lnfs[i]
					.getName());
			if (lnfs[i].getName().equals(UIManager.getLookAndFeel().getName()))
				item.setSelected(true);
			item.addActionListener(al);
			add(item);
			group.add(item);
		}

	}

	private Map metalThemeMap = new TreeMap();

	private JMenu metalThemeMenu;

	private javax.swing.plaf.metal.MetalTheme currentMetalTheme;

	private Map desktopThemeMap = new TreeMap();

	private JMenu desktopThemeMenu;

	private gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme currentDesktopTheme;

	private class LookAndFeelActionListener implements ActionListener {
		/**
		 * The look and feel is switched first because updateThemeMenu reads it. Both submenus then
		 * get updateComponentTreeUI, since the detached one is outside the component tree and
		 * would keep the old UI delegates.
		 */
		public void actionPerformed(ActionEvent e) {
			updateLookAndFeel(e);
			updateThemeMenu();
			SwingUtilities.updateComponentTreeUI(desktopThemeMenu);
			SwingUtilities.updateComponentTreeUI(metalThemeMenu);
		}

		/**
		 * The chosen item is matched to an installed look and feel by display name, and the first
		 * match is installed. Any failure is printed and leaves the current look and feel in
		 * place.
		 */
		public void updateLookAndFeel(ActionEvent e) {
			try {
				UIManager.LookAndFeelInfo[] lnfs = UIManager
						.getInstalledLookAndFeels();
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
				for (int i = 0; i < lnfs.length; i++) {

					if (item.getText().equals(lnfs[i].getName())) {
						UIManager.setLookAndFeel(lnfs[i].getClassName());
						LookAndFeelUtilities.updateFrames();
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Only the submenu matching the active look and feel is enabled and attached at the end of
		 * the menu; if neither is active, whichever was attached stays, disabled.
		 */
		private void updateThemeMenu() {
			LookAndFeelMenu.this.desktopThemeMenu
					.setEnabled(isLookAndFeelDesktop());
			LookAndFeelMenu.this.metalThemeMenu
					.setEnabled(isLookAndFeelMetal());
			if (isLookAndFeelDesktop()) {
				if (LookAndFeelMenu.this.metalThemeMenu.getParent() != null)
					remove(metalThemeMenu);
				add(desktopThemeMenu);
			} else if (isLookAndFeelMetal()) {
				if (LookAndFeelMenu.this.desktopThemeMenu.getParent() != null)
					remove(desktopThemeMenu);
				add(metalThemeMenu);
			}
			LookAndFeelMenu.this.revalidate();
			LookAndFeelMenu.this.repaint();
		}
	}

	private class MetalThemeActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
				MetalTheme theme = (MetalTheme) metalThemeMap.get(item
						.getText());
				currentMetalTheme = theme;
				// A new Metal theme takes effect only when the look and feel is installed again,
				// so the active one is set once more before frames are updated.
				MetalLookAndFeel.setCurrentTheme(theme);
				UIManager.setLookAndFeel(UIManager.getLookAndFeel());
				LookAndFeelUtilities.updateFrames();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class DesktopThemeActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
				IDesktopTheme theme = (IDesktopTheme) desktopThemeMap
						.get(item.getText());
				currentDesktopTheme = theme;
				// Same sequence as for Metal: record the theme, set it on DesktopLookAndFeel, set
				// the active look and feel again, then update frames.
				DesktopLookAndFeel.setCurrentTheme(theme);
				UIManager.setLookAndFeel(UIManager.getLookAndFeel());
				LookAndFeelUtilities.updateFrames();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
