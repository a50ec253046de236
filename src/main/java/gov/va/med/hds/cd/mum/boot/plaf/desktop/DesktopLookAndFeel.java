package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The desktop's look and feel: the Windows look and feel with the desktop UI delegates
 * (buttons, menu items, lists, text fields, trees with twisty icons) and the colours and fonts of
 * the current desktop theme ({@link DefaultDesktopTheme} unless another is set). The theme's
 * extra colours are put under the keys HeVD.altWindowBackground, HeVD.patientlineColor and
 * HeVD.taskEditBackground.
 */
public class DesktopLookAndFeel extends WindowsLookAndFeel
{
	private static final String DESKTOP_ICON = "icons/desktop.gif";
	private static final String[] UI_CLASSES = {
		"ButtonUI", DesktopButtonUI.class.getName(),
		"CheckBoxMenuItemUI", DesktopCheckBoxMenuItemUI.class.getName(),
		"RadioButtonMenuItemUI", DesktopRadioButtonMenuItemUI.class.getName(),
		"MenuItemUI", DesktopMenuItemUI.class.getName(),
		"ListUI", DesktopListUI.class.getName(),
		"TextFieldUI", DesktopTextFieldUI.class.getName(),
		"TreeUI", DesktopTreeUI.class.getName()
	};

	private static IDesktopTheme currentTheme = new DefaultDesktopTheme();
	private static Image desktopIconImage;

	private final ClassLoader loader;

	/**
	 * @param loader the class loader for UI delegate classes named in the defaults (plugins may
	 *        add their own); null uses this class's loader
	 */
	public DesktopLookAndFeel(ClassLoader loader)
	{
		this.loader = loader == null ? DesktopLookAndFeel.class.getClassLoader() : loader;
	}

	/**
	 * @return the look and feel's name
	 */
	public String getName()
	{
		return "Desktop";
	}

	/**
	 * @return the look and feel's id
	 */
	public String getID()
	{
		return "Desktop";
	}

	/**
	 * @return a short description
	 */
	public String getDescription()
	{
		return "The desktop look and feel, with desktop themes";
	}

	/**
	 * @return false: this look and feel is not the platform's own
	 */
	public boolean isNativeLookAndFeel()
	{
		return false;
	}

	/**
	 * @return true: it runs on every platform
	 */
	public boolean isSupportedLookAndFeel()
	{
		return true;
	}

	/**
	 * Builds the defaults from the current theme.
	 * @return the defaults
	 */
	public UIDefaults getDefaults()
	{
		MetalLookAndFeel.setCurrentTheme(new ThemeBridge(currentTheme));
		UIDefaults table = super.getDefaults();
		table.put("ClassLoader", loader);
		for (int i = 0; i < UI_CLASSES.length; i += 2)
		{
			table.put(UI_CLASSES[i], UI_CLASSES[i + 1]);
		}
		// The desktop delegates are given as classes, so any loader finds them.
		table.put(DesktopButtonUI.class.getName(), DesktopButtonUI.class);
		table.put(DesktopCheckBoxMenuItemUI.class.getName(), DesktopCheckBoxMenuItemUI.class);
		table.put(DesktopRadioButtonMenuItemUI.class.getName(), DesktopRadioButtonMenuItemUI.class);
		table.put(DesktopMenuItemUI.class.getName(), DesktopMenuItemUI.class);
		table.put(DesktopListUI.class.getName(), DesktopListUI.class);
		table.put(DesktopTextFieldUI.class.getName(), DesktopTextFieldUI.class);
		table.put(DesktopTreeUI.class.getName(), DesktopTreeUI.class);

		table.put("Tree.expandedIcon", new UIDefaults.LazyValue()
		{
			public Object createValue(UIDefaults t)
			{
				return DesktopTreeUI.TwistyExpandedIcon.createExpandedIcon();
			}
		});
		table.put("Tree.collapsedIcon", new UIDefaults.LazyValue()
		{
			public Object createValue(UIDefaults t)
			{
				return DesktopTreeUI.TwistyCollapsedIcon.createCollapsedIcon();
			}
		});

		IDesktopTheme theme = currentTheme;
		putColor(table, "desktop", theme.getDesktopColor());
		putColor(table, "info", theme.getInfoBackground());
		putColor(table, "infoText", theme.getInfoForeground());
		putColor(table, "ToolTip.background", theme.getInfoBackground());
		putColor(table, "ToolTip.foreground", theme.getInfoForeground());
		putColor(table, "scrollbar", theme.getScrollbarBackground());
		putColor(table, "ScrollBar.background", theme.getScrollbarBackground());
		putColor(table, "HeVD.altWindowBackground", theme.getAltWindowBackground());
		putColor(table, "HeVD.patientlineColor", theme.getPatientLineColor());
		putColor(table, "HeVD.taskEditBackground", theme.getTaskEditBackground());
		if (theme.getInfoFont() != null)
		{
			table.put("ToolTip.font", theme.getInfoFont());
		}
		return table;
	}

