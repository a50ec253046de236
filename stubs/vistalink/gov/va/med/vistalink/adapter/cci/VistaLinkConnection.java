/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.adapter.cci;

import gov.va.med.exception.FoundationsException;
import gov.va.med.vistalink.adapter.record.VistaLinkFaultException;
import gov.va.med.vistalink.rpc.RpcNotInContextFaultException;
import gov.va.med.vistalink.rpc.RpcRequest;
import gov.va.med.vistalink.rpc.RpcResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A signed-on connection to the server. Wire format: items of a 4-byte length and UTF-8 bytes (see the server's
 * vistaserver.Wire).
 */
public class VistaLinkConnection {

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private int timeOut;

	/**
	 * Opens a connection.
	 * @param host server address
	 * @param port server port
	 * @param connectTimeOut milliseconds to wait for the connection
	 * @throws IOException when the server cannot be reached
	 */
	public VistaLinkConnection(String host, int port, int connectTimeOut) throws IOException {
		socket = new Socket();
		socket.connect(new java.net.InetSocketAddress(host, port), connectTimeOut);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	/**
	 * Runs an RPC and waits for its reply (at most the request's client time-out, else the connection's).
	 * @param request the request
	 * @return the reply
	 * @throws VistaLinkFaultException when the server answers with a fault, or the reply does not come in time
	 * @throws FoundationsException when the connection fails
	 */
	public synchronized RpcResponse executeRPC(RpcRequest request) throws VistaLinkFaultException,
			FoundationsException {
		if (socket == null) {
			throw new FoundationsException("connection closed");
		}
		try {
			socket.setSoTimeout(request.getRpcClientTimeOut() > 0 ? request.getRpcClientTimeOut() * 1000 : timeOut);
			List params = request.getParams();
			write("RPC");
			write(request.getRpcContext());
			write(request.getRpcName());
			write(String.valueOf(request.getRpcClientTimeOut()));
			write(String.valueOf(params.size()));
			for (int i = 0; i < params.size(); i++) {
				writeParam(params.get(i));
			}
			out.flush();
			if ("OK".equals(read())) {
				return new RpcResponse(read());
			}
			String type = read();
			String message = read();
			if ("RpcNotInContext".equals(type)) {
				throw new RpcNotInContextFaultException(type, message);
			}
			throw new VistaLinkFaultException(type, message);
		} catch (SocketTimeoutException e) {
			close();
			throw new VistaLinkFaultException("TimeOut", "No reply to " + request.getRpcName() + " in time");
		} catch (IOException e) {
			close();
			throw new FoundationsException("connection to the server failed", e);
		}
	}

	private void writeParam(Object p) throws IOException {
		if (p instanceof Map) {
			Map m = (Map) p;
			write("M");
			write(String.valueOf(m.size()));
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				write(String.valueOf(e.getKey()));
				write(e.getValue() == null ? "" : e.getValue().toString());
			}
		} else if (p instanceof Collection) {
			Collection c = (Collection) p;
			write("A");
			write(String.valueOf(c.size()));
			for (Iterator it = c.iterator(); it.hasNext();) {
				Object o = it.next();
				write(o == null ? "" : o.toString());
			}
		} else {
			write("L");
			write(p == null ? "" : p.toString());
		}
	}

	/**
	 * Signs on (used by the login module).
	 * @param access access code
	 * @param verify verify code
	 * @param division division ("" = the user's own)
	 * @param demographics receives the user's demographics when signed on
	 * @return null when signed on, else {fault type, message}
	 * @throws IOException when the connection fails
	 */
	public synchronized String[] signOn(String access, String verify, String division, Map demographics)
			throws IOException {
		write("LOGIN");
		write(access);
		write(verify);
		write(division);
		out.flush();
		if ("OK".equals(read())) {
			int n = Integer.parseInt(read());
			for (int i = 0; i < n; i++) {
				String k = read();
				demographics.put(k, read());
			}
			return null;
		}
		return new String[] { read(), read() };
	}

	/**
	 * Sends a command of the server's wire other than LOGIN, RPC and LOGOUT (SETUP or CONTEXT, which the broker
	 * stand-in in stubs/broker-connector sends) and reads its reply.
	 * @param items the command and its arguments
	 * @param replyItems how many items follow OK in the reply
	 * @return those items
	 * @throws VistaLinkFaultException when the server answers with a fault
	 * @throws IOException when the connection fails
	 */
	public synchronized String[] command(String[] items, int replyItems) throws VistaLinkFaultException, IOException {
		for (int i = 0; i < items.length; i++) {
			write(items[i]);
		}
		out.flush();
		if (!"OK".equals(read())) {
			throw new VistaLinkFaultException(read(), read());
		}
		String[] reply = new String[replyItems];
		for (int i = 0; i < replyItems; i++) {
			reply[i] = read();
		}
		return reply;
	}

	/**
	 * @param millis the default time to wait for a reply
	 */
	public void setTimeOut(int millis) {
		this.timeOut = millis;
	}

	/**
	 * @return the default time to wait for a reply, in milliseconds
	 */
	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * Signs off and closes the connection.
	 */
	public synchronized void close() {
		if (socket == null) {
			return;
		}
		try {
			socket.setSoTimeout(2000);
			write("LOGOUT");
			out.flush();
			read();
		} catch (IOException e) {
			// the server is gone already
		}
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		socket = null;
	}

	private void write(String s) throws IOException {
		byte[] b = (s == null ? "" : s).getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}

	private String read() throws IOException {
		int n = in.readInt();
		if (n < 0) {
			throw new IOException("bad reply");
		}
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, "UTF-8");
	}
}
