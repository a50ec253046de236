package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * Event object used by query list model and listener.
 *
 */
public class QueryListEvent extends EventObject
  implements IQueryListEvent
{
  /**
   * With the one-argument constructor, every field is 0 until set.
   */
  private int eventID;
  /**
   * No ordering between fromIndex and toIndex is enforced.
   */
  private int fromIndex;
  private int toIndex;

  public QueryListEvent(Object source)
  {
    super(source);
  }

  public QueryListEvent(Object source, int eventID,
      int fromIndex, int toIndex)
  {
    super(source);
    this.eventID = eventID;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  /**
   * Returns the event ID.
   */
  public int getEventID()
  {
    return eventID;
  }

  /**
   * Sets the event ID.
   */
  public void setEventID(int eventID)
  {
    this.eventID = eventID;
  }

  /**
   * Returns the first affected index.
   */
  public int getFromIndex()
  {
    return fromIndex;
  }

  /**
   * Sets the first affected index.
   */
  public void setFromIndex(int index)
  {
    fromIndex = index;
  }

  /**
   * Returns the last affected index.
   */
  public int getToIndex()
  {
    return toIndex;
  }

  /**
   * Sets the last affected index.
   */
  public void setToIndex(int index)
  {
    toIndex = index;
  }
}
