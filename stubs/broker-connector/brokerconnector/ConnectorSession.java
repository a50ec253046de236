/*
 * Stand-in for the RPC Broker client library ConnectorC++ (a Windows COM wrapper, not available): the Java half
 * of stubs/broker-connector, own code written from the natives that the M layer's
 * gov.va.med.hds.cd.m.internal.broker.jni.Connector declares. The natives in connector.c hand each call here; it
 * talks to the stand-in VistA server in stubs/vista-server through the VistaLink stand-in's connection.
 */
package brokerconnector;

import gov.va.med.exception.FoundationsException;
import gov.va.med.hds.cd.m.internal.ServerInfo;
import gov.va.med.hds.cd.m.internal.UserCredentials;
import gov.va.med.hds.cd.m.internal.UserCredentialsDialog;
import gov.va.med.hds.cd.m.internal.broker.jni.ConnectorException;
import gov.va.med.hds.cd.m.internal.broker.jni.ConnectorNotInitializedException;
import gov.va.med.hds.cd.m.internal.broker.jni.CouldNotConnectException;
import gov.va.med.hds.cd.m.internal.broker.jni.CouldNotSetContextException;
import gov.va.med.hds.cd.m.internal.broker.jni.GeneralFailureException;
import gov.va.med.hds.cd.m.internal.broker.jni.UserCancelledAuthenticationException;
import gov.va.med.vistalink.adapter.cci.VistaLinkConnection;
import gov.va.med.vistalink.adapter.record.VistaLinkFaultException;
import gov.va.med.vistalink.rpc.RpcRequest;
import gov.va.med.vistalink.rpc.RpcRequestFactory;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The session of one Connector: its connection to the server and the option context it set. Only the natives call
 * these methods, each with the Connector they run for.
 */
public class ConnectorSession {

	/**
	 * System property: host names that the stand-in replaces, as name=address pairs separated by commas (e.g.
	 * connector-host.example=127.0.0.1 for the fixed host of Connector.main).
	 */
	public static final String HOSTS_PROPERTY = "brokerconnector.hosts";

	/** Separators of the login string and the parameter string. */
	private static final String FS = "\u001c", GS = "\u001d", RS = "\u001e", US = "\u001f";

	/** Connector to its session, from initialize to unInitialize. */
	private static final Map SESSIONS = new HashMap();

	private VistaLinkConnection connection;
	private String context = "";

	static void initialize(Object connector) {
		synchronized (SESSIONS) {
			SESSIONS.put(connector, new ConnectorSession());
		}
	}

	static void unInitialize(Object connector) throws ConnectorNotInitializedException {
		ConnectorSession session = of(connector);
		synchronized (SESSIONS) {
			SESSIONS.remove(connector);
		}
		session.close();
	}

	private static ConnectorSession of(Object connector) throws ConnectorNotInitializedException {
		synchronized (SESSIONS) {
			ConnectorSession s = (ConnectorSession) SESSIONS.get(connector);
			if (s == null) {
				throw new ConnectorNotInitializedException("Connector is not initialized.");
			}
			return s;
		}
	}

	/**
	 * Opens a connection to host:port and signs on, with the codes of the login string or, when the connector
	 * collects the credentials, those the user enters in the sign-on dialog.
	 */
	static void connect(Object connector, String clientName, String serverPort, long connectTimeLimit,
			boolean collectsCredentials, String loginStr, boolean wantDebug) throws ConnectorNotInitializedException,
			CouldNotConnectException, UserCancelledAuthenticationException {
		ConnectorSession session = of(connector);
		session.close();
		int colon = serverPort.lastIndexOf(':');
		String host = serverPort.substring(0, colon);
		String port = serverPort.substring(colon + 1);
		VistaLinkConnection c;
		try {
			c = new VistaLinkConnection(address(host), Integer.parseInt(port), (int) connectTimeLimit * 1000);
		} catch (IOException e) {
			throw new CouldNotConnectException("Could not connect to " + serverPort + ": " + e.getMessage(), e);
		}
		try {
			String[] codes;
			if (collectsCredentials) {
				String[] setup = c.command(new String[] { "SETUP" }, 3);
				Frame owner = new Frame(); // disposed with the dialog, so that no window is left behind
				UserCredentials user;
				try {
					user = UserCredentialsDialog.showUserCredentialsDialog(owner, new ServerInfo(setup[0], setup[1],
							setup[2], port));
				} finally {
					owner.dispose();
				}
				if (user == null) {
					throw new UserCancelledAuthenticationException("Sign-on cancelled.");
				}
				codes = new String[] { user.getAccessCode(), user.getVerifyCode(), "" };
			} else {
				String[] fields = (loginStr == null ? "" : loginStr).split(FS, -1);
				codes = new String[] { field(fields, 2), field(fields, 3), field(fields, 4) };
			}
			String[] fault = c.signOn(codes[0], codes[1], codes[2], new HashMap());
			if (fault != null) {
				throw new CouldNotConnectException(fault[1]);
			}
			session.connection = c;
		} catch (FoundationsException e) {
			throw new CouldNotConnectException(e.getMessage(), e);
		} catch (IOException e) {
			throw new CouldNotConnectException("Lost the connection to " + serverPort, e);
		} finally {
			if (session.connection != c) {
				c.close();
			}
		}
	}

