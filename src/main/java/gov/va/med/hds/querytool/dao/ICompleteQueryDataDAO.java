package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;

import java.util.Map;

/**
 * Reads the rows and details of a completed run.
 */
public interface ICompleteQueryDataDAO extends IDataAccessObject
{
  /**
   * Requests a report row data.
   *
   * @param start The index of the first row to retrieve.
   * @param end The index of the last row to retrieve.
   */
  IReportRow[] getReportRow(int start, int end) throws QueryDAOException;

  /**
   * Request detailed information on a report row.
   */
  void detailResultsRequest(IReportRow rpt, IDetailReceivable dataUser) throws QueryDAOException;

  /**
   * Request patient information relating to the report row provided.
   *
   * @param rpt The report row that identifies the patient for which information is requested.
   * @param dataUser the recipient of the call response
   */
  void patientInfoRequest(IReportRow rpt, IPatDetailReceivable dataUser) throws QueryDAOException;

  /**
   * Set sort field and sort direction on a field
   */
  void setSortField(IDisplayField field, boolean ascending) throws QueryDAOException;

  /**
   * Implementation.
   */
  void setQuery(IQuery query);

  /**
   * Get details regarding each PRF.
   *
   * @param recordID The {@value Object} recordID
   * @return A {@value Map} that will contain any number of key/value items.
   * @throws QueryDAOException if an error occurs
   */
  Map getPatientPRF(Object recordID) throws QueryDAOException;
}
