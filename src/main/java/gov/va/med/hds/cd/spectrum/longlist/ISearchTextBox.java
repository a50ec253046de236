/*
 * Text entry part of the lookup, exposing its text, caret and focus so the panel can fill and
 * select it.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.text.Caret;

public interface ISearchTextBox extends ILongListComponent
{
  public int getTimerTime();
  public void setTimerTime(int timerTime);
  
  public String getText();
  public void setText(String text);
  
  public Caret getCaret();  
  
  public boolean isFocusOwner();
  public boolean requestFocusInWindow();
 
}
