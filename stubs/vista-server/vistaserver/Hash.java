/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

/**
 * Undoes the client's scrambling of codes (stubs/vistalink VistaKernelHash.encrypt): the first character names the
 * key, each printable character then moved forward in the printable range by key * 7 + its position.
 */
public final class Hash {

	private Hash() {
	}

	/**
	 * @param text a scrambled text
	 * @return the original text ("" for an empty or null text)
	 */
	public static String decrypt(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		int key = text.charAt(0) - '0';
		StringBuffer b = new StringBuffer();
		for (int i = 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 32 || c > 126) {
				b.append(c);
			} else {
				int by = -(key * 7 + i - 1);
				b.append((char) (32 + (c - 32 + (by % 95 + 95) % 95) % 95));
			}
		}
		return b.toString();
	}
}
