package gov.va.med.hds.querytool;

/**
 * A change of a query list.
 */
public interface IQueryListEvent
{
  /**
   * Returns the event ID.
   */
  int getEventID();

  /**
   * Sets the event ID.
   */
  void setEventID(int eventID);

  /**
   * Returns the first affected index.
   */
  int getFromIndex();

  /**
   * Returns the last affected index.
   */
  int getToIndex();
}
