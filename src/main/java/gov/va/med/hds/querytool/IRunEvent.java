package gov.va.med.hds.querytool;

/**
 * An event of a query run.
 */
public interface IRunEvent
{
  /**
   * Returns the event i d.
   */
  int getEventID();

  /**
   * Sets the event i d.
   */
  void setEventID(int eventID);
}
