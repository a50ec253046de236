/*
 * Supplies fixed fonts and colors for the desktop look and feel through the IDesktopTheme getters,
 * holding no per-instance state, so all instances hand out the same objects. Each value is a
 * static constant built once when the class loads. The shadow and light shades are derived from
 * CONTROL_GRAY and LIGHT_BLUE with Color.darker and brighter. A few getters call other getters
 * instead of a constant, so a subclass that overrides one also changes those that follow it.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * A fixed theme where every getter returns a shared constant.
 */
public class DefaultDesktopTheme implements IDesktopTheme
{
	/**
	 * The UIResource types let Swing replace these values on a look-and-feel change, while values
	 * set directly by the application are kept.
	 */
	private static final FontUIResource DIALOG_PLAIN_11 = 
		new FontUIResource("Dialog", FontUIResource.PLAIN, 11); 
	private static final FontUIResource TAHOMA_PLAIN_8 =
		new FontUIResource("Tahoma", FontUIResource.PLAIN, 8);
	private static final FontUIResource SANS_SERIF_PLAIN_11 =
		new FontUIResource("SansSerif", FontUIResource.PLAIN, 11);
	/**
	 * User-entered text gets this fixed-width 12-point font, one point larger than the 11-point
	 * fonts used for controls, menus and info text.
	 */
	private static final FontUIResource MONO_SPACED_PLAIN_12 =
		new FontUIResource("MonoSpaced", FontUIResource.PLAIN, 12);
	/**
	 * Only window titles use the bold weight.
	 */
	private static final FontUIResource DIALOG_BOLD_11 =
		new FontUIResource("Dialog", FontUIResource.BOLD, 11); 

	private static final ColorUIResource DESKTOP_ALT_BACKGROUND =
		new ColorUIResource(226, 233, 246);
	private static final ColorUIResource DESKTOP_TASKEDIT_BACKGROUND =
		new ColorUIResource(255, 255, 221);
	private static final ColorUIResource DARK_BLUE =
		new ColorUIResource(52, 88, 154);
	private static final ColorUIResource LIGHT_BLUE =
		new ColorUIResource(168, 178, 216);
	private static final ColorUIResource YELLOW =
		new ColorUIResource(Color.YELLOW);
	private static final ColorUIResource BLACK =
		new ColorUIResource(Color.BLACK);
	private static final ColorUIResource WHITE =
		new ColorUIResource(Color.WHITE);
	private static final ColorUIResource SCROLL_BAR_GRAY =
		new ColorUIResource(224, 224, 224);
	private static final ColorUIResource TOOL_TIP_YELLOW =
		new ColorUIResource(255, 255, 225);
	/**
	 * The components (0,92,92) have no red, so this renders as a dark blue-green rather than a
	 * neutral gray; it is what getDesktopColor returns.
	 */
	private static final ColorUIResource DESKTOP_GRAY =
		new ColorUIResource(0, 92, 92);
	private static final ColorUIResource PATIENT_LIST_LIGHT_GREEN =
		new ColorUIResource(210, 233, 204);
	private static final ColorUIResource DISABLED_TEXT_GRAY =
		new ColorUIResource(128, 128, 128);

	/**
	 * The base for the derived control shades below; getMenuBackground also returns it, so menus
	 * match controls.
	 */
	private static final ColorUIResource CONTROL_GRAY =
		new ColorUIResource(201, 201, 209);
	/**
	 * Color.darker scales each component by 0.7. CONTROL_GRAY (201,201,209) becomes (140,140,146),
	 * and again (98,98,102) for the dark shadow.
	 */
	private static final ColorUIResource CONTROL_SHADOW =
		new ColorUIResource(CONTROL_GRAY.darker());
	/**
	 * Static fields initialize in declaration order, and referring by simple name to a field
	 * declared later is rejected by the compiler, so CONTROL_GRAY must stay above every shade
	 * derived from it.
	 */
	private static final ColorUIResource CONTROL_DARK_SHADOW =
		new ColorUIResource(CONTROL_GRAY.darker().darker());
	/**
	 * brighter divides by 0.7, capped at 255, so (201,201,209) becomes (255,255,255).
	 */
	private static final ColorUIResource CONTROL_LIGHT =
		new ColorUIResource(CONTROL_GRAY.brighter());
	/**
	 * An alias of WHITE, so this is the same object getWindowBackground returns; CONTROL_LIGHT
	 * also comes out as (255,255,255), so light and highlight render alike.
	 */
	private static final ColorUIResource CONTROL_HIGHLIGHT =
		WHITE;
	/**
	 * An alias of LIGHT_BLUE, so the primary shades below start from (168,178,216), and
	 * getWindowTitleBackground returns the same color.
	 */
	private static final ColorUIResource PRIMARY =
		LIGHT_BLUE;
	/**
	 * LIGHT_BLUE (168,178,216) darkened gives (117,124,151).
	 */
	private static final ColorUIResource PRIMARY_SHADOW =
		new ColorUIResource(PRIMARY.darker());
	/**
	 * Unlike the control shades, this is the fixed DARK_BLUE (52,88,154) rather than a second
	 * darkening of PRIMARY, which would give (81,86,105).
	 */
	private static final ColorUIResource PRIMARY_DARK_SHADOW =
		DARK_BLUE;
	/**
	 * LIGHT_BLUE brightened gives (240,254,255).
	 */
	private static final ColorUIResource PRIMARY_LIGHT =
		new ColorUIResource(PRIMARY.brighter());
	private static final ColorUIResource PRIMARY_HIGHLIGHT =
		WHITE;


	/**
	 * Constructor
	 */
	public DefaultDesktopTheme()
	{
	}

