/*
 * Shows a text field above a list and keeps the two in step. Each keystroke in the field restarts
 * a 100 ms timer. When the timer fires, a case-insensitive binary search scrolls the list to the
 * nearest item and, unless the key was Backspace, completes the field text with that item.
 * Navigation keys move the list selection, which ListListener copies into the field. Enter fires
 * the action listeners, and Tab or permanent focus loss leaves the caret at the end of the text.
 * In popup mode the list sits in a JMenu popup, and a router on the root pane sends keys to the
 * field while that popup is open.
 */
package gov.va.med.hds.cd.spectrum;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

public class DoubleLookupListBox
  extends JPanel
{
  private MyJTextField textField;
  private JList listBox;
  private ListModel listModel;
  private JScrollPane scrollPane;

  /**
   * Completion skips any text that equals this value, ignoring case; Backspace sets it to null so
   * the next completion is never skipped.
   */
  private String lastCompletedText = "";
  private boolean isPopup;
  /**
   * Stays null unless popup mode is on, and each popup-only step checks for that.
   */
  private JMenu popupWindow;


  public DoubleLookupListBox(JRootPane rp, ListModel l)
  {
    this(rp, l, true);
  }

  public DoubleLookupListBox(JRootPane rp, ListModel l, boolean popup)
  {
    isPopup = popup;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    textField = new MyJTextField();
    Dimension h = textField.getPreferredSize();
    // The large maximum width lets BoxLayout stretch the field sideways while its height stays at
    // the preferred value.
    h.width = 10000;
    textField.setMaximumSize(h);
    textField.addKeyListener(new KeypressListener());
    textField.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e)
      {
      }
      public void focusLost(FocusEvent e)
      {
        // Only permanent focus loss finishes the field; temporary loss leaves the completion
        // selection in place.
        if (!e.isTemporary())
          doneWithField();
      }
    });
    add(textField);

    listModel = l;
    // The list never takes focus, so keys keep going to the field, which drives the list.
    listBox = new UnfocusableList(l);
    // A prototype value gives every cell a fixed width and height; page() divides by that fixed
    // height.
    listBox.setPrototypeCellValue("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    listBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listBox.addListSelectionListener(new ListListener());
    scrollPane = new JScrollPane(listBox);

    if (isPopup)
    {
      System.err.println("Warning! popup lookup list boxes aren't fully supported yet!");

      // Code for using a popup menu
      //
      JMenuBar bar = new JMenuBar();
      popupWindow = new JMenu("Popup");
      popupWindow.add(scrollPane);
      bar.add(popupWindow);
      // The bar is kept zero pixels tall, so only the menu's popup ever shows.
      bar.setMaximumSize(new Dimension(1000, 0));
      bar.setMinimumSize(new Dimension(0, 0));
      bar.setPreferredSize(new Dimension(1, 0));
      add(bar);
  
      // Key events that reach the root pane are sent to the text field while the popup is visible.
      KeyEventRouter router = new KeyEventRouter();
      router.addRouting(popupWindow, textField);
      rp.addKeyListener(router);

      listBox.addMouseListener(
        new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            // A click hides the popup and fires with the field text, which ListListener has
            // already set from the clicked row.
            doneWithField();
            fireActionPerformed();
          }
        }
      );
    }
    else
    {
      // Code for not using a popup menu
      //
      add(Box.createVerticalStrut(2));
      add(scrollPane);

      listBox.addMouseListener(
        new MouseAdapter()
        {
          // Fires only when the click count exactly equals clickCountToFire, so with the default
          // of 2 a single click only selects and a triple click does nothing.
          public void mouseClicked(MouseEvent e)
            { maybeFireActionPerformed(e); }
        }
      );
    }

    add(Box.createVerticalStrut(2));
  }


  public String getCurrentItem()
    { return textField.getText(); }

  public void clearCurrentItem()
    { textField.setText(""); }


  private int clickCountToFire = 2;

  public void setClickCountToFire(int count) 
    { clickCountToFire = count; }

  public int getClickCountToFire() 
    { return clickCountToFire; }

  private void maybeFireActionPerformed(MouseEvent e) 
  {
    if (e.getClickCount() == clickCountToFire) 
      fireActionPerformed();
  }

  /**
   * Example with the list Apple, Banana, Cherry and the typed text "ba": findItem returns 1, the
   * list scrolls to Banana, the field becomes "Banana" and "nana" is selected so the next key
   * replaces it. With suppressAppend set, it only scrolls and lastCompletedText is left unchanged.
   */
  public void autoCompleteCurrentText(boolean suppressAppend)
  {
    String text = textField.getText();
    if (text.equalsIgnoreCase(lastCompletedText))
      return;

    // nothing to complete against
    if (listModel.getSize() == 0)
      return;

    int pos = findItem(text);
    // Scrolls by the pixel y of the found row so that row is at the top; arrow() then starts from
    // it, because it is the first visible row.
    scrollPane.getVerticalScrollBar().setValue(listBox.indexToLocation(pos).y);
    listBox.clearSelection();

    if (suppressAppend)
      return;

    String foundItem = listModel.getElementAt(pos).toString();
    // Only a prefix match, ignoring case, replaces the text, and the item's own case wins. With no
    // prefix match the nearest item is shown but the text is not touched.
    if (foundItem.toUpperCase().startsWith(text.toUpperCase()))
    {
      textField.setText(foundItem);
      textField.select(text.length(), foundItem.length());
    }

    lastCompletedText = text;
  }

  /**
   * Binary search over a list sorted case-insensitively. It returns the index of an equal item,
   * else the settled lower bound, and never goes past the last index. For "b" over Apple, Banana,
   * Cherry: mid 1 gives end 1, mid 0 gives beg 1, so it returns 1. For "z" it returns 2. An empty
   * model returns 0, so callers check the size first.
   */
  private int findItem(String item)
  {
    int beg = 0;
    int end = listModel.getSize()-1;
    while (beg < end)
    {
      int mid = (beg+end)/2;
      int cmp = item.compareToIgnoreCase(listModel.getElementAt(mid).toString());
      if (cmp < 0)
        end = mid;
      else if (cmp > 0)
        beg = mid+1;
      else
        return mid;
    }
    return beg;
  }

  /**
   * Collapsing the selection to the end keeps any completed tail as accepted text rather than
   * leaving it selected.
   */
  public void doneWithField()
  {
    if (popupWindow != null)
      popupWindow.setPopupMenuVisible(false);

    String text = textField.getText();
    int len = text.length();
    textField.select(len, len);
    textField.setCaretPosition(len);
  }

  /**
   * With no selection it scrolls one block. Otherwise it moves the selection by the rows in one
   * block, clamped to the list: a block of 160 px with 16 px cells moves 10 rows.
   */
  private void page(int direction)
  {
    JScrollBar sb = scrollPane.getVerticalScrollBar();
    int selectedIndex = listBox.getSelectedIndex();
    if (selectedIndex == -1)
      sb.setValue(sb.getValue() + direction*sb.getBlockIncrement(direction));
    else
    {
      selectedIndex += direction*sb.getBlockIncrement(direction)/listBox.getFixedCellHeight();
      if (selectedIndex < 0)
        selectedIndex = 0;
      else if (selectedIndex >= listModel.getSize())
        selectedIndex = listModel.getSize()-1;
      listBox.setSelectedIndex(selectedIndex);
      listBox.ensureIndexIsVisible(selectedIndex);
    }
  }

  /**
   * With nothing selected, the first visible row is selected without a step; otherwise it steps by
   * one and stops at the last index.
   */
  private void arrow(int direction)
  {
    int selectedIndex = listBox.getSelectedIndex();
    if (selectedIndex < 0)
      selectedIndex = listBox.getFirstVisibleIndex();
    else
    {
      selectedIndex += direction;
      if (selectedIndex >= listModel.getSize())
        selectedIndex = listModel.getSize()-1;
    }
    listBox.setSelectedIndex(selectedIndex);
    listBox.ensureIndexIsVisible(selectedIndex);
  }

  /**
   * Created on first add. As a set it holds each listener once, and the order in which listeners
   * are called is not defined.
   */
  HashSet actionListeners = null;

  public void addActionListener(ActionListener l)
  {
    if (actionListeners == null)
      actionListeners = new HashSet();
    actionListeners.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    if (actionListeners != null)
      actionListeners.remove(l);
  }

  public void fireActionPerformed()
  {
    if ((actionListeners == null) || (actionListeners.size() == 0))
      return;

    // The action command carries the current field text.
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, textField.getText());
    Iterator i = actionListeners.iterator();
    while (i.hasNext())
      ((ActionListener)i.next()).actionPerformed(e);
  }

  private interface KeyEventDestination
  {
    public void dispatchKeyEvent(KeyEvent e);
  }

  /**
   * Sends each key event to the destination of the first mapped menu whose popup is visible, and
   * drops it when none is visible.
   */
  private class KeyEventRouter
    implements KeyListener
  {
    HashMap popupRouters = new HashMap();

    public void addRouting(JMenu menu, KeyEventDestination dest)
    {
      popupRouters.put(menu, dest);
    }

    public void keyTyped(KeyEvent e)
    {
      routeKeyEvent(e);
    }

    public void keyPressed(KeyEvent e)
    {
      routeKeyEvent(e);
    }

    public void keyReleased(KeyEvent e)
    {
      routeKeyEvent(e);
    }

    public void routeKeyEvent(KeyEvent e)
    {
      Iterator i = popupRouters.entrySet().iterator();
      while (i.hasNext())
      {
        Map.Entry entry = (Map.Entry) i.next();
        JMenu m = (JMenu) entry.getKey();
        if (m.isPopupMenuVisible())
        {
          KeyEventDestination dest = (KeyEventDestination) entry.getValue();
          dest.dispatchKeyEvent(e);
          return;
        }
      }
    }
  }

  /**
   * One non-repeating timer debounces completion: each typing key restarts the 100 ms initial
   * delay, so completion runs once, 100 ms after the last key. The long repeat delay never comes
   * into play.
   */
  private class KeypressListener
    implements KeyListener, ActionListener
  {
    private Timer timer;
    private boolean suppressAppend = false;

    public KeypressListener()
    {
      timer = new Timer(Integer.MAX_VALUE, this);
      timer.setRepeats(false);
      timer.setInitialDelay(100);
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
      // Any key except Enter opens the popup if it is hidden.
      if (popupWindow != null
          && e.getKeyCode() != KeyEvent.VK_ENTER
          && !popupWindow.isPopupMenuVisible())
        popupWindow.doClick(0);

      switch (e.getKeyCode())
      {
        case KeyEvent.VK_BACK_SPACE:
          // Removing the selected completed tail here means the field's own Backspace handling,
          // which runs after key listeners, then deletes a typed character rather than only the
          // suggestion.
          if (textField.getSelectedText() != null)
            textField.replaceSelection("");
          suppressAppend = true;
          lastCompletedText = null;
          timer.restart();
          break;

        // Enter fires with the current text, then falls through to the Tab case to finish the
        // field.
        case KeyEvent.VK_ENTER:
          fireActionPerformed();
          // fall through

        case KeyEvent.VK_TAB:
          timer.stop();
          doneWithField();
          break;

        case KeyEvent.VK_SHIFT:
          // don't do anything for this key
          break;

        case KeyEvent.VK_PAGE_UP:
          timer.stop();
          page(-1);
          break;

        case KeyEvent.VK_PAGE_DOWN:
          timer.stop();
          page(1);
          break;

        case KeyEvent.VK_END:
          // Requires the modifiers to be exactly Ctrl, so Ctrl+Shift+End does nothing here.
          if (e.getModifiers() == InputEvent.CTRL_MASK)
          {
            timer.stop();
            listBox.setSelectedIndex(listModel.getSize()-1);
            listBox.ensureIndexIsVisible(listModel.getSize()-1);
          }
          break;

        case KeyEvent.VK_HOME:
          if (e.getModifiers() == InputEvent.CTRL_MASK)
          {
            timer.stop();
            listBox.setSelectedIndex(0);
            listBox.ensureIndexIsVisible(0);
          }
          break;

        case KeyEvent.VK_UP:
          timer.stop();
          arrow(-1);
          break;

        case KeyEvent.VK_DOWN:
          timer.stop();
          arrow(1);
          break;

        // Delete cancels any pending completion and starts none.
        case KeyEvent.VK_DELETE:
          timer.stop();
          break;

        // Every other key, letters included, schedules a completion that may append text.
        default:
          suppressAppend = false;
          timer.restart();
          break;
      }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
      autoCompleteCurrentText(suppressAppend);
    }
  }

  private class ListListener
    implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // The value is null after clearSelection; the text stays as it is, but selectAll still runs.
      if (listBox.getSelectedValue() != null)
        textField.setText(listBox.getSelectedValue().toString());
      textField.selectAll();
    }
  }

  /**
   * Sends every key event the bar receives to the given field.
   */
  private class DropDownMenuBar
    extends JMenuBar
  {
    MyJTextField f;

    public DropDownMenuBar(MyJTextField f)
    {
      this.f = f;
    }

    protected void processKeyEvent(KeyEvent e)
    {
      f.dispatchKeyEvent(e);
    }
  }

  private class MyJTextField
    extends JTextField
    implements KeyEventDestination
  {
    public MyJTextField()
    {
      PlainDocument doc = new PlainDocument();
      doc.setDocumentFilter(new GenericDocumentFilter());
      setDocument(doc);
    }
    
    /**
     * Consuming the event after processing it stops the source component from acting on it as
     * well.
     */
    public void dispatchKeyEvent(KeyEvent e)
    {
      processKeyEvent(e);
      e.consume();
    }

    public void keyTyped(KeyEvent e)
    {
      dispatchKeyEvent(e);
    }

    public void keyPressed(KeyEvent e)
    {
      dispatchKeyEvent(e);
    }

    public void keyReleased(KeyEvent e)
    {
      dispatchKeyEvent(e);
    }
  }

  private class UnfocusableList
    extends JList
  {
    public UnfocusableList(ListModel l)
    {
      super(l);
    }

    /**
     * Always false, so neither clicks nor Tab can move focus into the list.
     */
    public boolean isFocusable()
    {
      return false;
    }
  }

  /**
   * Test harness: takes one file name, loads it into a FileListModel and shows the box without
   * popup mode disabled.
   */
  public static final void main(String[] args)
  {
    if (args.length != 1)
    {
      System.out.println();
      System.out.println("Usage: java gov.va.med.hds.swingEx.DoubleLookupListBox listFileName");
      System.out.println();
      System.out.println("    where listFileName is the name of a text file containing the");
      System.out.println("    items to display in the list, one item per line");
      System.out.println();
      System.exit(0);
    }
    try
    {
      JFrame frame = new JFrame("Double Lookup List Box Test");
      frame.getContentPane().add(new DoubleLookupListBox(frame.getRootPane(), new FileListModel(args[0])), BorderLayout.CENTER);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.pack();
      frame.show();
    }
    catch (Exception ioe)
    {
      ioe.printStackTrace();
    }
  }

  /**
   * Reads every line, blanks and duplicates included, then sorts once with the same
   * case-insensitive order that findItem uses. The contents never change after that, so listener
   * registration is ignored.
   */
  public static class FileListModel
    implements ListModel
  {
    ArrayList list = new ArrayList();

    public FileListModel(String filename)
      throws IOException
    {
      this(new File(filename));
    }

    public FileListModel(File f)
      throws IOException
    {
      BufferedReader r = new BufferedReader(new FileReader(f));
      try
      {
        String item;
        while ((item = r.readLine()) != null)
          list.add(item);
      }
      finally
      {
        // Closing in finally frees the reader even if a read fails.
        r.close();
      }
      Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
    }

    public int getSize()
    {
      return list.size();
    }

    public Object getElementAt(int index)
    {
      return list.get(index);
    }

    public void addListDataListener(ListDataListener l)
    {
    }

    public void removeListDataListener(ListDataListener l)
    {
    }
  }

  /**
   * Holds at most one item, because the list uses single selection.
   */
  public Object[] getSelectedItems()
  {
    return listBox.getSelectedValues();
  }

  public void setPrototypeCellValue(Object value) {
    listBox.setPrototypeCellValue(value);
  }

  public int getFixedCellHeight() {
    return listBox.getFixedCellHeight();
  }

  public int getFixedCellWidth() {
    return listBox.getFixedCellWidth();
  }

  public void setFixedCellHeight(int height) {
    listBox.setFixedCellHeight(height);
  }

  public void setFixedCellWidth(int width) {
    listBox.setFixedCellWidth(width);
  }

}
