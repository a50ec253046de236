/*
 * Defines the fonts and colors a desktop theme supplies, as UI resources, so Swing can tell them
 * apart from colors set by the application. The getters come in groups: text fonts, control
 * colors, primary control colors, text colors, window and title colors, menu and accelerator
 * colors, and a few desktop-only colors. DesktopMetalThemeAdapter implements it over a Metal theme
 * and returns null for the alternate window background, patient line and task edit colors, so
 * callers of those three must allow null.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public interface IDesktopTheme
{
	public String getName();

	public FontUIResource getControlTextFont();
	public FontUIResource getSystemTextFont();
	public FontUIResource getUserTextFont();
	public FontUIResource getMenuTextFont();
	public FontUIResource getWindowTitleFont();
	/**
	 * The Metal adapter answers with the theme's sub-text font.
	 */
	public FontUIResource getInfoFont();
	
	public ColorUIResource getFocusColor();
	public ColorUIResource getDesktopColor();
	public ColorUIResource getControl();
	public ColorUIResource getControlShadow();
	public ColorUIResource getControlDarkShadow();
	/**
	 * The Metal adapter returns the highlight color for both light and highlight.
	 */
	public ColorUIResource getControlLight();
	public ColorUIResource getControlHighlight();
	public ColorUIResource getControlDisabled();

	public ColorUIResource getPrimaryControl();
	public ColorUIResource getPrimaryControlShadow();
	public ColorUIResource getPrimaryControlDarkShadow();
	public ColorUIResource getPrimaryControlLight();
	public ColorUIResource getPrimaryControlHighlight();

	public ColorUIResource getSystemTextColor();
	
	public ColorUIResource getInactiveSystemTextColor();
	public ColorUIResource getControlTextColor();
	public ColorUIResource getInactiveControlTextColor();
	public ColorUIResource getUserTextColor();
	public ColorUIResource getInactiveUserTextColor();

	public ColorUIResource getTextHighlightColor();
	public ColorUIResource getHighlightedTextColor();

	public ColorUIResource getWindowBackground();
	public ColorUIResource getWindowTitleBackground();
	public ColorUIResource getWindowTitleForeground();
	public ColorUIResource getWindowTitleInactiveBackground();
	public ColorUIResource getWindowTitleInactiveForeground();

	public ColorUIResource getMenuBackground();
	public ColorUIResource getMenuForeground();
	public ColorUIResource getMenuSelectedBackground();
	public ColorUIResource getMenuSelectedForeground();
	public ColorUIResource getMenuDisabledForeground();

	public ColorUIResource getAcceleratorForeground();
	public ColorUIResource getAcceleratorSelectedForeground();

	/**
	 * The Metal adapter uses the plain control color.
	 */
	public ColorUIResource getScrollbarBackground();
	
	public ColorUIResource getInfoBackground();
	
	public ColorUIResource getInfoForeground();
	
	/**
	 * May be null; the Metal adapter returns null.
	 */
	public ColorUIResource getPatientLineColor();
	
	/**
	 * May be null; the Metal adapter returns null.
	 */
	public ColorUIResource getAltWindowBackground();
	
	public ColorUIResource getTaskEditBackground();
}