	private static void putColor(UIDefaults table, String key, ColorUIResource color)
	{
		if (color != null)
		{
			table.put(key, color);
		}
	}

	/**
	 * Sets the theme used the next time the look and feel's defaults are built (set the look and
	 * feel again to apply it).
	 * @param theme the theme
	 */
	public static void setCurrentTheme(IDesktopTheme theme)
	{
		if (theme == null)
		{
			throw new NullPointerException("Can't have null theme");
		}
		currentTheme = theme;
	}

	/**
	 * @return the current theme's primary control colour
	 */
	public static ColorUIResource getPrimaryControl()
	{
		return currentTheme.getPrimaryControl();
	}

	/**
	 * @return the current theme's primary control dark shadow colour
	 */
	public static ColorUIResource getPrimaryControlDarkShadow()
	{
		return currentTheme.getPrimaryControlDarkShadow();
	}

	/**
	 * @return the desktop's window icon, or null if the image is missing
	 */
	public static synchronized Image getDesktopIconImage()
	{
		if (desktopIconImage == null)
		{
			URL url = DesktopLookAndFeel.class.getResource(DESKTOP_ICON);
			if (url != null)
			{
				desktopIconImage = new ImageIcon(url).getImage();
			}
		}
		return desktopIconImage;
	}

	/**
	 * A Metal theme that takes its colours and fonts from a desktop theme, so that the delegates
	 * inherited from Metal paint in the desktop theme too. Where the desktop theme gives null the
	 * Metal default stays.
	 */
	private static class ThemeBridge extends DefaultMetalTheme
	{
		private final IDesktopTheme theme;

		ThemeBridge(IDesktopTheme theme)
		{
			this.theme = theme;
		}

		public String getName()
		{
			return theme.getName();
		}

		private static ColorUIResource or(ColorUIResource c, ColorUIResource other)
		{
			return c == null ? other : c;
		}

		private static FontUIResource or(FontUIResource f, FontUIResource other)
		{
			return f == null ? other : f;
		}

		protected ColorUIResource getPrimary1()
		{
			return or(theme.getPrimaryControlDarkShadow(), super.getPrimary1());
		}

		protected ColorUIResource getPrimary2()
		{
			return or(theme.getPrimaryControlShadow(), super.getPrimary2());
		}

		protected ColorUIResource getPrimary3()
		{
			return or(theme.getPrimaryControl(), super.getPrimary3());
		}

		protected ColorUIResource getSecondary1()
		{
			return or(theme.getControlDarkShadow(), super.getSecondary1());
		}

		protected ColorUIResource getSecondary2()
		{
			return or(theme.getControlShadow(), super.getSecondary2());
		}

		protected ColorUIResource getSecondary3()
		{
			return or(theme.getControl(), super.getSecondary3());
		}

		public FontUIResource getControlTextFont()
		{
			return or(theme.getControlTextFont(), super.getControlTextFont());
		}

		public FontUIResource getSystemTextFont()
		{
			return or(theme.getSystemTextFont(), super.getSystemTextFont());
		}

