/*
 * Supplies a Metal theme of three blue-green primary colours that lighten from primary1 to
 * primary3. The secondary greys stay those of DefaultMetalTheme.
 */
package gov.va.med.hds.cd.spectrum.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme in blue-green (aqua) tones.
 */
public class AquaTheme extends DefaultMetalTheme {

	/**
	 * Darkest primary. Each channel rises in primary2 and primary3; green, for example, goes 153,
	 * 192, 235.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(102, 153, 153);

	private final ColorUIResource primary2 = new ColorUIResource(128, 192, 192);

	private final ColorUIResource primary3 = new ColorUIResource(159, 235, 235);

	/**
	 * @return "Aqua"
	 */
	public String getName() {
		return "Aqua";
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
}
