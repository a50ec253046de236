package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A functional implementation meant to be sub classed so that implementing classes
 * need only to specify a call string.
 */
public abstract class MAbstractDetailDAO extends AbstractMDAO implements IDetailDAO {
	
	protected List parms = new LinkedList();
	protected IDetailReceivable detailReceivable = null;
	protected ILogger logger;

	/**
	 * Implementation.
	 */
	public void getDetailRequest(Object rowID, final IDetailReceivable target)
	    throws QueryDAOException {

		// parms is a shared field, so it is cleared and refilled for each request.
		parms.clear();
		parms.add(rowID);
		
		try {
			mumps.callRPC(getCallString(), parms, new IMumpsListener() {
				public void CallSucceeded(ICallRequest call, String text) {
					callDone(call, text, target);
				}
				public void CallFailed(ICallRequest call, MumpsException e) {
					callFailed(call, e);
				}
			});
		} catch (Exception cae) {
			throw new QueryDAOException(cae);
		}		
	}

	private void callDone(final ICallRequest call, final String result, final IDetailReceivable target) {
	
		// Replies are delivered on the Swing event thread, each to the target of its own request;
		// when called from another thread, delivery is queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			detailReceivable = target;
			callSucceeded(call, result);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					detailReceivable = target;
					callSucceeded(call, result);
				}
			});
		}
	}

    /**
     * Gets the m call string.
     */
    public abstract String getCallString();

	/**
	 * A callback that will always get called on a call success.
	 * 
	 * @param call The {@value ICallRequest} that describes the call.
	 */
	public void callSucceeded(ICallRequest call, String result) {
		detailReceivable.setDetail(result);	
	}
	
	/**
	 * A callback that will always get called on a call failure.
	 * 
	 * @param call The {@value ICallRequest} that describes the call.
	 */
	public void callFailed(ICallRequest call, MumpsException e) {
		// Failures are only logged, and the target gets no setDetail call.
		logger.fatal("Error getting detail data on " + call.getCallName(), e);
	}

    public void setInitializationData(
    	IRuntimeContext p_runtime,
		IConfigurationElement configElement,
		String p_string,
		Object obj) throws Exception { 	    	
    		
		super.setInitializationData(p_runtime, configElement, p_string, obj);
		
		// logger is set only here, so callFailed depends on initialization having run.
		logger = runtime.getLogger(getClass());
    }

}
