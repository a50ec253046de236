/*
 * A divider component for a MultiSplitPane that follows the pane's orientation and lets the user
 * drag it with the mouse. One MouseHandler listens on the divider, on the pane and on the UI's
 * hidden divider. A press creates a DragController, or a VerticalDragController for vertical
 * splits, which works out an allowed range from the neighbouring components' minimum sizes and the
 * pane insets. Drag and release positions, turned into pane coordinates, are clamped to that range
 * and passed to the BasicMultiSplitPaneUI. startDragging is called there before any dragDividerTo
 * or finishDraggingTo.
 */
package gov.va.med.hds.cd.spectrum.plaf.basic;

import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This class can be used to represent the split pane divider.  It implements
 * a reasonable default behavior for novice users.  It can be trivially
 * subclassed to produce a more customized look.
 */

public class BasicMultiSplitPaneDivider extends Container implements PropertyChangeListener {

  /**
   * Thickness along the split axis; getPreferredSize uses it as the width for horizontal splits
   * and as the height for vertical ones.
   */
  protected int dividerSize = 0;

  // used in actual divider drawing
  protected Component hiddenDivider; 

  /**
   * Set by setBasicMultiSplitPaneUI from the UI, so the constructor must call that before reading
   * the orientation.
   */
  protected MultiSplitPane pane; 
  protected int orientation;

  protected JButton leftButton;
  protected JButton rightButton;

  /**
   * The same instance is added to and removed from every source, so the removals in
   * setBasicMultiSplitPaneUI match the earlier additions.
   */
  protected MouseHandler mouseHandler;
  /**
   * Non-null only between a press that started a valid drag and the next release; mousePressed
   * will not start a second drag while it is set.
   */
  protected DragController dragger;

  protected BasicMultiSplitPaneUI splitPaneUI;

  static final Cursor horizontalCursor =
      Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
  static final Cursor verticalCursor =
      Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
  static final Cursor defaultCursor =
      Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

  /**
   * Kept here because Container has no border of its own; getInsets and paintBorder read it.
   */
  private Border border;
  
  /**
   * The order matters: the UI call sets pane, and the orientation and cursor lines below read
   * pane.
   */
  public BasicMultiSplitPaneDivider(BasicMultiSplitPaneUI ui) {
    setBasicMultiSplitPaneUI(ui);
    setDividerSize(ui.getSplitPane().getDividerSize());
    orientation = pane.getOrientation();
    setCursor((orientation == JSplitPane.HORIZONTAL_SPLIT) ?
	      horizontalCursor : verticalCursor);
    setBackground(UIManager.getColor("SplitPane.background"));
  }


  /**
   * Detaches the handler and property listener from the old pane before attaching them to the new
   * pane, so a pane is never left driving a divider it no longer owns.
   */
  private void setBasicMultiSplitPaneUI(BasicMultiSplitPaneUI newUI) {
    if (pane != null) {
      pane.removePropertyChangeListener(this);
      if (mouseHandler != null) {
        pane.removeMouseListener(mouseHandler);
        pane.removeMouseMotionListener(mouseHandler);
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
        mouseHandler = null;
      }
    }
    splitPaneUI = newUI;
    if (newUI != null) {
      pane = newUI.getSplitPane();
      if (pane != null) {
        if (mouseHandler == null) {
          mouseHandler = new MouseHandler();
        }
        pane.addMouseListener(mouseHandler);
        pane.addMouseMotionListener(mouseHandler);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        pane.addPropertyChangeListener(this);
      }
    } else {
      pane = null;
    }
  }

  public BasicMultiSplitPaneUI getBasicSplitPaneUI() {
    return splitPaneUI;
  }

  public void setDividerSize(int newSize) {
    dividerSize = newSize;
  }
  
  public int getDividerSize() {
    return dividerSize;
  }
  
  public void setBorder(Border border) {
    Border        oldBorder = this.border;
    
    this.border = border;
  }
  
  public Border getBorder() {
    return border;
  }
  
  /**
   * With a border the insets come from it; otherwise the Container defaults apply.
   */
  public Insets getInsets() {
    Border        b = getBorder();
    
    if (b != null) {
      return b.getBorderInsets(this);
    }
    return super.getInsets();
  }

