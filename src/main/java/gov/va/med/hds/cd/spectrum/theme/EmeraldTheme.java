/*
 * Supplies a Metal theme of three green primary colours. The secondaries are those of
 * DefaultMetalTheme.
 */
package gov.va.med.hds.cd.spectrum.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme in green tones.
 */
public class EmeraldTheme extends DefaultMetalTheme {

	/**
	 * Each primary adds 51 to every channel of the one before: 51, 142, 71 becomes 102, 193, 122,
	 * then 153, 244, 173.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(51, 142, 71);

	private final ColorUIResource primary2 = new ColorUIResource(102, 193, 122);

	private final ColorUIResource primary3 = new ColorUIResource(153, 244, 173);

	/**
	 * @return "Emerald"
	 */
	public String getName() {
		return "Emerald";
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
