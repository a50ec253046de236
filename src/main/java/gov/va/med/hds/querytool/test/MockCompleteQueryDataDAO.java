/*
 * Stands in for the complete query data DAO by giving fixed in-memory answers instead of fetching
 * results. getReportRow builds ten rows from the display fields of the query stored by setQuery,
 * so setQuery must be called first. Detail and patient requests push a fixed string or fixed
 * demographics straight into the caller's receiver. Sorting has no effect, and PRF data comes back
 * as null.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.ReportRow;

public class MockCompleteQueryDataDAO 
extends AbstractMockDAO
implements ICompleteQueryDataDAO
{

	/**
	 * Query given to setQuery; getReportRow reads its display fields, so calling getReportRow
	 * while this is still null throws a NullPointerException.
	 */
	private IQuery   q;

    /**
     * getReportRow interface method.
     */
	public IReportRow[] getReportRow(int startIndex, int stopIndex)
    throws QueryDAOException
    {
		// startIndex and stopIndex are ignored, so every call returns exactly ten rows whatever
		// range is asked for.
		IReportRow retVal[] = new ReportRow[10];
		for (int i=0; i<retVal.length; i++) {
			// Every row gets the same label, so rows can only be told apart by position.
			IReportRow  row = new ReportRow("qwerty");
			// Adds one item per display field, holding that field's header text, so a query with
			// three display fields gives rows of three items each.
			for (int j=0; j<q.getDisplayFields().size(); j++)
				row.addItem(new String(q.getDisplayFields().get(j).getDisplayText()));
			retVal[i] = row;
		}
		
		return retVal;
    }

    /**
     * detailResultsRequest interface method.
     */
	public void detailResultsRequest(IReportRow row, IDetailReceivable dataUser) throws
			QueryDAOException {
		// The answer goes back through the receiver's callback rather than a return value, and it
		// is the same text for every row.
		dataUser.setDetail("This is ALL you get!");
	}

	/**
	 * patientInfoRequest interface method.
	 */
	public void patientInfoRequest(IReportRow row,
			IPatDetailReceivable dataUser) throws QueryDAOException {
		// The row is not read, so every row reports the same patient.
		dataUser.setPatient(new PatientDemographics("1", "Sampleton", "555112222", "19500101"));
	}

	/**
	 * setSortField interface method.
	 */
	public void setSortField(IDisplayField field, boolean ascending) throws
			QueryDAOException {
	}
	
	/**
	 * (non-javadoc) setQuery
	 */
	public void setQuery(IQuery q) {
		this.q = q;
	}

	/**
	 * (non-javadoc) get patient PRF data
	 */
	public java.util.Map getPatientPRF(java.lang.Object patientId) throws gov.va.med.hds.querytool.dao.QueryDAOException
	{
		// No PRF data is offered, so callers get null rather than an empty map.
		return null;
	}

}
