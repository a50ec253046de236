/*
 * Supplies a high-contrast Metal theme whose primary and secondary palettes are the same three
 * colours: black, light grey (204 in each channel) and white. It also draws focus and selection in
 * black.
 */
package gov.va.med.hds.cd.spectrum.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A high-contrast Metal theme: black on white with strong borders.
 */
public class ContrastTheme extends DefaultMetalTheme {

	/**
	 * Metal derives its dark shadow colours from primary1 and secondary1, so both are black here.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(0, 0, 0);

	private final ColorUIResource primary2 = new ColorUIResource(204, 204, 204);

	private final ColorUIResource primary3 = new ColorUIResource(255, 255, 255);

	private final ColorUIResource secondary1 = new ColorUIResource(0, 0, 0);

	private final ColorUIResource secondary2 = new ColorUIResource(204, 204, 204);

	private final ColorUIResource secondary3 = new ColorUIResource(255, 255, 255);
	/**
	 * @return "Contrast"
	 */
	public String getName() {
		return "Contrast";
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

	public ColorUIResource getFocusColor() {
		return getBlack();
	}

	/**
	 * Pairs with getTextHighlightColor below, so selected text is drawn white on a black
	 * selection.
	 */
	public ColorUIResource getHighlightedTextColor() {
		return getWhite();
	}

	public ColorUIResource getTextHighlightColor() {
		return getBlack();
	}
}
