/*
 * A Swing table model that also says which columns can be sorted and sorts one up or down.
 */
package gov.va.med.hds.cd.spectrum.jsorttable;

import javax.swing.table.TableModel;

public interface SortTableModel extends TableModel {
  public boolean isSortable(int col);
  public void sortColumn(int col, boolean ascending);
}
