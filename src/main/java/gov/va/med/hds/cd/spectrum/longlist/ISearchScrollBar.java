/*
 * Scroll bar part of the lookup; TOP, MIDDLE and BOTTOM are thumb values passed to setNewValue.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public interface ISearchScrollBar extends ILongListComponent, IFocusable
{
  public static final int TOP = 0;
  public static final int MIDDLE = 50;
  public static final int BOTTOM = 90;
  
  public void setNewValue(int newValue);
}
