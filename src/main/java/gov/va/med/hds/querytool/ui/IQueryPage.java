package gov.va.med.hds.querytool.ui;

/**
 * A page of the query tool's card panel.
 */
public interface IQueryPage
{
  /**
   * Called when the page becomes the current page.
   */
  void initialize();

  /**
   * Called when the page stops being the current page.
   */
  void unInitialize();
}
