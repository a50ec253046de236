package gov.va.med.hds.cd.spectrum.sorttable;

import javax.swing.table.TableModel;

/**
 * Defines the methods needed by a TableModel used within a SortTable.
 */
public interface SortTableModel extends TableModel {
  /**
   * Reports whether the given column may be sorted.
   */
  public boolean isSortable(int column);

  /**
   * Reorders the rows by the given column; ascending false means descending order.
   */
  public void sortColumn(int column, boolean ascending);
}
