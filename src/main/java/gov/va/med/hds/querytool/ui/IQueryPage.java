package gov.va.med.hds.querytool.ui;

/**
 * A page of the query tool's card panel.
 */
public interface IQueryPage
{
  /**
   * setQueryModel must be called first, since queryTool is read here. Each call shows the wait
   * page again and starts a new build thread.
   */
  void initialize();

  /**
   * Un initialize.
   */
  void unInitialize();
}
