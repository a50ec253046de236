/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.crypto;

import gov.va.med.exception.FoundationsException;

/**
 * Reversible scrambling of codes sent to the server (e.g. the electronic signature code). The first character names
 * the key (1..19); each printable character then moves forward in the printable range by an amount that depends on
 * the key and its position. The stand-in server undoes it with {@link #decrypt(String)} (vistaserver.Hash).
 */
public class VistaKernelHash {

	private static int counter;

	private VistaKernelHash() {
	}

	/**
	 * @param text the text (printable characters change; others stay)
	 * @param fixedKey true for the same result every time (key 1), false for a key that changes from call to call
	 * @return the scrambled text
	 * @throws FoundationsException when the text is null
	 */
	public static String encrypt(String text, boolean fixedKey) throws FoundationsException {
		if (text == null) {
			throw new FoundationsException("nothing to encrypt");
		}
		int key;
		if (fixedKey) {
			key = 1;
		} else {
			synchronized (VistaKernelHash.class) {
				counter = counter % 19 + 1;
				key = counter;
			}
		}
		StringBuffer b = new StringBuffer().append((char) ('0' + key));
		for (int i = 0; i < text.length(); i++) {
			b.append(shift(text.charAt(i), key * 7 + i));
		}
		return b.toString();
	}

	/**
	 * @param text a text made by {@link #encrypt(String, boolean)}
	 * @return the original text ("" for an empty or null text)
	 */
	public static String decrypt(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		int key = text.charAt(0) - '0';
		StringBuffer b = new StringBuffer();
		for (int i = 1; i < text.length(); i++) {
			b.append(shift(text.charAt(i), -(key * 7 + i - 1)));
		}
		return b.toString();
	}

	private static char shift(char c, int by) {
		if (c < 32 || c > 126) {
			return c;
		}
		return (char) (32 + (c - 32 + (by % 95 + 95) % 95) % 95);
	}
}
