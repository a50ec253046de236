package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ICombinedQueryCollection;

import javax.swing.ListModel;

/**
 * The list of predefined and user queries on the report selection page.
 */
public interface IQueryListModel extends ListModel
{
  /**
   * Sets the model.
   */
  void setModel(ICombinedQueryCollection queryCollection);

  /**
   * Method determines if the object is a saved query
   * and not a string used to format the view
   */
  boolean isQueryItem(Object item);

  /**
   * Tells whether custom query selection.
   */
  boolean isCustomQuerySelection(Object item);
}