  /**
   * Only the split axis is sized. For example, size 5 gives 5x1 for a horizontal split and 1x5 for
   * a vertical one.
   */
  public Dimension getPreferredSize() {
     if(orientation == JSplitPane.HORIZONTAL_SPLIT)
        return new Dimension(getDividerSize(), 1);
     return new Dimension(1, getDividerSize());
   }
   
  public Dimension getMinimumSize() { return getPreferredSize(); }

  public void propertyChange(PropertyChangeEvent e) {

    // Only orientation changes on the owning pane matter; the cursor and layout are refreshed, but
    // a drag already under way keeps its controller type.
    if (e.getSource() == pane) {
      String changeName = e.getPropertyName();
    
      if (changeName.equals(JSplitPane.ORIENTATION_PROPERTY)) {
	orientation = pane.getOrientation();
	setCursor((orientation == JSplitPane.HORIZONTAL_SPLIT) ?
		  horizontalCursor : verticalCursor);
	invalidate();
	validate();
      }
    }
  }

  /**
   * The border is drawn after the children, so it sits on top of them.
   */
  public void paint(Graphics g) {
    super.paint(g);
    paintBorder(g);
  }
  
  protected void paintBorder(Graphics g) {
    Border        border = getBorder();
                     
    if (border != null) {
      Dimension       size = getSize();
      
      border.paintBorder(this, g, 0, 0, size.width, size.height);
    }
  }
  
  protected void prepareForDragging() {
    splitPaneUI.startDragging(this);
  }
  
  protected void dragDividerTo(int location) {
    splitPaneUI.dragDividerTo(this, location);
  }
  
  protected void finishDraggingTo(int location) {
    splitPaneUI.finishDraggingTo(this, location);
  }
  
  // Watches for mouse events in the divider and in the pane containing
  // the divider.
  protected class MouseHandler extends MouseAdapter
    implements MouseMotionListener {
  
    public void mousePressed(MouseEvent e) {
      // A press starts a drag only when it lands on the divider or the pane, when no drag is
      // running and when the pane is enabled.
      if ((e.getSource() == BasicMultiSplitPaneDivider.this ||
          e.getSource() == pane) &&
          dragger == null &&
          pane.isEnabled()) {
        
        // Clear out the old hiddenDivider cache.
        Component newHiddenDivider = splitPaneUI.getHiddenDivider();
        // Moves the listeners to the UI's current hidden divider, so drag and release events over
        // it still reach this handler.
        if (hiddenDivider != newHiddenDivider) {
          if (hiddenDivider != null) {
            hiddenDivider.removeMouseListener(this);
            hiddenDivider.removeMouseMotionListener(this);
          }
          hiddenDivider = newHiddenDivider;
          if (hiddenDivider != null) {
            hiddenDivider.addMouseMotionListener(this);
            hiddenDivider.addMouseListener(this);
          }
        }
        // A drag needs more than one child, so there is a component on each side.
        if (pane.getComponentCount() > 1) {
          if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            dragger = new DragController(e);
          }
          else {
            dragger = new VerticalDragController(e);
          }
          // isValid is false when maxX is not positive, for example when the press lay outside the
          // divider or when there is no room to move.
          if (dragger != null && !dragger.isValid()) {
            dragger = null;
          }
          else {
            prepareForDragging();
            dragger.continueDrag(e);
          }
        }
        // Consumed even when no drag starts, so the press on the divider or pane goes no further.
        e.consume();
      }
    } // End MousePressed

    public void mouseReleased(MouseEvent e) {
      // Positions are put into pane coordinates: a press at x 3 on a divider located at x 120
      // gives 123. A hidden-divider event likewise adds that component's location.
      if (dragger != null) {
        if (e.getSource() == pane) {
          dragger.completeDrag(e.getX(), e.getY());
        }
        else if (e.getSource() == BasicMultiSplitPaneDivider.this) {
          Point ourLoc = getLocation();
          dragger.completeDrag(e.getX() + ourLoc.x, e.getY() + ourLoc.y);
        }
        else if (e.getSource() == hiddenDivider) {
          Point hDividerLoc = hiddenDivider.getLocation();
          int ourX = e.getX() + hDividerLoc.x;
          int ourY = e.getY() + hDividerLoc.y;
          dragger.completeDrag(ourX, ourY);
        }
        // Cleared after any release during a drag, so the next press can start a new one.
        dragger = null;
        e.consume();
      }
    } // End MouseReleased

