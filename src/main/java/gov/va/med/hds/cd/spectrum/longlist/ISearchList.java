/*
 * List part of the lookup: it shows a ListModel, reports how many rows fit, and gets or sets the
 * single selected row and the cell sizes.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.ListModel;

public interface ISearchList extends ILongListComponent, IFocusable
{
  public void setModel(ListModel model);
  public int getVisibleRowSize();
  public int getSelectedRow();
  public void setSelectedRow(int row);
  public Object getSelectedValue();
  
  public void setPrototypeCellValue(Object value);
  
  public int getFixedCellHeight();
  public int getFixedCellWidth();
  public void setFixedCellHeight(int height);
  public void setFixedCellWidth(int width);
}
