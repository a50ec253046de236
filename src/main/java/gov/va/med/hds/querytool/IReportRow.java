package gov.va.med.hds.querytool;

/**
 * A row of the report results.
 */
public interface IReportRow
{
  /**
   * Return a single item with the passed index within the report.
   * The size of the report may vary but the size of all the reports
   * of a query must be the same.
   * @param index the index of the item
   * @return the object at the index.
   */
  Object getItem(int index);

  /**
   * Set the data for the row.
   * @param o the data
   */
  void setRowID(Object o);

  /**
   * Get the data for the row.
   * @return the data
   */
  Object getRowID();

  /**
   * Add an item to the row. This method should only be called
   * by specific reportRow builders.
   * @param item the item to add
   */
  void addItem(Object item);

  /**
   * Return the size of the items.
   * @return the size
   */
  int itemSize();
}
