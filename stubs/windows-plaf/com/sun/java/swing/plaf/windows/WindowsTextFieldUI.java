/*
 * Stand-in for the JDK's Windows look-and-feel class WindowsTextFieldUI, which Linux JDKs do not ship:
 * a plain subclass of BasicTextFieldUI so that the desktop's own UI classes build and run.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Windows text field UI; here the basic behaviour.
 */
public class WindowsTextFieldUI extends BasicTextFieldUI {
	/**
	 * @return a new UI for the component
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WindowsTextFieldUI();
	}
}
