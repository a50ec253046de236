package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

/**
 * The sensitive patient review page.
 */
public interface IEditSensitive extends IQueryPage
{
  /**
   * Must be called before initialize and before any selection, since both use the query tool. A new
   * adapter replaces the list model on each call.
   */
  void setQueryModel(IQueryTool model);
}
