package gov.va.med.hds.querytool;

/**
 * An event of a query run.
 */
public interface IRunEvent
{
  /**
   * Returns the event ID.
   */
  int getEventID();

  /**
   * Sets the event ID.
   */
  void setEventID(int eventID);
}
