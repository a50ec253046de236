package gov.va.med.hds.cd.m.internal;

import gov.va.med.crypto.VistaKernelHash;
import gov.va.med.exception.FoundationsException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ConnectException;
import gov.va.med.hds.cd.m.CreateException;
import gov.va.med.hds.cd.m.EncryptException;
import gov.va.med.hds.cd.m.IBroker;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IConnectRequest;
import gov.va.med.hds.cd.m.SetContextException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;

/**
 * Call queue that executes calls through a remote RPC Broker. MumpsFactory creates Mumps instances
 * with an instance of this queue when the configured driver is BROKER. For more information on how
 * to build a new call queue driver see CallQueueBase and ICallQueue.
 */
public class BrokerCallQueue extends CallQueueBase
{
	// -----------------------------------------------------------------------------------------
	// Class constants

	// The client name this queue reports to the broker.
	private static final String	BROKER_CALL_QUEUE_CLIENT_NAME	= "BrokerCallQueue";

	// -----------------------------------------------------------------------------------------
	// Constructor

	/**
	 * Create a disconnected queue that calls all of its requests through a Broker.
	 * 
	 * @param runtime The runtime context.
	 * @param settings The connection settings for configuring this queue.
	 * @throws CallQueueException Throws if the Queue cannot be created for some reason.
	 */
	public BrokerCallQueue(IRuntimeContext runtime, MumpsConnectionSettings settings)
	  throws CallQueueException
	{
		// No broker is obtained here; processConnectInit or processConnect gets the shared
		// singleton.
		super(runtime, settings);
	}

	// -----------------------------------------------------------------------------------------
	// Internal methods also part of ICallQueue that must be implemented.

	/** Decrypt the data with the VistA kernel hash. */
	public String decrypt( String data ) 
	{
		// Both directions delegate to VistaKernelHash. Only encrypt can fail, and it reports
		// failure as EncryptException.
		return VistaKernelHash.decrypt( data );
	}

	/** Encrypt the data with the VistA kernel hash. */
	public String encrypt( String data ) throws EncryptException 
	{
		try 
		{
			return VistaKernelHash.encrypt( data, false );
		} 
		catch ( FoundationsException e )
		{
			throw new EncryptException( e );
		}
	}
			
	/**
	 * Get the Broker instance.
	 * 
	 * @exception CallQueueProcessConnectInitException Thrown if unable to create the internal instance
	 * of the Broker.
	 */
	protected void processConnectInit() throws CallQueueProcessConnectInitException
	{
		try
		{
			// Broker.getInstance returns one instance per class loader, so every BrokerCallQueue
			// shares the same connector.
			broker = Broker.getInstance();
		}
		catch (Exception e)
		{
			throw new CallQueueProcessConnectInitException(e);
		}
	}

	/**
	 * Make sure that the user security context is set to the context provided with the request
	 * and make the call through the RPC Broker.
	 * 
	 * @param request The current call request to process.
	 * @exception Exception Thrown if the call fails.
	 */
	protected String processRequest(ICallRequest request) throws Exception
	{
		// Set the time limit.
		broker.setRPCTimeLimit(request.getCallTimeLimit());

		// Set the context.
		this.setContext(request.getContext());

		// Execute call.
		String result = broker.call(request.getCallName(), request.getParams());

		// We should always get returns back. Enforce this rule.
		if (result == null)
		{
			// A null result is turned into "" so callers never receive null.
			result = "";
		}

		return result;
	}

	/**
	 * Configure the broker from the connect request and connect it.
	 * 
	 * @param connectRequest The BrokerConnectRequest to process.
	 * @exception ConnectException Thrown if the broker cannot be created or connected.
	 * @exception UserCancelledAuthenticationException Thrown if the user cancels the login.
	 */
	protected void processConnect(IConnectRequest connectRequest) 
          throws ConnectException, UserCancelledAuthenticationException
	{
		// The request must be a BrokerConnectRequest; any other IConnectRequest causes a
		// ClassCastException.
		BrokerConnectRequest request = (BrokerConnectRequest) connectRequest;

		// Create the broker.
		if (this.broker == null)
		{
			try
			{
				// Also obtained here in case processConnectInit has not run or the broker was
				// released by a disconnect.
				this.broker = Broker.getInstance();
			}
			catch (CreateException c)
			{
				throw new ConnectException(c);
			}
		}

		// Only pass the credentials on if a login was given.
		if (request.getLogin() != null)
		{
			// A null login leaves earlier credentials on the shared broker unchanged. An empty
			// login turns silent login off.
			this.broker.setLogin(request.getLogin());
			this.broker.setPassword(request.getPassword());
		}

		// Identify this client to the broker.
		this.broker.setClientName(BROKER_CALL_QUEUE_CLIENT_NAME);

		// Store the server name and port.
		this.broker.setServerName(request.getServerName());
		// All connection settings must be stored before connect, which reads them.
		this.broker.setServerPort(request.getServerPort());

		// Set wantsDebug for programmers debug-based connections.
		this.broker.setWantDebug(request.getWantDebug());

		// Set the connect time limit.
		this.broker.setConnectTimeLimit(connectRequest.getTimeLimit());

		// Create the connection.
		this.broker.connect();

		// Set the default context.
		this.setContext("XHDXC DESKTOP");
	}

	/**
	 * Dispose of the RPC Broker instance when the queue is disconnected.
	 * 
	 * @exception Exception Thrown if any problems encountered while disconnecting.
	 */
	protected void processDisconnect() throws Exception
	{
		// Shutdown the broker connections.
		if (this.broker != null)
		{
			// Disconnect ourselves if necessary.
			this.broker.dispose();

			// Release the broker.
			this.broker = null;

			// The next session starts without a context.
			this.lastContext = "";
		}
	}

	// -----------------------------------------------------------------------------------------
	// Utility methods

	/** Set the security context of the server session to the specified string. */
	private void setContext(String context) throws SetContextException
	{
		// If there is no context specified we set to the default context.
		if (context.equals(""))
		{
			// The context must be non-null. An empty context falls back to the default, and the
			// broker is called only when the context differs from lastContext.
			context = "XHDXC DESKTOP";
		}

		// Only set the context on the broker when it changes.
		if (!lastContext.equals(context))
		{
			// Set the context.
			broker.setContext(context);

			// Store the last context as the current one.
			lastContext = context;
		}
	}

	// -----------------------------------------------------------------------------------------
	// Instance variables

	// Internal cache of the last context the server was executed against.
	private String	lastContext	= "";

	// The instance of the broker.
	private IBroker	broker		= null;
}
