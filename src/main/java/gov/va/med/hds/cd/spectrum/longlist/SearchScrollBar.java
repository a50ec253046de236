/*
 * A Swing scroll bar that reports scrolling to long-list listeners. Mouse-wheel turns become
 * events with ID 2 for a positive rotation and ID 1 for a negative one, sent to the listeners held
 * by the bar. Each listener is also handed to the installed ScrollBarModel, and setNewValue passes
 * values on to that model. A main method shows the bar in a frame and prints each event's ID and
 * parameter.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JFrame;
import javax.swing.JScrollBar;

public class SearchScrollBar extends JScrollBar implements ISearchScrollBar
{
  /**
   * Created during field initialisation, before any constructor body runs, so init always finds
   * it; each bar gets its own model.
   */
  private IScrollBarModel scrollBarModel = new ScrollBarModel();

  public SearchScrollBar(int orientation, int value, int extent, int min, int max)
  {
    super(orientation, value, extent, min, max);
    init();
  }
  
  public SearchScrollBar(int orientation) 
  {
    super(orientation);
    init();
  }
  
  public SearchScrollBar() 
  {
    init();
  }
  
  private void init()
  {
    // Every constructor replaces the model, so range values given to super are replaced by
    // ScrollBarModel's fixed range.
    setModel(scrollBarModel);
    super.addMouseWheelListener(    
    new MouseWheelListener() 
    {
      public void mouseWheelMoved(MouseWheelEvent e) 
      {
        // Wheel events already consumed elsewhere are skipped.
        if (!e.isConsumed()) 
        {
          // Only the sign of the rotation matters: a rotation of 3 still fires a single ID 2
          // event, and a rotation of 0 fires nothing.
          if (e.getWheelRotation() > 0)
          {
            fireEvent(2);
          }
          else if (e.getWheelRotation() < 0)
          {
            fireEvent(1);
          }
        }
      }
    });
  }
  
  private void fireEvent(int eventID)
  {
    // A new event is built on every call and sent synchronously on the thread that delivered the
    // wheel event.
    ILongListEvent event = new LongListEvent(this);
    event.setID(eventID);  
    
    // When no listener is registered, the array lookup and the loop are skipped.
    if (listenerList.getListenerCount(ILongListComponentListener.class) > 0)
    {
      ILongListComponentListener[] listeners =
        (ILongListComponentListener[]) listenerList.getListeners(
      ILongListComponentListener.class);
      
      for (int i = 0; i < listeners.length; i++)
      {
        listeners[i].actionPerformed(event);
      }
    }
  }
  
  public void addLongListListener(ILongListComponentListener listener) 
  { 
    // The listener is added to both the bar (for the wheel) and the model (for thumb and arrow
    // moves). Removal must do the same.
    listenerList.add(ILongListComponentListener.class, listener);
    scrollBarModel.addLongListListener(listener);
  }  
  public void removeLongListListener(ILongListComponentListener listener)
  { 
    // EventListenerList ignores removal of a listener that was never added.
    listenerList.remove(ILongListComponentListener.class, listener); 
    scrollBarModel.removeLongListListener(listener);
  }
  
  
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("SearchScrollBar");
    
    SearchScrollBar searchScrollBar = new SearchScrollBar();
    
    searchScrollBar.addLongListListener(
    new ILongListComponentListener()
    {
      public void actionPerformed(ILongListEvent e)
      {
        System.out.println(e.getID());
        System.out.println(e.getParameter());
      }
    });
      
    frame.getContentPane().add(searchScrollBar);
    
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();
    
    
  }
  
  //used by LongListLookup
  public void setNewValue(int newValue)
  {
    // The bar's own value is not set here; the model handles it.
    scrollBarModel.setNewValue(newValue);
  }
}
