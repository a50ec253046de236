/*
 * Scroll bar model whose value does not follow the user's drag: setValue only compares the
 * requested value with the current one and turns the difference into a numbered navigation event
 * for long list listeners. The thumb position is set separately through setNewValue, which
 * notifies change listeners. The range is fixed at 0 to 100 with an extent of 10, and the setters
 * for these ignore their arguments.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ScrollBarModel implements IScrollBarModel
{
  private EventListenerList listenerList = new EventListenerList();

  /**
   * Starts mid-range; only setNewValue changes it.
   */
  private int value = 50;
  private boolean adjusting = false;
  private int maxValue = 100;
  private int minValue = 0;
  private int extent = 10;
  /**
   * -1 means no deferred value.
   */
  private int tempNewValue = -1;

  public int getMinimum() 
  {
    return minValue;
  }
  
  public void setMinimum(int newMinimum) {}
  
  public int getMaximum() 
  {
    return maxValue;
  }
  
  public void setMaximum(int newMaximum) {}
  
  public int getValue() 
  {
    return value;
  } 
  
  /**
   * The checks run in order, so single steps win. From 50, a request for 49 fires up (1) and 51
   * fires down (2). 90, which is maxValue minus extent, fires bottom (6), and 0 fires top (5).
   * Other lower or higher values fire page up (3) or page down (4). From 1, a request for 0
   * therefore counts as one step up, and an equal value fires nothing.
   */
  public void setValue(int newValue) 
  {
    // While adjusting, only the latest value is kept, and it is acted on when adjusting ends.
    if (adjusting)
    {
      tempNewValue = newValue;
      return;
    }
    
    if (newValue + 1 == value)
    {
      //single up
      fireListEvent(1);
    }
    else if (newValue - 1 == value)
    {
      //single down
      fireListEvent(2);
    }
    else if (newValue == (maxValue - extent))
    {
      //bottom
      fireListEvent(6);
    }
    else if (newValue == (minValue))
    {
      //top
      fireListEvent(5);
    }
    else if (newValue < value - 1)
    {
      //page up
      fireListEvent(3);
    }
    else if (newValue > value + 1)
    {      
      //page down
      fireListEvent(4);
    }
  }
  
  public void setValueIsAdjusting(boolean b) 
  {
    adjusting = b;
    if (!adjusting && tempNewValue != -1)
    {
      setValue(tempNewValue);
      tempNewValue = -1;
    }
  } 
  
  public boolean getValueIsAdjusting() 
  {
    return adjusting;
  } 
  
  public int getExtent()
  {
    return extent;
  }
  
  public void setExtent(int newExtent) {}
  
  /**
   * Only value and adjusting are used. Adjusting is applied first, so a true flag defers this
   * value, and a false one first flushes any earlier deferred value.
   */
  public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) 
  {
      setValueIsAdjusting(adjusting);
      setValue(value);
  }
  
  public void addChangeListener(ChangeListener x) 
  { 
    listenerList.add(ChangeListener.class, x); 
  } 
  public void removeChangeListener(ChangeListener x)
  { 
    listenerList.remove(ChangeListener.class, x); 
  }
  public void addLongListListener(ILongListComponentListener listener) 
  { 
    listenerList.add(ILongListComponentListener.class, listener); 
  }  
  public void removeLongListListener(ILongListComponentListener listener)
  { 
    listenerList.remove(ILongListComponentListener.class, listener); 
  }  
  
  private void fireListEvent(int eventID)
  {
    if (listenerList.getListenerCount(ILongListComponentListener.class) > 0)
    {
      ILongListEvent event = new LongListEvent(this);
      event.setID(eventID);
      
      ILongListComponentListener[] listeners =
      (ILongListComponentListener[]) listenerList.getListeners(
      ILongListComponentListener.class);
    
      for (int i = 0; i < listeners.length; i++)
      {
        listeners[i].actionPerformed(event);
      }
    }  
  }
  
  private void fireChangeEvent()
  {
    if (listenerList.getListenerCount(ChangeListener.class) > 0)
    {
      ChangeEvent event = new ChangeEvent(this);
      ChangeListener[] listeners = (ChangeListener[])
      listenerList.getListeners(ChangeListener.class);
      
      for (int i = 0; i < listeners.length; i++)
      {
        listeners[i].stateChanged(event);
      }
    }
  }
  
  //used by LongListLookup
  public void setNewValue(int newValue)
  {
    // Moves the thumb without firing the navigation events that setValue would.
    value = newValue;
    fireChangeEvent();
  }
}
