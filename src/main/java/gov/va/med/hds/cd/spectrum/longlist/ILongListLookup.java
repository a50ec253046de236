/*
 * Public face of the lookup panel: it sets the buffer model, reads the chosen value and sizes the
 * list cells.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public interface ILongListLookup extends ILongListComponent
{
   
  public void setModel(IBufferModel model);
  public Object getSelectedValue();
  public IBufferModel getModel();
  public void setPrototypeCellValue(Object value);
  
  public int getFixedCellHeight();
  public int getFixedCellWidth();
  public void setFixedCellHeight(int height);
  public void setFixedCellWidth(int width);
}
