/*
 * Call queue that runs requests as RPCs over an authenticated Vistalink connection. processConnect
 * takes the connection from the principal in the connect request, then sets its socket timeout and
 * the default context. processRequest builds each RPC under the request's context with its
 * parameters and returns the result text, and processDisconnect drops the connection. The public
 * add registers a request with the base queue and waits for its result, while encryption and
 * decryption delegate to VistaKernelHash.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.crypto.VistaKernelHash;
import gov.va.med.exception.FoundationsException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.EncryptException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IConnectRequest;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.SetContextException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.vistalink.adapter.cci.VistaLinkConnection;
import gov.va.med.vistalink.adapter.record.VistaLinkFaultException;
import gov.va.med.vistalink.rpc.RpcRequest;
import gov.va.med.vistalink.rpc.RpcRequestFactory;
import gov.va.med.vistalink.rpc.RpcResponse;
import gov.va.med.vistalink.security.VistaKernelPrincipalImpl;

public class VistalinkCallQueue extends CallQueueBase {

    /**
     * Socket timeout of 300000 ms, five minutes, set on each new connection and used as the
     * default wait in add.
     */
    public static final int VLSOCKET_TIME_OUT_IN_MILLIS = 300000;
    private VistaLinkConnection connection;
    private VistaKernelPrincipalImpl principal;
    
	public VistalinkCallQueue(IRuntimeContext runtime, MumpsConnectionSettings settings) 
        throws CallQueueException {
		super(runtime, settings);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#decrypt(java.lang.String)
	 */
	public String decrypt(String data) {
		return VistaKernelHash.decrypt(data);
	}

	/**
	 * @throws EncryptException  
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#encrypt(java.lang.String)
	 */
	public String encrypt(String data) throws EncryptException {
		try {
			// The false flag is passed through to VistaKernelHash.encrypt; its
			// FoundationsException is wrapped in EncryptException.
			return VistaKernelHash.encrypt(data, false);
		} catch (FoundationsException e) {
            throw new EncryptException(e);
        }
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#processConnectInit()
	 */
	protected void processConnectInit() {
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#processRequest(gov.va.med.hds.cd.m.ICallRequest)
	 */
	protected String processRequest(ICallRequest request)
		throws Exception {
        System.out.println("Vista - processRequest(?) - name: " + request.getCallName());
		String result = null;
        RpcRequest vistaRequest = null;
        RpcResponse rpcResponse = null;
        
        // Only records the context name; the RPC below is built with it.
        setContext(request.getContext());
        // Built under the lastContext just set; the timeout set next uses integer division, so a
        // 90500 ms limit becomes 90 s and anything under 1000 ms becomes 0.
        vistaRequest =  RpcRequestFactory.getRpcRequest(lastContext, request.getCallName());
        // The Vistalink client time out is in seconds, the call time limit is in millis
        vistaRequest.setRpcClientTimeOut(request.getCallTimeLimit()/1000);  
                        
        // Parameters are set only when present, so a null list leaves the request without any.
        if (request.getParams() != null) {
            vistaRequest.setParams(request.getParams());                
            for (int i=0; i < request.getParams().size(); i++) {
                System.out.println("Vista - processRequest(?) - params: " + request.getParams().get(i));
            }           
        }
        
        try {                	
            rpcResponse = this.connection.executeRPC(vistaRequest);
            System.out.println("<<<<<<<<<<<<<<<< AFTER - executeRPC >>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println("=========rpcResponse.getResults()==========");
            System.out.println( rpcResponse.getResults() );
            System.out.println("<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>");
        } catch (VistaLinkFaultException vlfe) {
			throw vlfe;
		} catch (FoundationsException fe) {
			throw fe;				
		}
        
		return rpcResponse.getResults();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#processConnect(gov.va.med.hds.cd.m.IConnectRequest)
	 */
	protected void processConnect(IConnectRequest connectRequest) 
        throws SetContextException
    {
		// The cast means this queue accepts only VistalinkConnectRequest connect requests.
		principal = ((VistalinkConnectRequest)connectRequest).getPrincipal();  
        connection = principal.getAuthenticatedConnection();        
        connection.setTimeOut(VLSOCKET_TIME_OUT_IN_MILLIS);
        // Every new connection starts in the default context, the same one used when a request
        // gives an empty context.
        setContext("XHDXC DESKTOP");          		
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.internal.CallQueueBase#processDisconnect()
	 */
	protected void processDisconnect() {
		// Drops the reference only; add and processRequest need processConnect to run again before
		// the next call.
		connection = null;			
	}
    
    /**
     * Keeps the requested context in lastContext, replacing an empty name with the default; it
     * makes no server call itself.
     */
    private void setContext(String context) {
        if (context.equals(""))  {
            context = "XHDXC DESKTOP";
        }
        if (!lastContext.equals(context)) {
            lastContext = context;
	    }    
	}
    
    /**
     * Synchronized; the wait releases the monitor, and each caller waits for its own request's
     * outcome.
     */
    public synchronized String add(ICallRequest request) throws MumpsException {
        System.out.println("Vista - add(?) - Adding call request: " + request.getCallName());
        CallDoneListener listener = new CallDoneListener();
        add(request, listener);
        // Waits at most the time limit override when it is on, else the connection's socket
        // timeout, and returns early only when this call is done.
        return listener.waitForResult(request,
                useRpcTimeLimitOverride ? rpcTimeLimitOverride : connection.getTimeOut());
    }
    
    /**
     * Starts empty, so the first setContext from processConnect always stores the default.
     */
    private String lastContext = "";
}
