/*
 * A text field that turns keystrokes and mouse wheel motion into numbered long-list events for
 * registered ILongListComponentListener objects. Navigation keys and the wheel fire their events
 * at once, and the navigation keys also cancel any pending search. Other keys restart a
 * single-shot 500 ms Swing timer. When typing pauses that long, the timer fires event 7 carrying
 * the current text. Input goes into a PlainDocument filtered by a GenericDocumentFilter built with
 * 80, and main shows the field in a frame that prints each event's ID and parameter.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

/**
 * @exclude
 */
public class SearchTextBox extends JTextField implements ISearchTextBox {
  
  /**
   * Single-shot after init: typing restarts it and navigation keys stop it, so only the last pause
   * in typing produces a search event.
   */
  private javax.swing.Timer timer;
  /**
   * Only read and written by the accessors; init gives the timer its 500 ms delay directly.
   */
  private int timerTime;
  
  /**
   * javax.swing.Timer calls this on the event dispatch thread, so the search event reaches
   * listeners on that thread.
   */
  private ActionListener timerListener = new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      fireSearchEvent(e);
    }
  };
  
  
  public SearchTextBox() {
    super();
    init();
  }

  
  public SearchTextBox(String str) {
    super(str);
    init();
  }
  
  
  public static void main (String args[])
  {
    javax.swing.JFrame f = new javax.swing.JFrame("SearchTextBox");
    gov.va.med.hds.cd.spectrum.longlist.SearchTextBox sb = new gov.va.med.hds.cd.spectrum.longlist.SearchTextBox();
    sb.setText("test...");
    sb.addLongListListener(new ILongListComponentListener()
    {
      public void actionPerformed(ILongListEvent le)
      {
        System.out.println(le.getID());
        System.out.println(le.getParameter());
      }
    });
    f.getContentPane().add(sb);
    f.pack();
    f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    f.show();
  }
  
  
  private void init() {
    PlainDocument doc = new javax.swing.text.PlainDocument();
    doc.setDocumentFilter(new GenericDocumentFilter(80));
    this.setDocument(doc);
    
    // Repeats are turned off so each restart yields exactly one expiry; the stop keeps it idle
    // until the first typed key.
    this.timer = new javax.swing.Timer(500, this.timerListener);
    this.timer.stop();
    this.timer.setRepeats(false);
    
    super.addMouseWheelListener(new MouseWheelListener()
    {
      public void mouseWheelMoved(MouseWheelEvent e)
      {
        // Positive rotation fires ID 2, the same as the down arrow; zero or negative rotation
        // fires ID 1, the same as the up arrow.
        if (!e.isConsumed())
        {
          if (e.getWheelRotation() > 0)
          {
            fireEvent(2, null);
          }
          else
          {
            fireEvent(1, null);
          }
        }
      }
    });
  }
  
  
  /**
   * Handles the navigation keys before the default key processing;
   * any other key restarts the search timer.
   */
  protected void processKeyEvent(KeyEvent e) {
    // Only key presses are handled, and never with Alt held, so Alt shortcuts and key releases
    // pass straight to the default processing.
    if (e.getID() == e.KEY_PRESSED && !e.isConsumed() && !e.isAltDown()) {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_UP: {
          e.consume();
          this.timer.stop();
          fireEvent(1, null);
          break;
        }
        case KeyEvent.VK_DOWN: {
          e.consume();
          this.timer.stop();
          fireEvent(2, null);
          break;
        }
        case KeyEvent.VK_ENTER: {
          e.consume();
          this.timer.stop();
          fireEvent(8, null);
          break;
        }
        case KeyEvent.VK_PAGE_UP: {
          e.consume();
          this.timer.stop();
          fireEvent(3, null);
          break;
        }
        case KeyEvent.VK_PAGE_DOWN: {
          e.consume();
          this.timer.stop();
          fireEvent(4, null);
          break;
        }
        
        case KeyEvent.VK_HOME: {
          // Exact equality means only Ctrl may be held: Ctrl+Shift+Home fires nothing. Plain Home
          // neither fires nor restarts the timer, and just moves the caret.
          if (e.getModifiers() == e.CTRL_MASK) {
            e.consume();
            this.timer.stop();
            fireEvent(5, null);
          }
          break;
        }
        case KeyEvent.VK_END: {
          if (e.getModifiers() == e.CTRL_MASK) {
            e.consume();
            this.timer.stop();
            fireEvent(6, null);
          }
          break;
        }
        // Caret moves cancel a pending search but are not consumed, so the caret still moves.
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_LEFT: {
          this.timer.stop();
          break;
        }
        case KeyEvent.VK_SHIFT: {
          break;
        }
        case KeyEvent.VK_TAB: {
          if (e.isShiftDown()) {
            this.transferFocusBackward();
          } else {
            this.transferFocus();
          }
          break;
        }
        // Any other key, including typed characters and Backspace, pushes the search back a full
        // 500 ms.
        default: {
          this.timer.restart();
        }
      }
    }
    // Always reached. Consumed events skip the default key bindings, so the navigation keys don't
    // also edit or move the caret.
    super.processKeyEvent(e);
  }
  
  
  private void fireSearchEvent(ActionEvent e) {
    fireEvent(7, this.getText());
  }
  
  
  /**
   * One event object is built and handed to every registered listener in turn. With no listeners
   * it is built and dropped.
   */
  private void fireEvent(int eventID, Object parameter) {
    ILongListEvent evt = new LongListEvent(this);
    evt.setID(eventID);
    evt.setParameter(parameter);
    if (listenerList.getListenerCount(ILongListComponentListener.class) > 0) {
      ILongListComponentListener[] longListListeners = (ILongListComponentListener[]) listenerList.getListeners(ILongListComponentListener.class);
      for (int i = 0; i < longListListeners.length; i++) {
        longListListeners[i].actionPerformed(evt);
      }
    }
  }
  
  
  public void addLongListListener(ILongListComponentListener l) {
    listenerList.add(ILongListComponentListener.class, l);
  };
  
  
  public void removeLongListListener(ILongListComponentListener l) {
    listenerList.remove(ILongListComponentListener.class, l);
  };
  
  
  public int getTimerTime() { return this.timerTime;}
  public void setTimerTime(int timerTime) {this.timerTime = timerTime;}
}
