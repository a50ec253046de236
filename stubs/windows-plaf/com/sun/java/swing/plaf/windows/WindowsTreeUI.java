/*
 * Stand-in for the JDK's Windows look-and-feel class WindowsTreeUI, which Linux JDKs do not ship:
 * a plain subclass of BasicTreeUI so that the desktop's own UI classes build and run.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Windows tree UI; here the basic behaviour.
 */
public class WindowsTreeUI extends BasicTreeUI {
	/**
	 * @return a new UI for the component
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WindowsTreeUI();
	}
}
