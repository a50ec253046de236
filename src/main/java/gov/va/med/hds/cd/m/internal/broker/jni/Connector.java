/*
 * Wraps a native connector loaded from the ConnectorC++ library through JNI. Construction runs the
 * native initialize and sets the initialized flag. Callers then connect, may set a context, make
 * RPC calls that return their results as strings, and disconnect. dispose, which finalize also
 * runs, calls unInitialize only while that flag is set. The two private Report methods are the
 * only writers of the ids returned by the getters, and main runs the whole sequence once as a
 * test.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

import gov.va.med.hds.util.DisposeException;
import gov.va.med.hds.util.IDisposable;

/**
 * Java wrapper for the native Connector of the ConnectorC++ library, used via JNI.
 *
 */
public class Connector implements IDisposable
{
	/**
	 * If initialize throws, no object is returned and the flag is never set, so there is nothing
	 * to uninitialize.
	 */
	public Connector()
		throws COMException
	{
		initialize();
		initialized = true;
	}

	protected native void initialize()
		throws COMException;

	protected native void unInitialize()
		throws ConnectorNotInitializedException;

	public native void connect(String clientName, String serverPort,
			long connectTimeLimit, boolean connectorCollectsCredentials,
			String loginStr, boolean wantDebug)
		throws
				ConnectorException
			,	COMException
			, GeneralFailureException
			, CouldNotConnectException
			, ConnectorNotInitializedException
			, ConnectorNotConnectedException
			, UserCancelledAuthenticationException
	;

	protected native void disconnect()
		throws
				COMException
			, ConnectorException
			,	ConnectorNotInitializedException
	;

	public native void setContext(String context)
		throws
				COMException
			, ConnectorException
			, GeneralFailureException
			, CouldNotSetContextException
			, ConnectorNotInitializedException
	;


	public native String call(String rpcName, String params,
			long rpcTimeLimit)
		throws
				COMException
			, ConnectorException
			, GeneralFailureException
			, ConnectorNotInitializedException
	;

	// IDisposeable:
	// Part 1.	If initialize was successful, call unInitialize.
	public void dispose() throws DisposeException
	{
		if (initialized)
		{
			try {
				unInitialize();
				} catch(ConnectorNotInitializedException e) { throw new DisposeException("unInitialize failed", e); }
			// Cleared only after unInitialize returns; if it throws, the flag stays true and a
			// later dispose tries again.
			initialized = false;
		}
	}

	boolean initialized = false;

	public int getConnectionClientId() { return connectionClientId; }
	public int getLastRPCCallId() { return lastRPCCallId; }

	/**
	 * Joins the fields with char 28, using twelve separators in all: two empty fields, then the
	 * access code, verify code, division and the literal 1, each followed by a separator, then six
	 * more separators. For ("A","V","D") the result is sep sep A sep V sep D sep 1 sep plus six
	 * more seps. A null argument is appended as the text "null".
	 */
	public String createLoginStr(String accessCode, String verifyCode, String division)
	{
		StringBuffer buf = new StringBuffer();
		buf.append((char)28); buf.append((char)28);	// two leading empty fields
		buf.append(accessCode);	buf.append((char)28);
		buf.append(verifyCode); buf.append((char)28);
		buf.append(division); buf.append((char)28);
		buf.append(1); buf.append((char)28);
		buf.append((char)28); buf.append((char)28);
		buf.append((char)28); buf.append((char)28); buf.append((char)28); buf.append((char)28);
		return buf.toString();
	}


	/**
	 * Releases the native state even when dispose was never called; once dispose has succeeded the
	 * flag is false, so this call does nothing.
	 */
	protected void finalize() throws DisposeException
	{
		dispose();
	}


	private int connectionClientId = 0;
	private int lastRPCCallId = 0;

	public static void main(String[] args)
	{
		Connector conn = null;

		try { conn = new Connector(); }
		catch (Exception e) { System.out.println(e.getMessage());
			if (conn != null) try { conn.dispose(); } catch (DisposeException exp) { System.out.println(exp.getMessage()); }
			return;
			}

		try
		{
			testConnect(conn);
			testSetContext(conn);
			testCall(conn);

			conn.disconnect();
			System.out.println("ran successfully");
		}
		catch( Exception e ) { System.out.println(e.getMessage()); }
		finally
		{
			try { conn.unInitialize(); } catch(ConnectorNotInitializedException e) { System.out.println(e.getMessage()); }
		}
	}

	private void ReportAdditionalConnectResults(int uniqueClientId) { connectionClientId = uniqueClientId; }
	private void ReportAdditionalCallResults(int uniqueRPCId) { lastRPCCallId = uniqueRPCId; }

	private static void testSetContext(Connector conn) throws COMException, ConnectorException, CouldNotSetContextException, GeneralFailureException, ConnectorNotInitializedException
	{
			conn.setContext("ORRCM CLIENT");
	}

	private static void testConnect(Connector conn) throws Exception
	{
		String clientName = "Connector Test";
		String serverPort = "connector-host.example:9000";
		int connectTimeLimit = 0;
		boolean connectorCollectsCredentials = true;
		boolean wantDebug = false;
		String loginStr = "";
		conn.connect(clientName, serverPort, connectTimeLimit, connectorCollectsCredentials, loginStr, wantDebug);
	}

	private static void testCall(Connector conn)
		throws COMException, ConnectorException, GeneralFailureException, ConnectorNotInitializedException
	{
		String rpcName = "ORRC PATIENT LIST ALL";
		String params = "";
		int rpcTimeLimit = 300;
		String results = conn.call(rpcName, params, rpcTimeLimit);
		System.out.println("sb.call results = " + results);
	}

	/**
	 * Runs when the class is first initialized; if the library is not found on java.library.path,
	 * loadLibrary throws UnsatisfiedLinkError and no native method can be used.
	 */
	static
	{
		// The library path must be included in java.library.path.
		System.loadLibrary("ConnectorC++");
	}

}
