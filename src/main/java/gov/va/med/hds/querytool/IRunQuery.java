package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;

import java.util.Date;

/**
 * Runs a query on the server and reports its progress.
 */
public interface IRunQuery
{
  /**
   * Sets the query.
   */
  void setQuery(IQuery query);

  /**
   * Returns the row count.
   */
  int getRowCount();

  /**
   * Returns the screened count.
   */
  int getScreenedCount();

  /**
   * Returns the patient count.
   */
  int getPatientCount();

  /**
   * Run query.
   */
  void runQuery();

  /**
   * Stop query.
   */
  void stopQuery();

  /**
   * Returns the exception.
   */
  ExecutionException getException();

  /**
   * Sets the max rows.
   */
  void setMaxRows(int maxRows);

  /**
   * Adds a run listener.
   */
  void addRunListener(IRunListener listener);

  /**
   * Removes a run listener.
   */
  void removeRunListener(IRunListener listener);

  /**
   * Resume from pause.
   */
  void resumeFromPause();

  /**
   * Sets the runtime.
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Returns the complete query data DAO.
   */
  ICompleteQueryDataDAO getCompleteQueryDataDAO();

  /**
   * Returns the sensitive data model.
   */
  ISensitiveDataModel getSensitiveDataModel();

  /**
   * Returns the start date.
   */
  Date getStartDate();

  /**
   * Clear.
   */
  void clear();
}
