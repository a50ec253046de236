/*
 * Stand-in for the JDK's Windows look and feel, which Linux JDKs do not ship: the Metal look and
 * feel under the Windows name, so that the desktop's look and feel, which extends it, builds and runs.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Windows look and feel; here Metal's behaviour.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
	/**
	 * @return the look and feel's name
	 */
	public String getName() {
		return "Windows";
	}

	/**
	 * @return the look and feel's id
	 */
	public String getID() {
		return "Windows";
	}
}
