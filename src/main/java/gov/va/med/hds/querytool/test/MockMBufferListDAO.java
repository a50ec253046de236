/*
 * Stands in for the long-list data provider behind the clinician list. The public constructor
 * first chains to the private one, which builds a MockSharedBroker and sets its call string to the
 * NEWPERS key. It then stores the buffer-list call and the call queue passed in. A buffer model
 * and a filter can be set later through setters. getDataRequest answers requests without supplying
 * any data.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.m.IMBufferListCall;

public class MockMBufferListDAO
implements IDataNeededListener
{
    //=========================================================================
    // Constants.
    //=========================================================================

    /** Logical key for the RPC used by the shared broker. */
    private static final String NEWPERS_RPC_KEY = "NEWPERS";
    
    //=========================================================================
    // Public constants.
    //=========================================================================
    
    public static final int FORWARD_DIRECTION = 1;
    
    /**
     * Has the same value, 1, as FORWARD_DIRECTION.
     */
    public static final int REVERSE_DIRECTION = FORWARD_DIRECTION;
    
    //=========================================================================
    // Instance variables.
    //=========================================================================

    private ICallQueue queue;
    /**
     * Given at construction and replaceable later through setMBufferListCall.
     */
    private IMBufferListCall mBufferListCall;
    /**
     * Built and configured in the private constructor and not exposed by any method.
     */
    private MockSharedBroker sharedBroker;
    
    /** The buffer model set by the caller. */
    private IBufferModel bufferModel;

    private Object filter;

    /**
     * Private, so it runs only through this() in the public constructor; that way the broker is
     * ready before the call and queue fields are set.
     */
    private MockMBufferListDAO() {
        super();
        sharedBroker = new MockSharedBroker();
        sharedBroker.setCallString(NEWPERS_RPC_KEY);        
    }
    
    /** Constructor initializes the buffer list call and the ICallQueue
     * instance that this DAO will use.
     */
    public MockMBufferListDAO(IMBufferListCall mBufferListCall, ICallQueue queue) {
        // Must stay the first statement: Java requires this() to come first, and it is what sets
        // up the broker.
        this();
        this.mBufferListCall = mBufferListCall;
        this.queue = queue;
    }

    /** Provide access to reference RpcCall. */
    public IMBufferListCall getMBufferListCall() {
        return mBufferListCall;
    }
    
    /** Specify external MBufferListCall instance. */
    public void setMBufferListCall(IMBufferListCall mBufferListCall) {
        this.mBufferListCall = mBufferListCall;
    }

    //=========================================================================
    // IDataNeededListener interface implementation.
    //=========================================================================

    public void getDataRequest(DataNeededEvent dataNeededEvent)
            throws DataProviderException
    {
    }

    /**
     * Keeps the model the list control supplies; getDataRequest does not write into it.
     */
    public void setBufferModel(IBufferModel bufferModel) {
        this.bufferModel = bufferModel;
    }
    
    public void setFilter(Object filter) {
        this.filter = filter;
    }

}
