/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import gov.va.med.crypto.VistaKernelHash;

/**
 * Undoes the client's scrambling of codes with the VistaLink stand-in's own rule
 * (stubs/vistalink VistaKernelHash), which client and server share.
 */
public final class Hash {

	private Hash() {
	}

	/**
	 * @param text a scrambled text
	 * @return the original text ("" for an empty or null text)
	 */
	public static String decrypt(String text) {
		return VistaKernelHash.decrypt(text);
	}
}
