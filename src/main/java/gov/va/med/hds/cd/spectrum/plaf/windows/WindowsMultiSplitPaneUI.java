/*
 * Windows variant of the multi-split pane UI, which inherits all layout, dragging and listener
 * behaviour from the base class unchanged.
 */
package gov.va.med.hds.cd.spectrum.plaf.windows;

import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneDivider;
import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class WindowsMultiSplitPaneUI extends BasicMultiSplitPaneUI
{
	/**
	 * Returns a new instance of WindowsMultiSplitPaneUI.
	 */
	public static ComponentUI createUI(JComponent x)
	{
		return new WindowsMultiSplitPaneUI();
	}

	/**
	 * Returns a new divider.
	 */
	protected BasicMultiSplitPaneDivider createDefaultDivider() {
		// The base class's installDividers and addDivider both call this, so every divider this UI
		// creates is the Windows kind.
		return new WindowsMultiSplitPaneDivider(this);
	}
}
