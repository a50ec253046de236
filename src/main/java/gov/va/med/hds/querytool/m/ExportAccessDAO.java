package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IExportAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Call to backend to discover if a user has exporting rights.
 */
public class ExportAccessDAO 
	extends MAbstractBooleanDAO
	implements IExportAccessDAO {
	
	protected String getCallName() {
		// Called with the key ORRC QUERY RESULT EXPORT, returns whether or not
		// the current user has export rights.  A return value of 1 indicates that
		// the user does have export rights; any other value indicates
		// that this user does not have export rights.
		return "HASKEY";
	}

	/**
	 * Sends the key name as the single HASKEY parameter. The result is true only when the reply
	 * starts with 1.
	 */
	public boolean getResult() throws QueryDAOException {
		return super.getData("ORRC QUERY RESULT EXPORT");
	}

}
