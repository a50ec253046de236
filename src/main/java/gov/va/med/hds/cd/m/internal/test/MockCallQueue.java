package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.util.DisposeException;

/**
 * Mock implementation of the call queue for unit testing.
 * 
 */
class MockCallQueue  implements ICallQueue {

	/**
	 * Constant for a call that MockCallQueue should succeed on.
	 * 
	 * @pre true
	 * 
	 * @post true
	 */
	public static final String MOCK_RPC_NAME_SUCCESS = "TEST RPC SUCCESS";

	/**
	 * Constant for a call that MockCallQueue should fail on.
	 * 
	 * @pre true
	 * 
	 * @post true
	 */
	public static final String MOCK_RPC_NAME_FAIL = "TEST RPC FAIL";

	/**
	 * Constant for the successful result of a successful call.
	 * 
	 * @pre true
	 * 
	 * @post true
	 */
	public static final String MOCK_RPC_SUCCESS_RESULT = "SUCCESSFUL RESULT";

	/**
	 * Protected constructor.
	 * 
	 * @pre true
	 * 
	 * @post true
	 */
	protected MockCallQueue() {
	}

	/*
	 * @see gov.va.med.hds.cd.m.ICallQueue.add(ICallRequest,
	 * IMumpsListener)
	 */
	@Override
	public void add(ICallRequest request, IMumpsListener listener) {
		// The listener is called on the caller's thread before add returns, so callers see the
		// outcome without waiting.
		if (MOCK_RPC_NAME_SUCCESS.equals(request.getCallName())) {
			listener.CallSucceeded(request, MOCK_RPC_SUCCESS_RESULT);
		}
		else if (MOCK_RPC_NAME_FAIL.equals(request.getCallName())) {
			listener.CallFailed(request, new CallFailedException());
		}
		else {
			// Any name other than the success constant fails exactly as the fail constant does,
			// each with a new CallFailedException.
			listener.CallFailed(request, new CallFailedException());
		}
	}

	/*
	 * @see gov.va.med.hds.cd.m.ICallQueue.add(ICallRequest)
	 */
	public String add(ICallRequest request) throws CallQueueException {
		// The synchronous form always returns null, whatever the request holds.
		return null;
	}

	/**
	 * Static accessor for singleton instance.
	 * 
	 * @return Singleton instance.
	 */
	public static ICallQueue getInstance() {
		// The instance is created on first call and the same one is returned afterwards; the check
		// and assignment are not synchronized.
		if (instance == null)
			instance = new MockCallQueue();
		return instance;
	}
    /**
     * Cleans up any open resources for this object.
     * The method must be idempotent, so that multiple
     * calls can be made to dispose regardless whether
     * the resources have already been cleaned up or not.
     * <p>
     * @throws DisposeException if any error occurs in disposing
     * this object.
     * @see Object#finalize()
     */
    public void dispose() throws DisposeException {
    }

	private static ICallQueue instance = null;

    public void addLogListener(IRPCLogListener listener)
        throws CallQueueException
    {

    }

    public void removeLogListener(IRPCLogListener listener)
        throws CallQueueException
    {

    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.m.ICallQueue#decrypt(java.lang.String)
     */
    public String decrypt(String str)
    {
        // Identity mapping, so decrypt(encrypt(s)) returns s unchanged.
        return str;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.m.ICallQueue#encrypt(java.lang.String)
     */
    public String encrypt(String str)
    {
        return str;
    }

    public void enableTimeLimitOverride(int rpcTimeoutOverride)
    {


    }

    public void disableTimeLimitOverride()
    {


    }
}
