/*
 * Lets a Metal theme serve as an IDesktopTheme by forwarding each getter to the wrapped theme.
 * Most getters map to the Metal getter of the same name. Where Metal has no match, a nearby value
 * is reused: the sub-text font for the info font, the highlight colors for the light colors, the
 * control color for the scrollbar, and the primary control colors for tooltips. The alternate
 * window background, patient line and task edit colors have no Metal source and come back null.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

public class DesktopMetalThemeAdapter implements IDesktopTheme
{
	/**
	 * Set once by the constructor; with a null theme every getter except the three returning null
	 * throws NullPointerException.
	 */
	private MetalTheme t;

	public DesktopMetalThemeAdapter(MetalTheme metalTheme)
	{
		this.t = metalTheme;
	}

	public String getName()
	{
		return t.getName();
	}

	public FontUIResource getControlTextFont()
	{
		return t.getControlTextFont();
	}

	public FontUIResource getSystemTextFont()
	{
		return t.getSystemTextFont();
	}

	public FontUIResource getUserTextFont()
	{
		return t.getUserTextFont();
	}

	public FontUIResource getMenuTextFont()
	{
		return t.getMenuTextFont();
	}

	public FontUIResource getWindowTitleFont()
	{
		return t.getWindowTitleFont();
	}

	public FontUIResource getInfoFont()
	{
		// Metal has no info font, so the smaller sub-text font is used.
		return t.getSubTextFont();
	}

	public ColorUIResource getFocusColor()
	{
		return t.getFocusColor();
	}

	public ColorUIResource getDesktopColor()
	{
		return t.getDesktopColor();
	}

	public ColorUIResource getControl()
	{
		return t.getControl();
	}

	public ColorUIResource getControlShadow()
	{
		return t.getControlShadow();
	}

	public ColorUIResource getControlDarkShadow()
	{
		return t.getControlDarkShadow();
	}

	public ColorUIResource getControlInfo()
	{
		return t.getControlInfo();
	}

	public ColorUIResource getControlLight()
	{
		// Light and highlight give the same Metal color, so the two getters cannot differ here.
		return t.getControlHighlight();
	}

	public ColorUIResource getControlHighlight()
	{
		return t.getControlHighlight();
	}

	public ColorUIResource getControlDisabled()
	{
		return t.getControlDisabled();
	}

	public ColorUIResource getPrimaryControl()
	{
		return t.getPrimaryControl();
	}

	public ColorUIResource getPrimaryControlShadow()
	{
		return t.getPrimaryControlShadow();
	}

	public ColorUIResource getPrimaryControlDarkShadow()
	{
		return t.getPrimaryControlDarkShadow();
	}

	public ColorUIResource getPrimaryControlInfo()
	{
		return t.getPrimaryControlInfo();
	}

	public ColorUIResource getPrimaryControlLight()
	{
		// As with the control colors, the primary light and highlight are one color.
		return t.getPrimaryControlHighlight();
	}

	public ColorUIResource getPrimaryControlHighlight()
	{
		return t.getPrimaryControlHighlight();
	}

	public ColorUIResource getSystemTextColor()
	{
		return t.getSystemTextColor();
	}

	public ColorUIResource getControlTextColor()
	{
		return t.getControlTextColor();
	}

	public ColorUIResource getInactiveControlTextColor()
	{
		return t.getInactiveControlTextColor();
	}

	public ColorUIResource getInactiveSystemTextColor()
	{
		return t.getInactiveSystemTextColor();
	}

	public ColorUIResource getUserTextColor()
	{
		return t.getUserTextColor();
	}

	public ColorUIResource getTextHighlightColor()
	{
		return t.getTextHighlightColor();
	}

	public ColorUIResource getHighlightedTextColor()
	{
		return t.getHighlightedTextColor();
	}

	public ColorUIResource getWindowBackground()
	{
		return t.getWindowBackground();
	}

	public ColorUIResource getWindowTitleBackground()
	{
		return t.getWindowTitleBackground();
	}

	public ColorUIResource getWindowTitleForeground()
	{
		return t.getWindowTitleForeground();
	}

	public ColorUIResource getWindowTitleInactiveBackground()
	{
		return t.getWindowTitleInactiveBackground();
	}

	public ColorUIResource getWindowTitleInactiveForeground()
	{
		return t.getWindowTitleInactiveForeground();
	}

	public ColorUIResource getMenuBackground()
	{
		return t.getMenuBackground();
	}

	public ColorUIResource getMenuForeground()
	{
		return t.getMenuForeground();
	}

	public ColorUIResource getMenuSelectedBackground()
	{
		return t.getMenuSelectedBackground();
	}

	public ColorUIResource getMenuSelectedForeground()
	{
		return t.getMenuSelectedForeground();
	}

	public ColorUIResource getMenuDisabledForeground()
	{
		return t.getMenuDisabledForeground();
	}

	public ColorUIResource getSeparatorBackground()
	{
		return t.getSeparatorBackground();
	}

	public ColorUIResource getSeparatorForeground()
	{
		return t.getSeparatorForeground();
	}

	public ColorUIResource getAcceleratorForeground()
	{
		return t.getAcceleratorForeground();
	}

	public ColorUIResource getAcceleratorSelectedForeground()
	{
		return t.getAcceleratorSelectedForeground();
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getScrollbarBackground()
	 */
	public ColorUIResource getScrollbarBackground()
	{
		// The scrollbar background matches the plain control color.
		return t.getControl();
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getInfoBackground()
	 */
	public ColorUIResource getInfoBackground()
	{
		// The info background and foreground come from the primary control pair.
		return t.getPrimaryControl();
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getInfoForeground()
	 */
	public ColorUIResource getInfoForeground()
	{
		return t.getPrimaryControlInfo();
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getInactiveUserTextColor()
	 */
	public ColorUIResource getInactiveUserTextColor()
	{
		// Goes through this class's own getter, so overriding getInactiveControlTextColor changes
		// this result too.
		return getInactiveControlTextColor();
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getAltWindowBackground()
	 */
	public ColorUIResource getAltWindowBackground()
	{
		// Always null, so callers must cope with no alternate background.
		return null;
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getPatientLineColor()
	 */
	public ColorUIResource getPatientLineColor()
	{
		// Always null; the theme defines no patient line color.
		return null;
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.plaf.desktop.IDesktopTheme#getTaskEditBackground()
	 */
	public ColorUIResource getTaskEditBackground()
	{
		// Always null; the theme defines no task edit background.
		return null;
	}
}
