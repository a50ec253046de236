/*
 * Builds a page of HTML from plain text and clickable links, keeps the object behind each link,
 * and tells listeners when the page changes or a link is picked. Text and link items are kept in
 * order in printList and joined by getHTML. Each link is also stored in objectMap under its
 * ObjectID so it can be found by id. Every change goes through fireTextChanged, which setChanging
 * can hold back so that a batch of edits raises one TEXT_CHANGED event. Selection and change
 * events both reach listeners through itemSelected and are told apart by action command.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class HTMLSelectionModel implements IHTMLSelectionModel
{
 private EventListenerList eventListenerList = new EventListenerList();
 /**
  * Last id handed out. It is pre-incremented, so the first link gets 1, and clear leaves it alone,
  * so ids are not reused.
  */
 private int itemCount = 0;
 /**
  * Holds only link items, keyed by ObjectID, for lookups by id.
  */
 private Map objectMap = new HashMap();
 /**
  * Holds Strings and HTMLObjectItems in insertion order; getHTML calls toString on each.
  */
 private List printList = new ArrayList();
 /**
  * While true, text-change events are held back; see setChanging.
  */
 private boolean changing = false;

 // These are used to manage font changes
 private static final String FRONT_BOUND_FONT_STR = "font-family:";
 /**
  * getHTML(Font) replaces the style text from just before FRONT_BOUND_FONT_STR through the end of
  * this string.
  */
 private static final String REAR_BOUND_FONT_STR = "background-color:";

 /**
  * Compares and hashes by the int id alone, so a new ObjectID(id) built for a lookup matches the
  * key stored in objectMap.
  */
 public class ObjectID
 {
  private int id = 0;

  private ObjectID ( ) { }

  public ObjectID(int id)
  {
   this.id = id;
  }

  public boolean equals(Object obj)
  {
   return (obj instanceof ObjectID && id == ((ObjectID)obj).id);
  }
  
  public int hashCode()
  {
   return id;
  }
  
  public String toString()
  {
   return Integer.toString(id);
  }
 }

 public class HTMLObjectItem
 {
  private ObjectID objectID = null;
  private Object item = null;
  private String descr = null;
  private String styleText = null;

  public HTMLObjectItem(int id)
  {
   ObjectID newID = new ObjectID(id);
   objectID = newID;
  }

  public String getDescr()
  {
   return descr;
  }

  public String getStyleText()
  {
   return styleText;
  }

  public Object getItem()
  {
   return item;
  }

  public void setDescr(String descr)
  {
   this.descr = descr;
  }

  public void setStyleText(String styleText)
  {
   this.styleText = styleText;
  }

  public void setItem(Object item)
  {
   this.item = item;
  }

  public String toString()
  {
   String result = new String();
   result = "<a href=\"http://." + objectID.toString() + ".\" " + styleText + ">";
   if (descr != null && descr.length() > 0) {
    result += HTML.encode(descr);
   }
   else if (item != null) {
    result += HTML.encode(item.toString());
   }
   result += "</a>";
   return result;
  }

  public ObjectID getObjectID()
  {
   return objectID;
  }
 }

 /**
  * Null or empty text is ignored and fires no event.
  */
 public void addHTMLText(String text)
 {
  if (text != null && text.length() > 0) {
   printList.add(text);
   fireTextChanged();
  }
 }

 /**
  * Uses the object's own text as description and an empty style, so object must not be null.
  */
 public int addSelectableObject(Object object)
 {
  return addSelectableObject(object, object.toString(), "");
 }
 
 /**
  * Returns the new id, e.g. 3 for the third link added since the model was built, because
  * ObjectID.hashCode is the id itself.
  */
 public int addSelectableObject(Object object, String description, String style)
 {
  HTMLObjectItem oi = new HTMLObjectItem(++itemCount);

  oi.setDescr(description);
  oi.setStyleText(style);
  oi.setItem(object);

  printList.add(oi);
  objectMap.put(oi.getObjectID(), oi);
  fireTextChanged();

  return oi.getObjectID().hashCode();
 }

 public void addEventListener(ISelectionEventListener listener)
 {
  eventListenerList.add(ISelectionEventListener.class, listener);
 }

 public void removeEventListener(ISelectionEventListener listener)
 {
  eventListenerList.remove(ISelectionEventListener.class, listener);
 }

 public void clear()
 {
  printList.clear();
  objectMap.clear();
  fireTextChanged();
 }

 public String getHTML()
 {
  String result = new String();

  Iterator it = printList.iterator();
  while (it.hasNext())
  {
   result += it.next().toString();
  }

  return result;
 }
 
 /**
  * Swaps the style text from the first font-family marker through the first background-color
  * marker for the given font. For Arial at size 12 it inserts
  * "font-family:Arial;font-size:12;background-color:". If either marker is missing, or the text
  * starts with the font marker, the HTML is returned unchanged; the zero check keeps frontIdx-1
  * from going negative.
  */
 public String getHTML(Font font)
 {
   String original = getHTML();
   
   // Find the start of value for the font name
   int frontIdx = original.indexOf(FRONT_BOUND_FONT_STR);
   
   // Find where value for the font name ends
   int rearIdx = original.indexOf(REAR_BOUND_FONT_STR);

   if (frontIdx == -1 || frontIdx == 0 || rearIdx == -1) {
     return original;
   }
   
   String newFontStr = FRONT_BOUND_FONT_STR + font.getFontName() + ";font-size:" + font.getSize() + ";" + REAR_BOUND_FONT_STR; 
   
   // The cut starts one character before FRONT_BOUND_FONT_STR and ends just after
   // REAR_BOUND_FONT_STR.
   String toReplace = original.substring(frontIdx-1, rearIdx+REAR_BOUND_FONT_STR.length());
   
   // String.replace changes every occurrence of that exact text, not only the first.
   return original.replace(toReplace, newFontStr);
 }

 /**
  * Returns null when no link has this id, for instance after clear.
  */
 private HTMLObjectItem getItem(int id)
 {
  ObjectID oid = new ObjectID(id);
  return (HTMLObjectItem)objectMap.get(oid);
 }

 /**
  * The id must belong to a current link, since this method and the setters and getters below use
  * the item without a null check.
  */
 public void setDescription(String description, int id)
 {
  HTMLObjectItem item = getItem(id);
  item.setDescr(description);
  fireTextChanged();
 }

 public void setStyle(String style, int id)
 {
  HTMLObjectItem item = getItem(id);
  item.setStyleText(style);
  fireTextChanged();
 }

 public void setObject(Object object, int id)
 {
  HTMLObjectItem item = getItem(id);
  item.setItem(object);
  fireTextChanged();
 }

 public String getDescription(int id)
 {
  HTMLObjectItem item = getItem(id);
  return item.getDescr();
 }

 public String getStyle(int id)
 {
  HTMLObjectItem item = getItem(id);
  return item.getStyleText();
 }

 public Object getObject(int id)
 {
  HTMLObjectItem item = getItem(id);
  return item.getItem();
 }

 /**
  * Unknown ids are ignored. A known id sends ITEM_SELECTED with the linked object as source and
  * the id as event id, and setChanging does not hold this event back.
  */
 public void fireObjectSelected(int objectID)
 {
  HTMLObjectItem item = getItem(objectID);
  if (item != null) {
   notifyListeners(new ActionEvent(item.getItem(), objectID, ITEM_SELECTED));
  }
 }

 /**
  * Sends TEXT_CHANGED with the model as source and -1 as id, unless a batch is open.
  */
 private void fireTextChanged()
 {
  if (changing == false)
  {
   notifyListeners(new ActionEvent(this, -1, TEXT_CHANGED));
  }
 }

 /**
  * Calls every registered listener in turn, on the caller's thread.
  */
 private void notifyListeners(ActionEvent ae)
 {
  if (eventListenerList.getListenerCount() > 0)
  {
   ISelectionEventListener[] listeners = (ISelectionEventListener[])eventListenerList.getListeners(ISelectionEventListener.class);
   for (int i=0; i<listeners.length; i++)
   {
    listeners[i].itemSelected(ae);
   }
  }
 }

 /**
  * Opening a batch fires nothing. Closing it, going from true to false, fires one TEXT_CHANGED for
  * all edits made in between, and setting false when already false fires nothing.
  */
 public synchronized void setChanging(boolean isChanging)
 {
  boolean oldChanging = changing;
  changing = isChanging;
  if (oldChanging && isChanging == false)
  {
   // we were changing and we are not changing anymore
   fireTextChanged();
  }
 }
}
