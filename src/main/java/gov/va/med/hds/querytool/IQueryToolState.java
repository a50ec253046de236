package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.text.Document;

/**
 * A state of the query tool; holds the models that the state's actions work on.
 */
public interface IQueryToolState
{
  /**
   * Sets the runtime context which gives access to the configuration
   * for this plug-in.
   * <p>
   *  The logger is also taken from the runtime context.
   *
   * @param runtime - the runtime context which gives access to the plug-in
   * configuration framework
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Sets the exception.
   * <p>
   * @param exception
   */
  void setException(Throwable exception);

  /**
   * Returns the exception.
   */
  Throwable getException();

  /**
   * Sets the message.
   *
   * @param message
   */
  void setMessage(String message);

  /**
   * Returns the message.
   *
   * @return the message.
   */
  String getMessage();

  /**
   * Sets the current query model.
   *
   * @param query - the current query model.
   */
  void setCurrentQuery(IQuery query);

  /**
   * not used, override to implement.
   * @return the query dao data accessor.
   */
  IQueryDAO getQueryDAO();

  /**
   * not used, override to implement.
   * @param queryDAO - the query dao.
   */
  void setQueryDAO(IQueryDAO queryDAO);

  /**
   * not used, override to implement.
   * @return the query results.
   */
  IResultsTable getResults();

  /**
   * not used, override to implement.
   * @param runQuery - the run query model.
   */
  void setRunModel(IRunQuery runQuery);

  /**
   * not used, override to implement.
   * @return the run query model.
   */
  IRunQuery getRunModel();

  /**
   * not used, override to implement.
   * @return the sensitive message document.
   */
  Document getSensitiveMessage();

  /**
   * not used, override to implement.
   * @return the sensitive patient list.
   */
  ISensitiveList getSensitivePatientList();

  /**
   * not used, override to implement.
   * @return the combined query collection.
   */
  ICombinedQueryCollection getQueryCollection();

  /**
   * not used, override to implement.
   */
  void reset();

  /**
   * not used, override to implement.
   * @param queryCollection - the combined query collection.
   */
  void setQueryCollection(ICombinedQueryCollection queryCollection);

  /**
   * not used, override to implement.
   * @param resultsTable - the query results.
   */
  void setResultsTable(IResultsTable resultsTable);

  /**
   * not used, override to implement.
   * @param message - the document model holding a sensitive patient message.
   */
  void setSensitiveMessage(Document message);

  /**
   * not used, override to implement.
   * @param sensitiveList - the sensitive patients encountered for this query run.
   */
  void setSensitivePatientList(ISensitiveList sensitiveList);

  /**
   * not used, override to implement.
   * @param availableColumnList - the list of available columns.
   */
  void setAvailableColumnList(IAvailableColumnsList availableColumnList);

  /**
   * not used, override to implement.
   * @return the available columns list.
   */
  IAvailableColumnsList getAvailableColumnList();
}
