package gov.va.med.hds.cd.spectrum.plaf.metal;

import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneDivider;
import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneUI;

import java.awt.Graphics;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The divider of a MultiSplitPane under the Metal look and feel: a bar in the theme's control
 * colour.
 */
public class MetalMultiSplitPaneDivider extends BasicMultiSplitPaneDivider {

	/**
	 * @param ui the UI of the pane the divider belongs to
	 */
	public MetalMultiSplitPaneDivider(BasicMultiSplitPaneUI ui) {
		super(ui);
	}

	/**
	 * Fills the bar before painting its border.
	 */
	public void paint(Graphics g) {
		g.setColor(MetalLookAndFeel.getControl());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}
}