	private static String field(String[] fields, int i) {
		return i < fields.length ? fields[i] : "";
	}

	/**
	 * @return the address that the hosts setting gives the host, else the host
	 */
	private static String address(String host) {
		String[] pairs = System.getProperty(HOSTS_PROPERTY, "").split(",");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0 && pairs[i].substring(0, eq).trim().equalsIgnoreCase(host)) {
				return pairs[i].substring(eq + 1).trim();
			}
		}
		return host;
	}

	static void disconnect(Object connector) throws ConnectorNotInitializedException {
		of(connector).close();
	}

	/**
	 * Sets the option context of the later calls, once the server has found that the user holds it.
	 */
	static void setContext(Object connector, String context) throws ConnectorNotInitializedException,
			ConnectorException, CouldNotSetContextException {
		ConnectorSession session = of(connector);
		try {
			session.connected().command(new String[] { "CONTEXT", context }, 0);
		} catch (VistaLinkFaultException e) {
			throw new CouldNotSetContextException(e.getMessage());
		} catch (IOException e) {
			throw new ConnectorException("Lost the connection to the server", e);
		}
		session.context = context;
	}

	/**
	 * Runs an RPC in the option context set, with the parameters of a parameter string, and returns its result.
	 */
	static String call(Object connector, String rpcName, String params, long rpcTimeLimit)
			throws ConnectorNotInitializedException, ConnectorException, GeneralFailureException {
		ConnectorSession session = of(connector);
		RpcRequest request = RpcRequestFactory.getRpcRequest(session.context, rpcName);
		request.setRpcClientTimeOut((int) ((rpcTimeLimit + 999) / 1000));
		request.setParams(parseParams(params));
		try {
			return session.connected().executeRPC(request).getResults();
		} catch (VistaLinkFaultException e) {
			throw new GeneralFailureException(e.getMessage());
		} catch (FoundationsException e) {
			throw new ConnectorException(e.getMessage(), e);
		}
	}

	/**
	 * Reads a parameter string: each parameter ends with GS and is L FS value (a literal) or M FS, then entries of
	 * subscript RS value US (an array; quoted subscripts are the keys of a map, bare ones number a list).
	 */
	static List parseParams(String params) {
		List result = new ArrayList();
		String[] p = (params == null ? "" : params).split(GS, -1);
		for (int i = 0; i < p.length - 1; i++) {
			String body = p[i].substring(2);
			if (p[i].charAt(0) == 'L') {
				result.add(body);
				continue;
			}
			Map array = new LinkedHashMap();
			boolean keyed = false;
			String[] entries = body.split(US, -1);
			for (int j = 0; j < entries.length - 1; j++) {
				int rs = entries[j].indexOf(RS);
				String subscript = entries[j].substring(0, rs);
				keyed = subscript.startsWith("\"");
				array.put(keyed ? subscript.substring(1, subscript.length() - 1) : subscript,
						entries[j].substring(rs + 1));
			}
			result.add(keyed ? array : new ArrayList(array.values()));
		}
		return result;
	}

	private VistaLinkConnection connected() throws ConnectorException {
		if (connection == null) {
			throw new ConnectorException("Connector is not connected.");
		}
		return connection;
	}

	private void close() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
		context = "";
	}
}