	/**
	 * The display name that identifies this theme.
	 */
	public String getName()
	{
		return "Default HealtheVet Desktop Theme";
	}

	public FontUIResource getControlTextFont()
	{
		return DIALOG_PLAIN_11;
	}

	public FontUIResource getSystemTextFont()
	{
		return DIALOG_PLAIN_11;
	}

	public FontUIResource getUserTextFont()
	{
		return MONO_SPACED_PLAIN_12;
	}

	public FontUIResource getMenuTextFont()
	{
		return DIALOG_PLAIN_11;
	}

	public FontUIResource getWindowTitleFont()
	{
		return DIALOG_BOLD_11;
	}

	public FontUIResource getInfoFont()
	{
		return SANS_SERIF_PLAIN_11;
	}

	public ColorUIResource getFocusColor()
	{
		return BLACK;
	}

	public ColorUIResource getDesktopColor()
	{
		return DESKTOP_GRAY;
	}

	public ColorUIResource getControl()
	{
		return CONTROL_GRAY;
	}

	public ColorUIResource getControlShadow()
	{
		return CONTROL_SHADOW;
	}

	public ColorUIResource getControlDarkShadow()
	{
		return CONTROL_DARK_SHADOW;
	}

	public ColorUIResource getControlLight()
	{
		return CONTROL_LIGHT;
	}

	public ColorUIResource getControlHighlight()
	{
		return CONTROL_HIGHLIGHT;
	}

	public ColorUIResource getControlDisabled()
	{
		return null;
	}

	public ColorUIResource getPrimaryControl()
	{
		return PRIMARY;
	}

	public ColorUIResource getPrimaryControlShadow()
	{
		return PRIMARY_SHADOW;
	}

	public ColorUIResource getPrimaryControlDarkShadow()
	{
		return PRIMARY_DARK_SHADOW;
	}

	public ColorUIResource getPrimaryControlLight()
	{
		return PRIMARY_LIGHT;
	}

	public ColorUIResource getPrimaryControlHighlight()
	{
		return PRIMARY_HIGHLIGHT;
	}

	public ColorUIResource getSystemTextColor()
	{
		return BLACK;
	}

	public ColorUIResource getControlTextColor()
	{
		return BLACK;
	}

	public ColorUIResource getInactiveControlTextColor()
	{
		return DISABLED_TEXT_GRAY;
	}

	public ColorUIResource getInactiveSystemTextColor()
	{
		return DISABLED_TEXT_GRAY;
	}

	public ColorUIResource getUserTextColor()
	{
		return BLACK;
	}

	/**
	 * Paired with getHighlightedTextColor, selected text shows white on DARK_BLUE.
	 */
	public ColorUIResource getTextHighlightColor()
	{
		return DARK_BLUE;
	}

	public ColorUIResource getHighlightedTextColor()
	{
		return WHITE;
	}

	public ColorUIResource getWindowBackground()
	{
		return WHITE;
	}

	/**
	 * Active and inactive titles share the LIGHT_BLUE background; only the foreground differs,
	 * white when active and black when inactive.
	 */
	public ColorUIResource getWindowTitleBackground()
	{
		return LIGHT_BLUE;
	}

	public ColorUIResource getWindowTitleForeground()
	{
		return WHITE;
	}

	public ColorUIResource getWindowTitleInactiveBackground()
	{
		return LIGHT_BLUE;
	}

	public ColorUIResource getWindowTitleInactiveForeground()
	{
		return BLACK;
	}

	public ColorUIResource getMenuBackground()
	{
		return CONTROL_GRAY;
	}

	public ColorUIResource getMenuForeground()
	{
		return BLACK;
	}

	public ColorUIResource getMenuSelectedBackground()
	{
		// Follows getTextHighlightColor, so overriding that changes both.
		return getTextHighlightColor();
	}

	public ColorUIResource getMenuSelectedForeground()
	{
		return WHITE;
	}

	public ColorUIResource getMenuDisabledForeground()
	{
		return DISABLED_TEXT_GRAY;
	}

	public ColorUIResource getAcceleratorForeground()
	{
		return BLACK;
	}

	public ColorUIResource getAcceleratorSelectedForeground()
	{
		// Follows getMenuSelectedForeground.
		return getMenuSelectedForeground();
	}

	public ColorUIResource getScrollbarBackground()
	{
		return SCROLL_BAR_GRAY;
	}

	/**
	 * Tooltips combine this (255,255,225) background with the black getInfoForeground and the
	 * SansSerif 11-point getInfoFont.
	 */
	public ColorUIResource getInfoBackground()
	{
		return TOOL_TIP_YELLOW;
	}

	public ColorUIResource getInfoForeground()
	{
		return BLACK;
	}

	/**
	 * The pale green (210,233,204) that getPatientLineColor supplies for patient list lines.
	 */
	public ColorUIResource getPatientLineColor()
	{
		return PATIENT_LIST_LIGHT_GREEN;
	}

	public ColorUIResource getInactiveUserTextColor()
	{
		// Follows getInactiveControlTextColor.
		return getInactiveControlTextColor();
	}
	
	/**
	 * The pale blue (226,233,246), kept apart from the white getWindowBackground.
	 */
	public ColorUIResource getAltWindowBackground()
	{
		return DESKTOP_ALT_BACKGROUND;
	}

	/**
	 * The pale yellow (255,255,221), close to the tooltip color (255,255,225) but a separate
	 * constant, so either can change alone.
	 */
	public ColorUIResource getTaskEditBackground()
	{
		return DESKTOP_TASKEDIT_BACKGROUND;
	}
}
