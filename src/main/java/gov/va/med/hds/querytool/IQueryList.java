package gov.va.med.hds.querytool;

import java.util.List;

/**
 * A list of queries kept as soft list items.
 */
public interface IQueryList
{
  /**
   * Removes the query item at the specified index, fires a data event after
   * removal.
   */
  void removeElementAt(int index) throws QueryListException;

  /**
   * Returns the numbers of elements in the list.
   */
  int getSize();

  /**
   * Adds a listener.
   */
  void addListener(IQueryListListener l);

  /**
   * Removes a listener.
   */
  void removeListener(IQueryListListener l);

  /**
   * Returns an unmodifiable list reference of the query items
   * in the list.
   */
  List getAsList();

  /**
   * Index of.
   */
  int indexOf(ISoftListItem item);

  /**
   * Constructs a ISoftListItem w/a SoftReference to the query and
   * adds it to this collection.
   * @throws QueryListException If an equal item already exists in the collection.
   */
  void addElement(IQuery query) throws QueryListException;

  /**
   * Constructs a ISoftListItem w/a null SoftReference and adds
   * to this collection of elements.
   * @throws QueryListException If an equal item already exists in the collection.
   */
  void addElement(IQueryID queryID, String displayName) throws QueryListException;

  /**
   * Looks up the query in the list determined by its ID and if found
   * removes it and notifies the listeners.
   */
  void removeElement(IQuery query) throws QueryListException;

  /**
   * An ID not in the list is a no-op, and no event fires.
   */
  void removeElement(IQueryID queryID) throws QueryListException;

  /**
   * Removes a element.
   */
  void removeElement(ISoftListItem listItem) throws QueryListException;

  /**
   * Linear scan returning the first item whose ID matches.
   */
  int indexOf(IQueryID queryID);

  /**
   * Attempts to determine the query's index in the list
   * by matching its unique query ID.
   */
  int indexOf(IQuery query);

  /**
   * Index of.
   */
  int indexOf(String displayName);

  /**
   * Returns the item at.
   */
  ISoftListItem getItemAt(int index);
}
