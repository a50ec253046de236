/*
 * Supplies a Metal theme of three red primary colours. The secondaries are those of
 * DefaultMetalTheme.
 */
package gov.va.med.hds.cd.spectrum.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme in red tones.
 */
public class RubyTheme extends DefaultMetalTheme {

	/**
	 * From primary1 to primary3 the red channel rises 80, 193, 244 and the blue channel 22, 44,
	 * 66. Green stays at 10.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(80, 10, 22);

	private final ColorUIResource primary2 = new ColorUIResource(193, 10, 44);

	private final ColorUIResource primary3 = new ColorUIResource(244, 10, 66);

	/**
	 * @return "Ruby"
	 */
	public String getName() {
		return "Ruby";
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
