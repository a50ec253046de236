package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

/**
 * The progress page of a run.
 */
public interface IReportProgress extends IQueryPage
{
  /**
   * Sets the query model.
   */
  void setQueryModel(IQueryTool queryTool);

  /**
   * Start waiting.
   */
  void startWaiting();

  /**
   * Stop waiting.
   */
  void stopWaiting();

  /**
   * Sets the message.
   */
  void setMessage(String message);
}
