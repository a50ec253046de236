/*
 * Stand-in for the JDK's Windows look-and-feel class WindowsRadioButtonMenuItemUI, which Linux JDKs do not ship:
 * a plain subclass of BasicRadioButtonMenuItemUI so that the desktop's own UI classes build and run.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * Windows radio button menu item UI; here the basic behaviour.
 */
public class WindowsRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {
	/**
	 * @return a new UI for the component
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WindowsRadioButtonMenuItemUI();
	}
}
