/*
 * Puts a SearchTextBox in a visible frame, sends it key presses and checks which keys raise an
 * ILongListEvent, which event ID each reports, and what text the box accepts. Three helpers share
 * one pattern: clear the event field, send the key, wait on the test thread's monitor, then assert
 * on whatever the registered listener stored. Plain cursor keys, tab and alt keys must raise
 * nothing, while the navigation and entry keys must raise events with specific IDs. A '^' must be
 * rejected, and the text must stop at 80 characters.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ISearchTextBox;
import gov.va.med.hds.cd.spectrum.longlist.SearchTextBox;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.textui.TestRunner;

/**
 * <p>Title:	SearchTextBoxTest</p>
 * <p>Description:	Unit tests for the SearchTextBox class.</p>
 */
public class SearchTextBoxTest
    extends AbstractJFCTestCase
{
  private Thread testThread;
  private ISearchTextBox textBox;
  /**
   * Stores each event it receives in the event field; it only hears the box after a test calls
   * addLongListListener.
   */
  private ILongListComponentListener listener = new ILongListComponentListener()
  {
    public void actionPerformed(ILongListEvent e)
    {
      event = e;
    }
  };
  private ILongListEvent event;
  /**
   * A modifier mask with no bits set, so the key is sent without shift, ctrl or alt.
   */
  private static final int NO_MODIFIER = 0;

  public SearchTextBoxTest(String name)
  {
    super(name);
  }

  public static void main(String[] args)
  {
    TestRunner.run(SearchTextBoxTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();

    testThread = Thread.currentThread();

    frame = new JFrame("SearchTextBoxTest");
    textBox = new SearchTextBox();
    frame.getContentPane().add((JComponent)textBox);

    frame.pack();
    frame.show();
    flushAWT();
  }

  public void testSpecialKeys() throws Exception
  {
    textBox.addLongListListener(listener);
    textBox.setText("testSpecialKeys");

    testNullEvent(KeyEvent.VK_RIGHT, "right arrow");
    testNullEvent(KeyEvent.VK_LEFT, "left arrow");
    testNullEvent(KeyEvent.VK_HOME, "home");
    testNullEvent(KeyEvent.VK_END, "end");

    // test the rest of the special keys in one pass.
    testEvent(KeyEvent.VK_X, NO_MODIFIER, "x", 7);
    // Each call names the event ID the box must report for that key; home and end raise nothing on
    // their own but must raise events when combined with ctrl.
    testEvent(KeyEvent.VK_DOWN, NO_MODIFIER, "down arrow", 2);
    testEvent(KeyEvent.VK_UP, NO_MODIFIER, "up arrow", 1);
    testEvent(KeyEvent.VK_PAGE_UP, NO_MODIFIER, "page up", 3);
    testEvent(KeyEvent.VK_PAGE_DOWN, NO_MODIFIER, "page down", 4);
    testEvent(KeyEvent.VK_ENTER, NO_MODIFIER, "enter", 8);
    testEvent(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK, "ctrl-home", 5);
    testEvent(KeyEvent.VK_END, KeyEvent.CTRL_MASK, "ctrl-end", 6);

    // test some keys that should not raise an event of any kind.
    testNoEvent(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, "shift-tab");
    // Tab, shift-tab and alt-A must pass without raising any event.
    testNoEvent(KeyEvent.VK_TAB, NO_MODIFIER, "tab");
    testNoEvent(KeyEvent.VK_A, KeyEvent.ALT_MASK, "alt-A");
  }

  private void testNoEvent(int keyID, int modifier, String keyName) throws Exception
  {
    // Unlike testNullEvent, this builds the key data with an explicit modifier mask.
    KeyEventData data = new KeyEventData(this, (JComponent)textBox, keyID, modifier, 0);
    event = null;
    helper.sendKeyAction(data);
    synchronized (testThread)
    {
      // No code here calls notify, so this is a pause of up to 550 ms for any event to arrive
      // before asserting that none did.
      testThread.wait(550);
    }
    assertNull("SearchTextBox '" + keyName + "' key raised an unexpected event.", event);
  }

  private void testEvent(int keyID, int modifier, String keyName, int eventID)
      throws Exception
  {
    KeyEventData data = new KeyEventData(this, (JComponent)textBox,
                                         keyID, modifier, 0);
    // Clearing event before sending the key ensures the assertion sees only what this key raised,
    // not an event left from the previous call.
    event = null;
    helper.sendKeyAction(data);
    synchronized (testThread)
    {
      testThread.wait(550);
    }

    assertNotNull("SearchTextBox '" + keyName + "' key did not raise an event.", event);
    assertEquals("SearchTextBox incorrect eventID for '" + keyName + "' key:",
                 eventID, event.getID());
  }

  private void testNullEvent(int keyID, String keyName)
      throws Exception
  {
    KeyEventData data = new KeyEventData(this, (JComponent)textBox, keyID);
    event = null;
    helper.sendKeyAction(data);
    synchronized (testThread)
    {
      testThread.wait(550);
    }

    assertNull("SearchTextBox '" + keyName + "' key raised an event.", event);
  }

  public void testAddingInvalidCharacter() throws Exception
  {
    // The listener is attached before the key is sent, so any event the rejected character raised
    // would be caught.
    KeyEventData data = new KeyEventData(this, (JComponent)textBox, KeyEvent.VK_CIRCUMFLEX);
    textBox.addLongListListener(listener);
    event = null;

    helper.sendKeyAction(data);
    synchronized (testThread)
    {
      testThread.wait(250);
    }
    // The box starts empty after setUp, so any accepted character would make the length nonzero.
    assertEquals("SearchTextBox accepted a '^' in error.",
                 0, textBox.getText().length());
    assertNull("SearchTextBox threw an event for an invalid character.", event);

  }

  public void testEntryLength() throws Exception
  {

    // Two 40-character strings fill the box to exactly 80 characters.
    textBox.setText("0123456789012345678901234567890123456789" +
                    "0123456789012345678901234567890123456789");

    KeyEventData data = new KeyEventData(this, (JComponent)textBox, KeyEvent.VK_0);
    // send two keys beyond the 80 character text length.
    helper.sendKeyAction(data);
    // Two more '0' keys must leave the length at 80, so the box has to drop characters beyond that
    // limit.
    helper.sendKeyAction(data);

    assertEquals("SearchTextBox accepted too many characters.",
                 80, textBox.getText().length());
  }

}