		public FontUIResource getUserTextFont()
		{
			return or(theme.getUserTextFont(), super.getUserTextFont());
		}

		public FontUIResource getMenuTextFont()
		{
			return or(theme.getMenuTextFont(), super.getMenuTextFont());
		}

		public FontUIResource getWindowTitleFont()
		{
			return or(theme.getWindowTitleFont(), super.getWindowTitleFont());
		}

		public FontUIResource getSubTextFont()
		{
			return or(theme.getInfoFont(), super.getSubTextFont());
		}

		public ColorUIResource getFocusColor()
		{
			return or(theme.getFocusColor(), super.getFocusColor());
		}

		public ColorUIResource getDesktopColor()
		{
			return or(theme.getDesktopColor(), super.getDesktopColor());
		}

		public ColorUIResource getControlHighlight()
		{
			return or(theme.getControlHighlight(), super.getControlHighlight());
		}

		public ColorUIResource getControlDisabled()
		{
			return or(theme.getControlDisabled(), super.getControlDisabled());
		}

		public ColorUIResource getPrimaryControlHighlight()
		{
			return or(theme.getPrimaryControlHighlight(), super.getPrimaryControlHighlight());
		}

		public ColorUIResource getSystemTextColor()
		{
			return or(theme.getSystemTextColor(), super.getSystemTextColor());
		}

		public ColorUIResource getControlTextColor()
		{
			return or(theme.getControlTextColor(), super.getControlTextColor());
		}

		public ColorUIResource getInactiveControlTextColor()
		{
			return or(theme.getInactiveControlTextColor(), super.getInactiveControlTextColor());
		}

		public ColorUIResource getInactiveSystemTextColor()
		{
			return or(theme.getInactiveSystemTextColor(), super.getInactiveSystemTextColor());
		}

		public ColorUIResource getUserTextColor()
		{
			return or(theme.getUserTextColor(), super.getUserTextColor());
		}

		public ColorUIResource getTextHighlightColor()
		{
			return or(theme.getTextHighlightColor(), super.getTextHighlightColor());
		}

		public ColorUIResource getHighlightedTextColor()
		{
			return or(theme.getHighlightedTextColor(), super.getHighlightedTextColor());
		}

		public ColorUIResource getWindowBackground()
		{
			return or(theme.getWindowBackground(), super.getWindowBackground());
		}

		public ColorUIResource getWindowTitleBackground()
		{
			return or(theme.getWindowTitleBackground(), super.getWindowTitleBackground());
		}

		public ColorUIResource getWindowTitleForeground()
		{
			return or(theme.getWindowTitleForeground(), super.getWindowTitleForeground());
		}

		public ColorUIResource getWindowTitleInactiveBackground()
		{
			return or(theme.getWindowTitleInactiveBackground(), super.getWindowTitleInactiveBackground());
		}

		public ColorUIResource getWindowTitleInactiveForeground()
		{
			return or(theme.getWindowTitleInactiveForeground(), super.getWindowTitleInactiveForeground());
		}

		public ColorUIResource getMenuBackground()
		{
			return or(theme.getMenuBackground(), super.getMenuBackground());
		}

		public ColorUIResource getMenuForeground()
		{
			return or(theme.getMenuForeground(), super.getMenuForeground());
		}

		public ColorUIResource getMenuSelectedBackground()
		{
			return or(theme.getMenuSelectedBackground(), super.getMenuSelectedBackground());
		}

		public ColorUIResource getMenuSelectedForeground()
		{
			return or(theme.getMenuSelectedForeground(), super.getMenuSelectedForeground());
		}

		public ColorUIResource getMenuDisabledForeground()
		{
			return or(theme.getMenuDisabledForeground(), super.getMenuDisabledForeground());
		}

		public ColorUIResource getAcceleratorForeground()
		{
			return or(theme.getAcceleratorForeground(), super.getAcceleratorForeground());
		}

		public ColorUIResource getAcceleratorSelectedForeground()
		{
			return or(theme.getAcceleratorSelectedForeground(), super.getAcceleratorSelectedForeground());
		}
	}
}
