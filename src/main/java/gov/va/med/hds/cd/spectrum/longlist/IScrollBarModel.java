/*
 * Scroll bar range model that can also place its value directly.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.BoundedRangeModel;

public interface IScrollBarModel extends BoundedRangeModel, ILongListComponent
{
  public void setNewValue(int newValue);
}
