/*
 * Supplies a desktop theme whose control, caption, text-highlight, window, menu and info colours
 * come from the window system's SystemColor values. Fonts and the extra desktop colours are not
 * overridden, so they come from DefaultDesktopTheme. Each getter builds a fresh snapshot, and
 * DesktopLookAndFeel reads these through its Metal theme bridge when it builds its defaults.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.plaf.ColorUIResource;

/**
 * A desktop theme in the platform's own colours (the system colours of the window system); fonts
 * and the desktop's extra colours are those of the default theme.
 */
public class WindowsDesktopTheme extends DefaultDesktopTheme
{
	public String getName()
	{
		return "Windows";
	}

	/**
	 * Copies the colour's current RGB value, alpha included, into a ColorUIResource, so the UI
	 * defaults treat it as a look-and-feel value that another look and feel may replace.
	 */
	private static ColorUIResource c(Color color)
	{
		return new ColorUIResource(color.getRGB());
	}

	public ColorUIResource getDesktopColor()
	{
		return c(SystemColor.desktop);
	}

	public ColorUIResource getControl()
	{
		return c(SystemColor.control);
	}

	public ColorUIResource getControlShadow()
	{
		return c(SystemColor.controlShadow);
	}

	public ColorUIResource getControlDarkShadow()
	{
		return c(SystemColor.controlDkShadow);
	}

	public ColorUIResource getControlLight()
	{
		return c(SystemColor.controlHighlight);
	}

	public ColorUIResource getControlHighlight()
	{
		return c(SystemColor.controlLtHighlight);
	}

	/**
	 * DesktopMenuItemRenderer also uses this to fill a selected menu item, so menu selections
	 * follow the active caption colour.
	 */
	public ColorUIResource getPrimaryControl()
	{
		return c(SystemColor.activeCaption);
	}

	/**
	 * Color.darker scales each channel by 0.7, and the bridge uses the result as Metal's primary1.
	 */
	public ColorUIResource getPrimaryControlDarkShadow()
	{
		return c(SystemColor.activeCaption.darker());
	}

	public ColorUIResource getControlTextColor()
	{
		return c(SystemColor.controlText);
	}

	public ColorUIResource getTextHighlightColor()
	{
		return c(SystemColor.textHighlight);
	}

	public ColorUIResource getHighlightedTextColor()
	{
		return c(SystemColor.textHighlightText);
	}

	public ColorUIResource getWindowBackground()
	{
		return c(SystemColor.window);
	}

	public ColorUIResource getWindowTitleBackground()
	{
		return c(SystemColor.activeCaption);
	}

	public ColorUIResource getWindowTitleForeground()
	{
		return c(SystemColor.activeCaptionText);
	}

	public ColorUIResource getWindowTitleInactiveBackground()
	{
		return c(SystemColor.inactiveCaption);
	}

	public ColorUIResource getWindowTitleInactiveForeground()
	{
		return c(SystemColor.inactiveCaptionText);
	}

	public ColorUIResource getMenuBackground()
	{
		return c(SystemColor.menu);
	}

	public ColorUIResource getMenuForeground()
	{
		return c(SystemColor.menuText);
	}

	public ColorUIResource getInfoBackground()
	{
		return c(SystemColor.info);
	}

	public ColorUIResource getInfoForeground()
	{
		return c(SystemColor.infoText);
	}
}
