package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.IQuery;

/**
 * Shows the criteria of a query as HTML with links to edit them.
 */
public interface IQueryHTMLPanel
{
  /**
   * Connects this panel to a query model, removing change listeners from
   * the old query (if any) and adding change listeners to the new query
   * (if any). Also, updates the view immediately to reflect the new
   * query.
   */
  void setQueryModel(IQuery query);

  /**
   * Adds a listener for parameter events to the currently active
   * parameter model.
   */
  void addSelectionEventListener(ISelectionEventListener listener);

  /**
   * Removes a listener for parameter events from the currently active
   * parameter model, if any.
   */
  void removeSelectionEventListener(ISelectionEventListener listener);

  /**
   * Returns the links model used by this panel.
   */
  IHTMLSelectionModel getSelectionModel();
}