    // MouseMotionListener

    public void mouseDragged(MouseEvent e) {
      // Uses the same coordinate conversion as mouseReleased, but calls continueDrag, which only
      // moves the divider during the drag.
      if (dragger != null) {
        if (e.getSource() == pane) {
          dragger.continueDrag(e.getX(), e.getY());
        }
        else if (e.getSource() == BasicMultiSplitPaneDivider.this) {
          Point ourLoc = getLocation();
          dragger.continueDrag(e.getX() + ourLoc.x, e.getY() + ourLoc.y);
        }
        else if (e.getSource() == hiddenDivider) {
          Point hDividerLoc = hiddenDivider.getLocation();
          int ourX = e.getX() + hDividerLoc.x;
          int ourY = e.getY() + hDividerLoc.y;
          dragger.continueDrag(ourX, ourY);
        }
        e.consume();
      }
    }

    public void mouseMoved(MouseEvent e) {}
  } // End MouseHandler

  // Class which handles the actual dragging of the divider.  It is used for
  // horizontal orientations.

  protected class DragController {

    /**
     * Offset of the mouse from the divider's origin.
     */
    int offset;
    /**
     * initialX is the divider's position at press time, and minX and maxX bound its new position.
     * A maxX of -1 marks a drag that cannot start.
     */
    int initialX, maxX, minX;

    /**
     * Finds this divider among the pane's dividers to get its neighbours. If it is absent, maxX
     * stays 0 and isValid is false.
     */
    protected DragController(MouseEvent e) {
      Component[] dividers = pane.getDividers();
      int ourOffset = indexOfDivider(dividers);

      if (ourOffset != -1) {
        Component leftC = pane.getComponentPrecedingDivider(ourOffset);
        Component rightC = 
            pane.getComponentSucceedingDivider(ourOffset);
        initialX = getLocation().x;
        // When the divider is the event source, the mouse x is already relative to it. A pane x
        // has the divider's x taken off instead.
        if (e.getSource() == BasicMultiSplitPaneDivider.this) {
          offset = e.getX();
        }
        else {
          offset = e.getX() - initialX;
        }
        // A missing neighbour or a press point outside -1 up to the divider width makes the drag
        // invalid.
        if (leftC == null || rightC == null ||
            offset < -1 || offset >= getSize().width) {
          maxX = -1;
        }
        else {
          maxX = 0;
          Insets paneInsets = null;

          paneInsets = pane.getInsets();
          
          // Min and max x location
          if(leftC.isVisible()) {
            // Example: a visible left component with a minimum width of 80 and a left inset of 2
            // gives minX 82. A hidden left component lets the divider go to 0.
            minX = leftC.getMinimumSize().width;
            if(paneInsets != null)
              minX += paneInsets.left;
          }
          else
            minX = 0;
          if(rightC.isVisible()) {
            // Example: pane width 400, divider width 5, right inset 2 and a right component
            // minimum of 50 give maxX 400-(5+2+50)=343. Math.max keeps it from going negative.
            maxX = Math.max(0, pane.getSize().width -
                            (getSize().width +
                             ((paneInsets != null) ? paneInsets.right : 0)
                             + rightC.getMinimumSize().width));
          }
          else
            maxX = Math.max(0, pane.getSize().width -
                            (getSize().width +
                             ((paneInsets != null) ? paneInsets.right : 0)));
          // If the neighbours cannot both fit, both bounds become 0, so isValid rejects the drag.
          if(maxX < minX)
            maxX = minX = 0;
        }
      }
    }
    /**
     * Returns the index of this divider in the given array, or -1 if
     * it is not there.
     */
    protected int indexOfDivider(Component[] dividers) {
      int ourOffset = -1;
      for (int i = 0; i < dividers.length; i++) {
        if (dividers[i] == BasicMultiSplitPaneDivider.this) {
          ourOffset = i;
          break;
        }
      }
      return ourOffset;
    }

    protected boolean isValid() {
      return (maxX > 0);
    }

    protected int positionForMouseEvent(MouseEvent e) {
      int newX;
      if(e.getSource() == BasicMultiSplitPaneDivider.this)
        newX = e.getX() + getLocation().x;
      else
        newX = e.getX();
      // Subtracts the grab offset and clamps. With offset 2 and range 82..343, pane x 200 gives
      // 198, and pane x 400 gives 343.
      newX = Math.min(maxX, Math.max(minX, newX - offset));
      return newX;
    }
    
    /**
     * Expects x already in pane coordinates and ignores y; the vertical subclass swaps which one
     * is used.
     */
    protected int getNeededLocation(int x, int y) {
      int newX = Math.min(maxX, Math.max(minX, x - offset));
      return newX; 
    }

    /**
     * During a drag this only tells the UI the new position; completeDrag hands the final position
     * to finishDraggingTo.
     */
    protected void continueDrag(int newX, int newY) {
      dragDividerTo(getNeededLocation(newX, newY));
    }

    protected void continueDrag(MouseEvent e) {
      dragDividerTo(positionForMouseEvent(e));
    }
    
    protected void completeDrag(int x, int y) {
      finishDraggingTo(getNeededLocation(x, y));
    }
    
    protected void completeDrag(MouseEvent e) {
      finishDraggingTo(positionForMouseEvent(e));
    }
  }

  /**
   * Class that does the actual work when a vertical orientation is used.
   */
  protected class VerticalDragController extends DragController {
    /**
     * super(e) first does the horizontal calculation; when the divider is found, this block
     * overwrites the same fields with y-based values.
     */
    protected VerticalDragController(MouseEvent e) {
      super(e);
      Component[] dividers = pane.getDividers();
      int ourOffset = indexOfDivider(dividers);

      if (ourOffset != -1) {
        Component leftC = pane.getComponentPrecedingDivider
                          (ourOffset);
        Component rightC = pane.
                             getComponentSucceedingDivider(ourOffset);
        // In this subclass, initialX, minX and maxX hold y values: the divider's top and the
        // allowed vertical range.
        initialX = getLocation().y;
        if (e.getSource() == BasicMultiSplitPaneDivider.this) {
          offset = e.getY();
        }
        else {
          offset = e.getY() - initialX;
        }
        if (leftC == null || rightC == null ||
            offset < -1 || offset >= getSize().height) {
          maxX = -1;
        }
        else {
          maxX = 0;
          Insets paneInsets;

          paneInsets = pane.getInsets();
      
          // Min and max y location
          if(leftC.isVisible()) {
            // Like the horizontal case, but it uses heights and the top and bottom insets. For
            // example, pane height 300, divider 5, bottom inset 0 and a lower component minimum of
            // 40 give maxX 255.
            minX = leftC.getMinimumSize().height;
            if(paneInsets != null)
              minX += paneInsets.top;
          }
          else
            minX = 0;
          if(rightC.isVisible()) {
            maxX = Math.max(0, pane.getSize().height -
                            (getSize().height +
                             ((paneInsets != null) ? paneInsets.bottom : 0)
                             + rightC.getMinimumSize().height));
          }
          else
            maxX = Math.max(0, pane.getSize().height -
                            (getSize().height +
                             ((paneInsets != null) ? paneInsets.bottom : 0)));
          if(maxX < minX)
            maxX = minX = 0;
        }

      
      }
    }

    /**
     * x is ignored; y, less the grab offset, is clamped to the vertical range.
     */
    protected int getNeededLocation(int x, int y) {
        int newY =  Math.min(maxX, Math.max(minX, y - offset)); ;
        return newY;
    }
    
    /**
     * A y from the divider has the divider's top added, to put it in pane coordinates, before the
     * offset is subtracted and the result clamped.
     */
    protected int positionForMouseEvent(MouseEvent e) {
      int newY;
      if(e.getSource() == BasicMultiSplitPaneDivider.this)
        newY = e.getY() + getLocation().y;
      else
        newY = e.getY();
      newY = Math.min(maxX, Math.max(minX, newY - offset));
      return newY;
    }
  }

} // End BasicMultiSplitPaneDivider
