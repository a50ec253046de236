/*
 * Supplies a dark Metal theme that replaces all six palette colours. Because the secondaries that
 * colour controls are dark, it switches the text and menu colours to white and the window
 * background to black so that text stays readable.
 */
package gov.va.med.hds.cd.spectrum.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A dark Metal theme in grey tones.
 */
public class CharcoalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(66, 33, 66);

	private final ColorUIResource primary2 = new ColorUIResource(90, 86, 99);

	private final ColorUIResource primary3 = new ColorUIResource(99, 99, 99);

	/**
	 * The secondaries run from black to a mid grey (0, 51, 102 in every channel), so even the
	 * lightest one, secondary3, stays dark.
	 */
	private final ColorUIResource secondary1 = new ColorUIResource(0, 0, 0);

	private final ColorUIResource secondary2 = new ColorUIResource(51, 51, 51);

	private final ColorUIResource secondary3 = new ColorUIResource(102, 102, 102);
	/**
	 * @return "Charcoal"
	 */
	public String getName() {
		return "Charcoal";
	}

	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	/**
	 * Each text colour override returns the theme's own getWhite, so it changes with whatever
	 * white the theme gives.
	 */
	public ColorUIResource getUserTextColor() {
		return getWhite();
	}

	public ColorUIResource getControlTextColor() {
		return getWhite();
	}

	public ColorUIResource getSystemTextColor() {
		return getWhite();
	}

	public ColorUIResource getMenuForeground() {
		return getWhite();
	}

	public ColorUIResource getWindowBackground() {
		return getBlack();
	}
}
