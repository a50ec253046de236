/*
 * Combines a text box, a scroll bar and a list into one lookup panel over an IBufferModel, which
 * also serves as the list's model. Each child reports user actions as numbered events to one
 * shared listener, which funnels them into fireComponentEvent. That method moves the selection
 * within the visible rows or asks the buffer model for more data. Changes from the buffer model
 * come back through the data and position listeners, which call updateThis to copy the selected
 * row into the text box and place the scroll thumb. Until setModel is given a non-null model,
 * events do nothing but move focus.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class LongListLookup extends JPanel implements ILongListLookup
{  
  private ISearchTextBox textBox;  
  private ISearchScrollBar scrollBar;
  private ISearchList list;
  private IBufferModel bufferModel;
  
  /**
   * Shared by all three children, so every event they fire goes through fireComponentEvent
   * whatever its source.
   */
  private ILongListComponentListener componentListener = new ILongListComponentListener()
  {       
    public void actionPerformed(ILongListEvent e) 
    {
      fireComponentEvent(e);             
    }     
  };
  
  private class ListComponentListener extends ComponentAdapter 
  {
    /**
     * A resize changes how many rows fit, so the default call size and the visible row count are
     * recomputed. The buffer is then reset and reloaded from the top, with each request repeated
     * until getDataRequest returns true.
     */
    public void componentResized(ComponentEvent e) 
    {     
      if (bufferModel != null)
      {
        bufferModel.setDefaultCallSize(list.getVisibleRowSize());

        ((JList)list).setVisibleRowCount(list.getVisibleRowSize());
        while (!bufferModel.getDataRequest(DataRequestFactory.reset()));
        while (!bufferModel.getDataRequest(DataRequestFactory.getTop()));
      }    
    }      
  }  
 
  /**
   * True only between a search event and the next event of any kind; while it is set, updateText
   * completes the typed text instead of replacing it.
   */
  private boolean isSearch = false;
  /**
   * Any change to the buffer model's data refreshes the text box and the thumb.
   */
  private ListDataListener listDataListener = new ListDataListener()
  {
    public void intervalAdded(ListDataEvent e)
    {
      updateThis();
    }
  
    public void intervalRemoved(ListDataEvent e)
    {
      updateThis();
    }
  
    public void contentsChanged(ListDataEvent e)
    {
      updateThis();
    }      
  };  
  
  private IListPositionListener positionListener = new IListPositionListener()
  {
    public void intervalAdded(ListDataEvent e) {}  
    public void intervalRemoved(ListDataEvent e) {}  
    public void contentsChanged(ListDataEvent e) {}
    
    public void positionUpdated(BufferListDataEvent e)
    {   
      // The model reports the row to select in index0; selecting it before updateThis makes the
      // text box show that row.
      list.setSelectedRow(e.getIndex0());
      updateThis();  
    }  
  };
  
  /**
   * Uses the selected list row as an index into the buffer model, which is also the list's model.
   */
  private void updateText()
  {        
    if (list.getSelectedRow() > -1)
    {
      String bufferText = bufferModel.getElementAt(list.getSelectedRow()).toString();    

      String boxText = textBox.getText();
    
      // In search mode the typed text is replaced only when the row starts with it, ignoring case,
      // and the added tail stays selected. Typing "ab" with row "Abcde" gives the text "Abcde"
      // with characters 2 to 5 ("cde") selected, so further typing overwrites the completion.
      if (isSearch)
      {            
        if ((bufferText.toLowerCase().startsWith(boxText.toLowerCase()) && boxText.length() > 0))
        {
          textBox.setText(bufferText);              
        
          textBox.getCaret().setDot(textBox.getText().length());
          textBox.getCaret().moveDot(boxText.length());
        }
      }
      else
      {
        textBox.setText(bufferText);
        selectText();            
      }
    }    
  }
  
  /**
   * Puts the mark at the end and the dot at 0, so the whole text is selected and the next
   * keystroke replaces it.
   */
  private void selectText()
  {
    textBox.getCaret().setDot(textBox.getText().length());
    textBox.getCaret().moveDot(0);
  }
  
  private void fireComponentEvent(ILongListEvent e)
  {
    // Clears search mode and pulls focus back to the text box first, so even events ignored below
    // leave focus there.
    isSearch = false;
    
    if (!textBox.isFocusOwner())
    {
      textBox.requestFocusInWindow();
    }
    
    // With no model or no rows there is nothing to select or request, so the event stops here.
    if (bufferModel == null || bufferModel.getSize() < 1)
    {
      return;
    }
    
    switch(e.getID())
    {
      case 1: // one row up
        // If nothing was selected, row 0 is now selected and the event only refreshes; the move
        // itself is not made.
        if (ensureSelectedRow() < 0)
        {
          updateThis();
          break;
        }
        
        // At the first visible row the buffer is asked for one earlier row; any refresh then comes
        // from the model's listener callbacks, not from here.
        if (list.getSelectedRow() == 0)
        {
          bufferModel.getDataRequest((DataRequestFactory.getPrev(1)));
        }
        else
        {
          list.setSelectedRow(list.getSelectedRow() - 1);
          updateThis();
        }
        break;
      case 2: // one row down
        if (ensureSelectedRow() < 0)
        {
          updateThis();
          break;
        }

        // At the last visible row the buffer is asked for one more row: with 10 visible rows and
        // row 9 selected, getNext(1) is requested. Otherwise the selection moves down unless it is
        // already on the last buffered row.
        if (list.getSelectedRow() == list.getVisibleRowSize() - 1)
        {          
          bufferModel.getDataRequest((DataRequestFactory.getNext(1)));                                 
        }
        else if (list.getSelectedRow() < bufferModel.getSize() - 1)
        {
          list.setSelectedRow(list.getSelectedRow() + 1);
          updateThis();
        }
        else
        {
          updateThis(); 
        }
        break;
      case 3: // page up
        if (ensureSelectedRow() < 0)
        {
          updateThis();
          break;
        }
        
        // A first page up only jumps to row 0; a second one, starting from row 0, asks for the
        // previous page of getVisibleRowSize rows.
        if (list.getSelectedRow() == 0)
        {
          bufferModel.getDataRequest((DataRequestFactory.getPrev(list.getVisibleRowSize())));                  
        }            
          
        list.setSelectedRow(0);
        updateThis();            
        break;
      case 4: // page down
        if (ensureSelectedRow() < 0)
        {
          updateThis();
          break;
        }      
        
        // Mirrors page up: a first page down jumps to the last buffered row, and a page down from
        // there asks for the next page.
        if (list.getSelectedRow() == bufferModel.getSize() - 1)
        {         
          bufferModel.getDataRequest((DataRequestFactory.getNext(list.getVisibleRowSize())));
        }
          
        list.setSelectedRow(bufferModel.getSize() - 1);
        updateThis();


        break;
      case 5: // top
        // Top and bottom set the selection, make the request and leave any refresh to the model's
        // callbacks.
        list.setSelectedRow(0);
        bufferModel.getDataRequest((DataRequestFactory.getTop()));                  

        break;
      case 6: // bottom
        list.setSelectedRow(bufferModel.getSize() - 1);
        bufferModel.getDataRequest((DataRequestFactory.getBottom()));           
        break;
      case 7: // search
        // The search starts at row 0 with the text box contents; isSearch then stays true until
        // the next event, so model updates in between autocomplete the typed text.
        list.setSelectedRow(0);            
        bufferModel.getDataRequest(DataRequestFactory.getSearch(textBox.getText()));            
        isSearch = true;

        break;
      case 8: // selected
        // A selection, such as a double click in the list, is passed on to this panel's own
        // listeners with the selected value as the parameter.
        updateThis();
        fireEvent(8, list.getSelectedValue());            
        break;
      case 9: // clicked
        updateThis();
        break;      
    }  
  }  
  
  private void fireEvent(int eventID, Object parameter)
  {
    // An event is built only when listeners exist; within this method the local array shadows the
    // list field.
    if (listenerList.getListenerCount(ILongListComponentListener.class) > 0)
    {
      ILongListEvent e = new LongListEvent(this);
      e.setID(eventID);
      e.setParameter(parameter);
      
      ILongListComponentListener[] list = (ILongListComponentListener[])
       (ILongListComponentListener[]) listenerList.getListeners(ILongListComponentListener.class);
      
      for (int i = 0; i < list.length; i++)
      {
        list[i].actionPerformed(e);
      }
    }
  }
  
  /**
   * Returns the selection as it was before the call: -1 means nothing was selected and row 0 has
   * just been selected.
   */
  private int ensureSelectedRow()
  {
    int result = list.getSelectedRow();
    
    if (result < 0)
    {
      list.setSelectedRow(0);
    }
    
    return result;  
  }
    
  private void init()
  {
    textBox = new SearchTextBox();
    scrollBar = new SearchScrollBar();
    list = new SearchList();
	  
    // Focus given to the panel is passed on to the text box.
    addFocusListener(
    new FocusListener()
    {
      public void focusGained(FocusEvent e)
      {
        textBox.requestFocusInWindow();        
      }
      
      public void focusLost(FocusEvent e){}
    });
    
    setLayout(new BorderLayout());
    
    // These casts, and the JComponent cast for the border, require each child implementation to be
    // a Swing component.
    add((Component)textBox, BorderLayout.NORTH);
    add((Component)scrollBar, BorderLayout.EAST);
    add((Component)list, BorderLayout.CENTER);

    textBox.addLongListListener(componentListener);
    scrollBar.addLongListListener(componentListener);
    list.addLongListListener(componentListener);   
	
    ((JComponent)list).setBorder(new BevelBorder(BevelBorder.LOWERED));
	
	// With the list and scroll bar unfocusable, keyboard focus stays in the text box, which
	// fireComponentEvent also enforces.
	list.setFocusable(false);
	scrollBar.setFocusable(false);	
	  
	addComponentListener(new ListComponentListener());
  }
  
  /**
   * Needs a non-null bufferModel, since updateText and updateThumb both read it; its callers run
   * only after a model is set.
   */
  private void updateThis()
  {   
    updateText();
    updateThumb();   
  }
  
  private void updateThumb()
  {    
    // TOP needs row 0 selected with the model at its top; BOTTOM needs the last buffered row
    // selected with the model at its bottom; anything else shows MIDDLE.
    if (list.getSelectedRow() == 0 && bufferModel.isAtTop())
    {
      scrollBar.setNewValue(ISearchScrollBar.TOP);
    }
    else if (list.getSelectedRow() == (bufferModel.getSize() - 1) && 
    bufferModel.isAtBottom())
    {
      scrollBar.setNewValue(ISearchScrollBar.BOTTOM);
    }
    else
    {
      scrollBar.setNewValue(ISearchScrollBar.MIDDLE); 
    }
  }
  
  public LongListLookup()
  {
    init();   
  }
  
  /**
   * Shows the panel alone, without a model, so its events only move focus.
   */
  public static void main(String[] args)
  {            
    JFrame frame = new JFrame("LongListLookup");
    LongListLookup lll = new LongListLookup();      
    frame.getContentPane().add(lll);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
    frame.show();
  }
  
  public void setModel(IBufferModel bufferModel)
  {  
    // Detaches from the previous model and gives the list an empty model so no old rows stay
    // visible; a null argument leaves the panel in that empty state.
    if (this.bufferModel != null) 
	{ 
	    this.bufferModel.removeListDataListener(listDataListener); 
		this.bufferModel.removeListPositionListener(positionListener);		
		list.setModel(new DefaultListModel()); 
	}
    this.bufferModel = bufferModel;
    
    if (this.bufferModel != null) 
	{ 
	    // The new model becomes the list's model and gets the visible row count as its default
	    // call size. It is then reset and loaded from the top, with each request repeated until it
	    // is accepted.
	    list.setModel(bufferModel);
		
		bufferModel.setDefaultCallSize(list.getVisibleRowSize());
   		bufferModel.addListDataListener(listDataListener); 
		bufferModel.addListPositionListener(positionListener); 
		while (!bufferModel.getDataRequest(DataRequestFactory.reset())); 
		while (!bufferModel.getDataRequest(DataRequestFactory.getTop())); 
	}
  }
  
  public void addLongListListener(ILongListComponentListener listener) 
  { 
    listenerList.add(ILongListComponentListener.class, listener); 
  }  
  public void removeLongListListener(ILongListComponentListener listener)
  { 
    listenerList.remove(ILongListComponentListener.class, listener); 
  }  
  
  public Object getSelectedValue()
  {
    // Null when no row is selected.
    if (list.getSelectedRow() > -1)
    {
      return list.getSelectedValue();
    }
    else
    {
      return null;
    }
  }
  
  public IBufferModel getModel()
  {
    return bufferModel;
  }  
  
  /**
   * The cell size methods all delegate to the inner list, whose fixed cell height also decides how
   * many rows getVisibleRowSize counts.
   */
  public void setPrototypeCellValue(Object value)
  {
    list.setPrototypeCellValue(value);     
  }
  
  public int getFixedCellHeight()
  {
    return list.getFixedCellHeight();    
  }
  public int getFixedCellWidth()
  {
    return list.getFixedCellWidth();
  }
  
  public void setFixedCellHeight(int height)
  {
    list.setFixedCellHeight(height);
  }
  
  public void setFixedCellWidth(int width)
  {
    list.setFixedCellWidth(width);    
  }
}
