/*
 * Carries an integer event ID and an array of soft list items, filled either through the
 * three-argument constructor or through the setters after a source-only construction.
 */
package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * Event object for firing query collection events.
 *
 */
public class QueryCollectionEvent extends EventObject
  implements IQueryCollectionEvent
{
  private int eventID;
  private ISoftListItem[] items;

  /**
   * Leaves eventID at 0 and items null until the setters are called.
   */
  public QueryCollectionEvent(Object source)
  {
    super(source);
  }

  public QueryCollectionEvent(Object source, int eventID,
                              ISoftListItem[] items)
  {
    super(source);
    this.eventID = eventID;
    // Stores the caller's array itself, not a copy.
    this.items = items;
  }

  public void setEventID(int eventID)
  {
    this.eventID = eventID;
  }

  public int getEventID()
  {
    return eventID;
  }

  public void setItems(ISoftListItem[] items)
  {
    this.items = items;
  }

  public ISoftListItem[] getItems()
  {
    return items;
  }

}
