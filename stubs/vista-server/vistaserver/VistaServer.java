/*
 * Stand-in VistA server (test stand-in for the M server the desktop signs on to); not the real product.
 */
package vistaserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * A small stand-in VistA server on 127.0.0.1. It signs users on from the data files (users/user with access and
 * verify codes), checks each RPC against the option context the client set (options/option/rpc) and answers
 * RPCs through the handlers registered by the modules in {@link #MODULES}.
 * <p>Start: {@code java vistaserver.VistaServer <port> [<data folder>]}, or in a test
 * {@code VistaServer s = VistaServer.start(0, new File("stubs/vista-server/data")); s.getPort(); s.stop();}
 */
public class VistaServer {

	/** Default data folder, relative to the repository root. */
	public static final String DEFAULT_DATA_DIR = "stubs/vista-server/data";

	/** Handler modules loaded when present (class name in package vistaserver.rpc). */
	public static final String[] MODULES = { "MRpcs", "SecurityRpcs", "SessionRpcs", "ConfigRpcs", "CcowRpcs",
			"PrismRpcs", "DashboardRpcs", "SignatureRpcs", "TaskRpcs", "QueryToolRpcs", "UtilRpcs", "HelpRpcs",
			"DaoRegistryRpcs", "RpcLoggerRpcs" };

	/** Invalid sign-on attempts allowed on one connection before it is closed. */
	private static final int MAX_ATTEMPTS = 3;

	private DataModel data;
	private RpcRegistry registry = new RpcRegistry();
	private ServerSocket serverSocket;
	private Set sockets = new HashSet();
	private volatile boolean running = true;

	/**
	 * Reads the data and loads the handler modules; does not listen yet.
	 * @param dataDir the data folder
	 * @throws Exception when the data cannot be read
	 */
	public VistaServer(File dataDir) throws Exception {
		data = new DataModel(dataDir);
		for (int i = 0; i < MODULES.length; i++) {
			Class c;
			try {
				c = Class.forName("vistaserver.rpc." + MODULES[i]);
			} catch (ClassNotFoundException e) {
				continue;
			}
			((RpcModule) c.newInstance()).register(registry);
		}
	}

	/**
	 * Starts a server on 127.0.0.1.
	 * @param port the port, 0 for a free one
	 * @param dataDir the data folder
	 * @return the running server
	 * @throws Exception when the data cannot be read or the port not opened
	 */
	public static VistaServer start(int port, File dataDir) throws Exception {
		VistaServer server = new VistaServer(dataDir);
		server.listen(port);
		return server;
	}

	/**
	 * @param args port and optional data folder
	 * @throws Exception when the server cannot start
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: VistaServer <port> [<data folder>]");
			System.exit(2);
		}
		VistaServer s = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR));
		System.out.println("VistA stand-in listening on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join(); // the server threads are daemons: keep the program alive until killed
	}

	private void listen(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread("VistA stand-in accept") {
			public void run() {
				while (running) {
					try {
						final Socket s = serverSocket.accept();
						synchronized (sockets) {
							sockets.add(s);
						}
						Thread c = new Thread("VistA stand-in connection") {
							public void run() {
								serve(s);
							}
						};
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * @return the port the server listens on
	 */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Settings that point the M layer at this server and sign on silently as the test user
	 * (driver vistalink, test="true"); for {@code runtime.readSettings(InputStream)}.
	 * @param extra more settings elements to put beside &lt;mumpsConnection&gt; (or "")
	 * @return a settings document &lt;settings&gt;&lt;mumpsConnection&gt;...&lt;/settings&gt;
	 */
	public String getSettingsXml(String extra) {
		return "<settings><mumpsConnection><driver connection=\"vistalink\" test=\"true\"/><server>127.0.0.1</server>"
				+ "<port>" + getPort() + "</port></mumpsConnection>" + extra + "</settings>";
	}

	/**
	 * @return the data model (tests may look at what writes changed)
	 */
	public DataModel getData() {
		return data;
	}

	/**
	 * @return the handler registry
	 */
	public RpcRegistry getRegistry() {
		return registry;
	}

	/**
	 * Stops listening and closes every open connection.
	 */
	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (sockets) {
			for (Iterator it = sockets.iterator(); it.hasNext();) {
				try {
					((Socket) it.next()).close();
				} catch (IOException e) {
					// already closed
				}
			}
			sockets.clear();
		}
	}

	private void serve(Socket socket) {
		Element user = null;
		int attempts = 0;
		Map session = new HashMap();
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				String command = Wire.read(in);
				if ("LOGIN".equals(command)) {
					String access = Wire.read(in);
					String verify = Wire.read(in);
					String division = Wire.read(in);
					synchronized (data) {
						user = signOn(access, verify, division);
					}
					if (user == null) {
						attempts++;
						if (attempts >= MAX_ATTEMPTS) {
							fault(out, RpcFault.TOO_MANY_ATTEMPTS, "Too many invalid sign-on attempts.");
							break;
						}
						fault(out, RpcFault.INVALID_CODES, "Not a valid ACCESS CODE/VERIFY CODE pair.");
					} else {
						Map demos = demographics(user);
						Wire.write(out, "OK");
						Wire.write(out, String.valueOf(demos.size()));
						for (Iterator it = demos.entrySet().iterator(); it.hasNext();) {
							Map.Entry e = (Map.Entry) it.next();
							Wire.write(out, (String) e.getKey());
							Wire.write(out, (String) e.getValue());
						}
						out.flush();
					}
				} else if ("RPC".equals(command)) {
					String context = Wire.read(in);
					String name = Wire.read(in);
					Wire.readInt(in); // client time limit in seconds: the stand-in answers at once
					int n = Wire.readInt(in);
					List params = new ArrayList();
					for (int i = 0; i < n; i++) {
						params.add(readParam(in));
					}
					try {
						String result;
						int delay;
						synchronized (data) {
							delay = delayOf(context, name);
						}
						if (delay > 0) {
							Thread.sleep(delay);
						}
						synchronized (data) {
							result = call(context, name, params, user, session);
						}
						Wire.write(out, "OK");
						Wire.write(out, result);
						out.flush();
					} catch (RpcFault f) {
						fault(out, f.getType(), f.getMessage());
					} catch (InterruptedException e) {
						fault(out, RpcFault.FAULT, "interrupted");
					} catch (RuntimeException e) {
						fault(out, RpcFault.FAULT, "M ERROR in " + name + ": " + e);
					}
				} else if ("SETUP".equals(command)) {
					String[] setup;
					synchronized (data) {
						setup = new String[] { data.value("site/@domain"), data.value("site/@volume"),
								data.value("site/@uci") };
					}
					Wire.write(out, "OK");
					for (int i = 0; i < setup.length; i++) {
						Wire.write(out, setup[i]);
					}
					out.flush();
				} else if ("CONTEXT".equals(command)) {
					String context = Wire.read(in);
					try {
						synchronized (data) {
							checkContext(context, user);
						}
						Wire.write(out, "OK");
						out.flush();
					} catch (RpcFault f) {
						fault(out, f.getType(), f.getMessage());
					}
				} else if ("LOGOUT".equals(command)) {
					Wire.write(out, "OK");
					out.flush();
					break;
				} else {
					fault(out, RpcFault.FAULT, "unknown command " + command);
					break;
				}
			}
		} catch (EOFException e) {
			// client went away
		} catch (SocketException e) {
			// closed
		} catch (IOException e) {
			if (running) {
				e.printStackTrace();
			}
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			synchronized (sockets) {
				sockets.remove(socket);
			}
		}
	}

	private static void fault(DataOutputStream out, String type, String message) throws IOException {
		Wire.write(out, "FAULT");
		Wire.write(out, type);
		Wire.write(out, message);
		out.flush();
	}

	private static Object readParam(DataInputStream in) throws IOException {
		String type = Wire.read(in);
		if ("L".equals(type)) {
			return Wire.read(in);
		}
		int n = Wire.readInt(in);
		if ("A".equals(type)) {
			List l = new ArrayList();
			for (int i = 0; i < n; i++) {
				l.add(Wire.read(in));
			}
			return l;
		}
		if ("M".equals(type)) {
			Map m = new LinkedHashMap();
			for (int i = 0; i < n; i++) {
				String k = Wire.read(in);
				m.put(k, Wire.read(in));
			}
			return m;
		}
		throw new IOException("unknown parameter type " + type);
	}

	/**
	 * Finds the user with these codes (access codes compare without case, as the sign-on upper-cases them).
	 */
	private Element signOn(String access, String verify, String division) {
		for (Iterator it = data.select("users/user").iterator(); it.hasNext();) {
			Element u = (Element) it.next();
			if (u.attributeValue("access", "").equalsIgnoreCase(access.trim())
					&& u.attributeValue("verify", "").equalsIgnoreCase(verify.trim())
					&& !"true".equals(u.attributeValue("disabled"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The demographics sent at sign-on, keyed by the client principal's key names.
	 * @param u the user
	 * @return key to value
	 */
	private Map demographics(Element u) {
		Element site = data.selectOne("site");
		String divIen = u.attributeValue("division", site == null ? "" : site.attributeValue("division", ""));
		Element div = data.selectOne("site/division[@ien=" + DataModel.quote(divIen) + "]");
		Map m = new LinkedHashMap();
		m.put("KEY_DUZ", u.attributeValue("duz", ""));
		m.put("KEY_NAME_NEWPERSON01", u.attributeValue("name", ""));
		m.put("KEY_NAME_GIVENFIRST", u.attributeValue("first", ""));
		m.put("KEY_NAME_MIDDLE", u.attributeValue("middle", ""));
		m.put("KEY_NAME_FAMILYLAST", u.attributeValue("last", ""));
		m.put("KEY_NAME_PREFIX", u.attributeValue("prefix", ""));
		m.put("KEY_NAME_SUFFIX", u.attributeValue("suffix", ""));
		m.put("KEY_NAME_DEGREE", u.attributeValue("degree", ""));
		m.put("KEY_TITLE", u.attributeValue("title", ""));
		m.put("KEY_SERVICE_SECTION", u.attributeValue("service", ""));
		m.put("KEY_LANGUAGE", u.attributeValue("language", ""));
		m.put("KEY_DTIME", u.attributeValue("dtime", "300"));
		m.put("KEY_DIVISION_IEN", divIen);
		m.put("KEY_DIVISION_STATION_NAME", div == null ? "" : div.attributeValue("name", ""));
		m.put("KEY_DIVISION_STATION_NUMBER", div == null ? "" : div.attributeValue("station", ""));
		return m;
	}

	/**
	 * A simulated processing time: the delay attribute (milliseconds) of the RPC's entry in the option.
	 */
	private int delayOf(String context, String name) {
		String d = data.value("options/option[@name=" + DataModel.quote(context) + "]/rpc[@name="
				+ DataModel.quote(name) + "]/@delay");
		try {
			return d.length() == 0 ? 0 : Integer.parseInt(d);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Checks sign-on and option context, then runs the handler.
	 */
	private String call(String context, String name, List params, Element user, Map session) throws RpcFault {
		checkContext(context, user);
		if (data.selectOne("options/option[@name=" + DataModel.quote(context) + "]/rpc[@name=" + DataModel.quote(name)
				+ "]") == null) {
			throw new RpcFault(RpcFault.RPC_NOT_IN_CONTEXT, "Remote procedure '" + name
					+ "' doesn't exist on the server or is not in context " + context + ".");
		}
		RpcHandler h = registry.get(name);
		if (h == null) {
			throw new RpcFault(RpcFault.NO_SUCH_RPC, "Remote procedure '" + name + "' has no handler on the server.");
		}
		return toText(h.call(new RpcCall(name, context, params, user, data, session)));
	}

	/**
	 * Checks that the user is signed on and holds the option context.
	 */
	private void checkContext(String context, Element user) throws RpcFault {
		if (user == null) {
			throw new RpcFault(RpcFault.NOT_SIGNED_ON, "Not signed on.");
		}
		String q = DataModel.quote(context);
		if (data.selectOne("options/option[@name=" + q + "]") == null) {
			throw new RpcFault(RpcFault.RPC_NOT_IN_CONTEXT, "Option " + context + " not found on the server.");
		}
		if (user.selectSingleNode("option[@name=" + q + "]") == null
				&& data.selectOne("options/option[@name=" + q + "][@allUsers='true']") == null) {
			throw new RpcFault(RpcFault.RPC_NOT_IN_CONTEXT, "User has not been allocated option " + context + ".");
		}
	}

	private static String toText(Object reply) {
		if (reply == null) {
			return "";
		}
		Collection lines = null;
		if (reply instanceof Object[]) {
			lines = java.util.Arrays.asList((Object[]) reply);
		} else if (reply instanceof Collection) {
			lines = (Collection) reply;
		} else if (reply instanceof Map) {
			lines = ((Map) reply).values();
		}
		if (lines == null) {
			return reply.toString();
		}
		StringBuffer b = new StringBuffer();
		for (Iterator it = lines.iterator(); it.hasNext();) {
			b.append(it.next());
			if (it.hasNext()) {
				b.append('\n');
			}
		}
		return b.toString();
	}
}
