package gov.va.med.hds.cd.spectrum.plaf.windows;

import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneDivider;
import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneUI;

import java.awt.Graphics;

/**
 * The divider of a MultiSplitPane under the Windows look and feel: a bar in the pane's
 * background colour.
 */
public class WindowsMultiSplitPaneDivider extends BasicMultiSplitPaneDivider {

	/**
	 * @param ui the UI of the pane the divider belongs to
	 */
	public WindowsMultiSplitPaneDivider(BasicMultiSplitPaneUI ui) {
		super(ui);
	}

	/**
	 * Fills the bar before painting its border.
	 */
	public void paint(Graphics g) {
		if (getBackground() != null) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
	}
}
