package gov.va.med.hds.querytool;

import javax.swing.event.ListDataListener;

/**
 * The ordered columns of a query.
 */
public interface IDisplayFieldList
{
  /**
   * Adds a display field.
   */
  boolean add(IDisplayField disp);

  /**
   * Adds a list data listener.
   */
  void addListDataListener(ListDataListener l);

  /**
   * Returns the display field at the given index.
   */
  IDisplayField get(int i);

  /**
   * Size.
   */
  int size();

  /**
   * Removes a list data listener.
   */
  void removeListDataListener(ListDataListener l);

  /**
   * Returns the position of the given field, or -1 if it is not in the list.
   */
  int contains(IDisplayField disp);

  /**
   * Clear all.
   */
  void clearAll();

  /**
   * Removes a display field.
   */
  boolean remove(IDisplayField field);

  /**
   * Removes the field at the given position.
   * @return The removed field, or null if the position is out of range.
   */
  IDisplayField removeAt(int position);

  /**
   * Index of.
   */
  int indexOf(IDisplayField item);

  /**
   * Moves the field at the given index one position up.
   */
  void moveUp(int index);

  /**
   * Moves the field at the given index one position down.
   */
  void moveDown(int index);
}
