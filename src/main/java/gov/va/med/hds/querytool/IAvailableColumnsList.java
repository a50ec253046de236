package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.event.ListDataListener;

/**
 * The columns that can be added to the current query.
 */
public interface IAvailableColumnsList
{
  /**
   * Adds a list data listener.
   */
  void addListDataListener(ListDataListener listener);

  /**
   * Removes a list data listener.
   */
  void removeListDataListener(ListDataListener listener);

  /**
   * Returns the display field at the given index.
   */
  IDisplayField get(int index);

  /**
   * Size.
   */
  int size();

  /**
   * Sets the model.
   */
  void setModel(IQuery query);

  /**
   * Sets the runtime.
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Index of.
   */
  int indexOf(IDisplayField field);

  /**
   * Returns a new DisplayField copied from the field at the index,
   * or null if the index is out of range.
   */
  IDisplayField getMutable(int index);
}
