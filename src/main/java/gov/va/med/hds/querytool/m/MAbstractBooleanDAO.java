package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IBooleanDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.LinkedList;
import java.util.List;

/**
 * A common In/Output business model for most return types that are boolean.
 */
public abstract class MAbstractBooleanDAO 
	extends AbstractMDAO 
	implements IBooleanDAO {
	
	/**
	 * Names the RPC used by both getData variants.
	 */
	protected abstract String getCallName();
	
	// calls on this DAO should finish within 10 seconds.
	private static final int RPC_CALL_TIMEOUT_MILLIS = 10000;

	/**
	 * Calls server to determine return value from one formatted call.
	 * This call may execute for as long as {@value #RPC_CALL_TIMEOUT_MILLIS}.
	 */
	protected boolean getData()
		throws QueryDAOException {
		
		String result = null;
		
		try {
			result = (String) mumps.callRPC(getCallName(),
				RPC_CALL_TIMEOUT_MILLIS);
		} catch (Exception reconException) {
			throw new QueryDAOException(reconException);
		}
		
		// Any reply starting with 1 counts as true, so "1" and "1^text" both give true. A null,
		// empty or any other reply gives false.
		return result != null && result.startsWith("1");
	}
    
    /**
     * Calls server to determine return value from one formatted call.
     * This call may execute for as long as {@value #RPC_CALL_TIMEOUT_MILLIS}.
     */
	protected boolean getData(Object id)
		throws QueryDAOException {
		
		List parms = new LinkedList();    		
		// The id is sent as its string form; a null id throws before any call is made.
		parms.add(id.toString());
		
		String result = null;
		
		try {			    		
			result = (String) mumps.callRPC(getCallName(), parms,
				RPC_CALL_TIMEOUT_MILLIS);
		} catch (Exception reconException) {
			throw new QueryDAOException(reconException);
		}
		
		return result != null && result.startsWith("1");
	}

}
