/*
 * Shows a selection model's HTML in a read-only, scrolling editor pane and turns link clicks back
 * into selections on the model. The panel listens for TEXT_CHANGED and reloads the whole page each
 * time, scrolled back to the top. LinkListener tracks which link the pointer is over, so a mouse
 * press selects it at once, while activation by other input goes through the hyperlink event.
 * Either way the id is read from the link's host and passed to the model's fireObjectSelected,
 * which notifies the model's listeners.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import gov.va.med.hds.cd.spectrum.dhtml.HTMLFocusTraversalPolicy;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class HTMLSelectionPanel extends JPanel
{
 private JEditorPane editorPane = new JEditorPane();
 private BorderLayout borderLayout1 = new BorderLayout();
 private IHTMLSelectionModel model = null;
 private JScrollPane scrollPane = new JScrollPane();

 /**
  * Acts only on TEXT_CHANGED; ITEM_SELECTED events from the same model pass through without
  * effect.
  */
 private ISelectionEventListener textChangedEventListener = new ISelectionEventListener()
 {
  public void itemSelected(ActionEvent ae) 
  {
   if (ae.getActionCommand().equals(HTMLSelectionModel.TEXT_CHANGED))
   {
    fireTextUpdated();
   }
  }
 };

 /**
  * Hyperlink and mouse events share potentialLink, the link under the pointer, so a press and the
  * activation that follows it select only once.
  */
 private class LinkListener
   implements HyperlinkListener, MouseListener
 {
  private URL potentialLink = null;
  
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
   if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
   {
    potentialLink = e.getURL();
   }
   else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
   {
    potentialLink = null;
   }
   else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
   {
    // A mouse press on a hovered link has already selected it.
    boolean selectedOnPress = potentialLink != null && e.getInputEvent() instanceof MouseEvent;
    potentialLink = null;
    // An activation with no hovered link, or whose input was not a mouse event, selects here
    // instead.
    if (!selectedOnPress && e.getURL() != null)
    {
     editorPane_hyperlinkEvent(e.getURL().getHost());
    }
   }
  }

  public void mouseClicked(MouseEvent e)
  {
   
  }

  /**
   * Marks the press consumed and selects the hovered link straight away.
   */
  public void mousePressed(MouseEvent e)
  {
   if (potentialLink != null)
   {
    e.consume();
    editorPane_hyperlinkEvent(potentialLink.getHost());
   }
  }

  public void mouseReleased(MouseEvent e)
  {
   
  }

  public void mouseEntered(MouseEvent e)
  {
   
  }

  public void mouseExited(MouseEvent e)
  {
   
  }
 }

 private LinkListener linkListener = new LinkListener();

 public HTMLSelectionPanel()
 {
  jbInit();
 }

 public HTMLSelectionPanel(IHTMLSelectionModel model)
 {
  this();
  setModel(model);
 }

 private void jbInit() 
 {
  setLayout(borderLayout1);
  editorPane.setEditorKit(new HTMLEditorKit());
  editorPane.setContentType("text/html");
  editorPane.setEditable(false);
  editorPane.setText("");

  // a mouse press on a hovered link also selects it
  editorPane.addHyperlinkListener(linkListener);
  editorPane.addMouseListener(linkListener);
  
  editorPane.setFocusTraversalPolicy(new HTMLFocusTraversalPolicy(editorPane));
  
  scrollPane.getViewport().add(editorPane, null);
  scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  add(scrollPane, BorderLayout.CENTER);
 }

 /**
  * Reads the id from the URL host, which for model links is "." + id + "."; the host ".7." gives
  * 7. The host must hold a number there, and ids of zero or less are dropped, since model ids
  * start at 1.
  */
 void editorPane_hyperlinkEvent(String data)
 {
  data = StringUtil.piece(data, '.', 2);
  int id = Integer.parseInt(data);
  if (id > 0)
  {
   model.fireObjectSelected(id);
  }
 }

 /**
  * Moves the change listener from the old model to the new one, then refreshes; a null model
  * leaves the pane empty.
  */
 public void setModel(IHTMLSelectionModel model)
 {
  if (this.model != null) 
  {
   this.model.removeEventListener(textChangedEventListener);
  }

  this.model = model;
  if (this.model != null)
  {
   model.addEventListener(textChangedEventListener);
  }
  else
  {
   editorPane.setText("");
  }
  fireTextUpdated();
 }

 /**
  * Rebuilds the whole page from the model; setting the caret to 0 scrolls the view back to the
  * top.
  */
 private void fireTextUpdated()
 {
  if (model != null)
  {
   editorPane.setText(model.getHTML());
  }
  editorPane.setCaretPosition(0);
 }
 
 /**
  * Shows text directly, bypassing the model; the next TEXT_CHANGED from a set model replaces it.
  */
 public void setDefaultText(String text)
 {
  editorPane.setText(text);
  editorPane.setCaretPosition(0);
 }

 /**
  * Opens a frame with sample HTML and no model, for trying the panel by hand.
  */
 public static final void main(String[] args)
 {
  JFrame frame = new JFrame("HTMLSelectionPanel");

  HTMLSelectionPanel hTMLSelectionPanel = new HTMLSelectionPanel();
  frame.getContentPane().add(hTMLSelectionPanel, BorderLayout.CENTER);

  hTMLSelectionPanel.setDefaultText("<html><head><title></title></head>"
                                    + "<meta http-equiv=\"content-type\" "
                                    + "content=\"text/html; charset=ISO-8859-1\"><body>My little test.&nbsp;"
                                    + "<a href=\"test\">Link1</a>&nbsp;<a href=\"test2\">Link2</a>&nbsp;</body></html>");
  frame.pack();
  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  frame.show();
 }
}
