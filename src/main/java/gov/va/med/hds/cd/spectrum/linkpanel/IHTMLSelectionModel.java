/*
 * Contract for a model that builds HTML text with selectable links, hands out an int id for each
 * link, and reports page changes and link picks to ISelectionEventListener objects. ITEM_SELECTED
 * and TEXT_CHANGED are the action commands of those events. The two color strings are style
 * attributes that can be passed as a link's style.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.Font;

public interface IHTMLSelectionModel
{
 // Notification constants
 public static final String ITEM_SELECTED = "0";
 public static final String TEXT_CHANGED = "1";
 
 // default colors
 public static final String SELECTED_COLOR   = "style=\"color: #800080\"";
 public static final String UNSELECTED_COLOR = "style=\"color: #0000FF\"";
 
 public void addHTMLText(String text);

 public int addSelectableObject(Object object);

 public int addSelectableObject(Object object, String description, String style);

 public void addEventListener(ISelectionEventListener listener);

 public void removeEventListener(ISelectionEventListener listener);

 public void clear();

 public String getHTML();

 public String getHTML(Font font);

 public void setDescription(String description, int id);

 public void setStyle(String style, int id);

 public void setObject(Object object, int id);

 public String getDescription(int id);

 public String getStyle(int id);

 public Object getObject(int id);

 public void fireObjectSelected(int objectID);

 public void setChanging(boolean isChanging);
}
