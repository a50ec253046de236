/*
 * A single-selection JList that turns mouse input into numbered long list events. Wheel movement
 * becomes row up (1) or down (2). A left-button release selects the row under the pointer and
 * fires clicked (9), or selected (8) with the value on a double click. getVisibleRowSize works out
 * how many whole rows fit from the height and the fixed cell height.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class SearchList extends JList implements ISearchList
{  
  public SearchList(ListModel dataModel)
  {
    super(dataModel);
    init();
  }
  
  public SearchList()
  {
    init();
  }
  
  private void init()
  {
    addMouseWheelListener(
    new MouseWheelListener()
    {
      public void mouseWheelMoved(MouseWheelEvent e)
      {
        // Only the sign of the rotation counts, so each wheel event moves one row however far the
        // wheel turns.
        fireMouseMove(e);
      }
    });
    
    // Calls the superclass directly because this class's own setSelectionMode override ignores its
    // argument.
    super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e){}
      
      public void mousePressed(MouseEvent e){}
      
      public void mouseEntered(MouseEvent e){}
      public void mouseExited(MouseEvent e){}
      
      public void mouseReleased(MouseEvent e)
      {
        fireMouseClick(e);
      }
    });    
	
	// A prototype value gives the list a fixed cell height and width, which getVisibleRowSize
	// relies on.
	setPrototypeCellValue("test TEXT");
  }
  
  private void fireMouseClick(MouseEvent e)
  {
    // Only the left button acts, and it acts on release.
    if (e.getButton() == MouseEvent.BUTTON1)
    {
      // JList returns -1 only when the list is empty; otherwise it returns the nearest row, so a
      // release below the last row selects that row.
      int pos = locationToIndex(e.getPoint());
      if (pos > -1)
      {
        setSelectedIndex(pos);
        
        // Only a click count of exactly 2 selects; a third click counts as a plain click (9).
        if (e.getClickCount() == 2)
        {
          // double click selects the value
          fireEvent(8, getSelectedValue());
        }
        else
        {
          fireEvent(9, null);                 
        }
      }   
    }   
  }

  private void fireMouseMove(MouseWheelEvent e)
  {
    if (e.getWheelRotation() > 0)
    {
      fireEvent(2, null);
    }
    else if (e.getWheelRotation() < 0)
    {
      fireEvent(1, null);
    }
  }
  
  private void fireEvent(int eventID, Object parameter)
  {
    // Creates the event only when long list listeners are registered in the inherited listener
    // list.
    if (listenerList.getListenerCount(ILongListComponentListener.class) > 0)
    {
      ILongListEvent e = new LongListEvent(this);
      e.setID(eventID);
      e.setParameter(parameter);

      ILongListComponentListener[] listeners = (ILongListComponentListener[])
       (ILongListComponentListener[]) listenerList.getListeners(ILongListComponentListener.class);

      for (int i = 0; i < listeners.length; i++)
      {
        listeners[i].actionPerformed(e);
      }
    }
  }  
  
  /**
   * Counts whole rows only: a height of 95 with a cell height of 18 gives 5. A zero height before
   * layout, or no fixed cell height, gives the minimum of 1.
   */
  public int getVisibleRowSize()
  {    
    int result = 1;
    
    if (getFixedCellHeight() > 0)
    {
      result = getHeight()/getFixedCellHeight();
    }
    
    if (result < 1)
    {
      result = 1;
    }
    
    return result;
  }  
  
  public void addLongListListener(ILongListComponentListener listener) 
  { 
    listenerList.add(ILongListComponentListener.class, listener); 
  }  
  public void removeLongListListener(ILongListComponentListener listener)
  { 
    listenerList.remove(ILongListComponentListener.class, listener); 
  }
  
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("SearchList");
    SearchList searchList = new SearchList();
    
    searchList.addLongListListener(   
    new ILongListComponentListener()
    {
      public void actionPerformed(ILongListEvent e)
      {
        System.out.println(e.getID());
        System.out.println(e.getParameter());
      }
      
    });
        
    DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel();
    model.addElement(new String("line 1"));
    model.addElement(new String("String 2"));
    
    searchList.setModel(model);
    
    frame.getContentPane().add(searchList);
    
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();
  }
  
  public int getSelectedRow()
  {
    // -1 when nothing is selected.
    return getSelectedIndex();
  }
  
  public void setSelectedRow(int row)
  {
      setSelectedIndex(row);  
  }
  
  /**
   * Both overrides ignore their arguments, keeping the single-selection mode set in init.
   */
  public void setSelectionMode(int selectionMode) {}
  public void setSelectionModel(ListSelectionModel selectionModel) {} 
}
