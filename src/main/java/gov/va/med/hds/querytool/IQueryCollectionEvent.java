package gov.va.med.hds.querytool;

/**
 * A change of the query collection.
 */
public interface IQueryCollectionEvent
{
  /**
   * Sets the event i d.
   */
  void setEventID(int eventID);

  /**
   * Returns the event i d.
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
