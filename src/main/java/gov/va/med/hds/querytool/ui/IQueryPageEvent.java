package gov.va.med.hds.querytool.ui;

/**
 * A page change in the column chooser.
 */
public interface IQueryPageEvent
{
  /**
   * Returns the from index.
   */
  int getFromIndex();

  /**
   * Returns the to index.
   */
  int getToIndex();

  /**
   * Returns the event ID.
   */
  int getEventID();

  /**
   * Sets the event ID.
   */
  void setEventID(int eventID);

  /**
   * Sets the index array.
   */
  void setIndexArray(int[] array);

  /**
   * Returns the index array.
   */
  int[] getIndexArray();
}
