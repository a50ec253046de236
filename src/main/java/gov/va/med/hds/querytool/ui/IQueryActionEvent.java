package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryID;

/**
 * An action event that carries a new value.
 */
public interface IQueryActionEvent
{
  /**
   * Sets the query ID.
   */
  void setQueryID(IQueryID queryID);

  /**
   * Returns the query ID.
   */
  IQueryID getQueryID();

  /**
   * Returns the old value.
   */
  Object getOldValue();

  /**
   * Sets the new value.
   */
  void setNewValue(Object newValue);

  /**
   * Returns the new value.
   */
  Object getNewValue();
}
