package gov.va.med.hds.cd.m;

import java.util.EventListener;

/**
 * This interface can be implemented to listening for call executed events.
 */

public interface IRPCLogListener
	extends EventListener
{
	/**
	 * A call has been executed
	 * 
	 * @param rpcLogEvent Event
	 */
	void callExecuted(RPCLogEventObject rpcLogEvent);

} // end interface
