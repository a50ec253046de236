/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The wire format shared with the stand-in VistaLink client (stubs/vistalink): every item is a 4-byte length
 * followed by that many UTF-8 bytes. Messages (client to server):
 * LOGIN access verify division | RPC context name timeoutSeconds paramCount params... | LOGOUT, and for the
 * broker stand-in (stubs/broker-connector) SETUP | CONTEXT name.
 * A parameter is L value | A n value*n (list/set) | M n (key value)*n (map).
 * Replies: OK ... (LOGIN: n (key value)*n demographics; RPC: result; SETUP: server volume uci; CONTEXT and
 * LOGOUT: nothing) | FAULT type message.
 */
public final class Wire {

	private Wire() {
	}

	/**
	 * @param out stream
	 * @param s item (null is sent as "")
	 * @throws IOException on I/O failure
	 */
	public static void write(DataOutputStream out, String s) throws IOException {
		byte[] b = (s == null ? "" : s).getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}

	/**
	 * @param in stream
	 * @return the next item
	 * @throws IOException on I/O failure or end of stream
	 */
	public static String read(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0 || n > 64 * 1024 * 1024) {
			throw new IOException("bad item length " + n);
		}
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	/**
	 * @param in stream
	 * @return the next item as a number
	 * @throws IOException on I/O failure or when not a number
	 */
	public static int readInt(DataInputStream in) throws IOException {
		try {
			return Integer.parseInt(read(in));
		} catch (NumberFormatException e) {
			throw new IOException("number expected");
		}
	}
}
