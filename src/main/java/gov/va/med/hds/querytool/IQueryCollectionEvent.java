package gov.va.med.hds.querytool;

/**
 * A change of the query collection.
 */
public interface IQueryCollectionEvent
{
  /**
   * Sets the event ID.
   */
  void setEventID(int eventID);

  /**
   * Returns the event ID.
   */
  int getEventID();

  /**
   * Sets the items.
   */
  void setItems(ISoftListItem[] items);

  /**
   * Returns the items.
   */
  ISoftListItem[] getItems();
}
