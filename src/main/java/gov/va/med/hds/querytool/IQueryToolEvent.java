package gov.va.med.hds.querytool;

/**
 * An event of the query tool, sent to the pages.
 */
public interface IQueryToolEvent
{
  /**
   * Returns the event ID.
   */
  int getEventID();

  /**
   * Returns the query.
   */
  IQuery getQuery();

  /**
   * Returns the value.
   */
  IValue getValue();
}
