package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLEditorKit;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Scriptlet that turns each <collapser forid="..."> tag into a plus/minus image link that toggles
 * the CSS display of the element with that id.
 */
public class ExpandCollapse implements IScriptlet {

  public static final String TAG_NAME = "collapser";
  private int uniqueID = 0;
  private DHTMLDocument document;

  public void init(IScriptletEvent event) {
    // The image URLs must be resolved before the loop below substitutes them into the template.
    initializeImageURLs();
    document = event.getDocument();
    HTML.Tag collapserTag = new HTML.UnknownTag(TAG_NAME);

    //  Iterate through the document and replace each instance
    //  of <collapser> with the expander HTML.
    ArrayList collapserElementList = new ArrayList();
    Element elem;
    for (ElementIterator iterator = new ElementIterator(document);
       (elem = iterator.next())!=null; ) {
      Object tagname = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if (collapserTag.equals(tagname)) {
        collapserElementList.add(elem);
      }
    }
    // Replacement runs as a second pass because setOuterHTML changes the element tree the iterator
    // above walks.
    for (Iterator elements = collapserElementList.iterator(); elements.hasNext();) {
      elem = (Element)elements.next();
      // With no forid attribute this yields the string "null".
      String expandID = String.valueOf(elem.getAttributes().getAttribute("forid"));
      // The counter keeps image ids distinct, e.g. expansionImage_0, expansionImage_1, so each
      // listener finds its own image.
      String imageID = "expansionImage_" + uniqueID++;
      String replacement = findAndReplace(EXPANDER_TEMPLATE, "expandID", expandID);
      replacement = findAndReplace(replacement, "imageID", imageID);

      // Insert the contents of the template, replacing the key with the
      // given ID
      //
      Element target = document.getElement(expandID);
      // See if currently collapsed
      //
      boolean collapsed = isCollapsed(target);
      // A target already hidden by display: none starts with the plus image; a missing target
      // counts as expanded.
      replacement = findAndReplace(replacement, "IMG_URL", collapsed ? PLUS_URL : MINUS_URL);

      // Do replacement
      try {
        // The listener is added only after the replacement succeeds.
        document.setOuterHTML(elem, replacement);
        // Add expansion listener
        new ImageUpdater(imageID, expandID);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Called from the expander link as scriptlet:expandCollapse('id'); null, empty or unknown ids
   * are ignored.
   */
  public void expandCollapse(String id) {
    if (id == null || id.length()==0) {
      return;
    }
    // Get the element
    //
    Element e = document.getElement(id);
    // If not found, return
    //
    if (e==null)
      return;
    // If collapsed, expand; else, collapse
    //
    boolean isCollapsed = isCollapsed(e);
    Object display = isCollapsed ? "inline" : "none";
    DHTMLEditorKit.setAttribute(e, CSS.Attribute.DISPLAY, display);
    // isCollapsed is the state before the toggle, so it is also the new expanded state.
    fireExpansionEvent(document, e, id, isCollapsed);
  }

  /** Updates the expand/collapse image when the target element is expanded/collapsed.
  * Sets up an expansion listener for the appropriate image and target element,
  * so that changes to the target element will invoke the listener to change the image.
  */
  private class ImageUpdater implements ExpansionListener {
    private String imageID;
    private String expansionID;
    /**
     * Cached on the first matching event; looked up by id then because the image does not exist
     * yet when the listener is created.
     */
    private Element elem = null;

    /**
    * Create the image updater listener.
    */
    public ImageUpdater(String imageID, String expansionID) {
      this.imageID = imageID;
      this.expansionID = expansionID;
      addExpansionListener(this, expansionID);
    }

    public void elementChanged(ExpansionEvent e) {
      // Only handle events for the associated expansion element
      if (!expansionID.equals(e.getID()))
        return;
      // Get the element for the image
      //
      if (elem == null)
        elem = e.getDocument().getElement(imageID);
      // If found, swap in the image matching the new state
      if (elem != null)
        DHTMLEditorKit.setAttribute(elem, HTML.Attribute.SRC, e.isExpanded() ? MINUS_URL : PLUS_URL);
    }
  }

  /** Returns true if the element has been collapsed from the view. Checks
  * the display: none attribute.
  */
  private boolean isCollapsed(Element elem) {
    return isDisplayNone(elem);
  }

  /** Returns true if the given element is collapsed from display by setting the
  * display attribute to none.
  * @param elem The element to check
  * @return true if display: none, else return false
  */
  public static boolean isDisplayNone(Element elem) {
    if (elem==null)
      return false;
    AttributeSet attrs = elem.getAttributes();
    if (attrs==null)
      return false;
    Object display = null;
    boolean isSetLocally = attrs.isDefined(CSS.Attribute.DISPLAY);
    if (isSetLocally) {
      display = attrs.getAttribute(CSS.Attribute.DISPLAY);
    }
    else {
      // Use tag to see if it is set
      //
      Object kind = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if (kind instanceof HTML.Tag) {
          HTML.Tag tag = (HTML.Tag)kind;
          Document doc = elem.getDocument();
          if (doc instanceof HTMLDocument) {
            StyleSheet styles = ((HTMLDocument)doc).getStyleSheet();
            display = styles.getRule(tag, elem).getAttribute(CSS.Attribute.DISPLAY);
          }
      }
    }
    // If display is null, then default; not none
    //
    return (display != null && "none".equalsIgnoreCase(String.valueOf(display)));
  }

  /**
  * Finds all instances of 'find' in the given text; replaces with
  * 'replace'
  */
  private String findAndReplace(String text, String find, String replace) {
    if (text==null)
      return null;

    // \Q...\E makes the key literal; the replacement is quoted too, so a '$' or '\' in it is
    // inserted as is.
    return text.replaceAll("\\Q" + find + "\\E", Matcher.quoteReplacement(replace));
  }

  /**
   * Resources are resolved next to this class; each is looked up only while still null.
   */
  private void initializeImageURLs() {
    if (PLUS_URL == null) {
      URL u = ExpandCollapse.class.getResource("BtnPlus.png");
      if (u != null)
         PLUS_URL = String.valueOf(u);
    }
    if (MINUS_URL == null) {
      URL u = ExpandCollapse.class.getResource("BtnMinus.png");
      if (u != null)
        MINUS_URL = String.valueOf(u);
    }
  }

  // Stores the URLs for the plus/minus images shown in the expander links
  //
  private String PLUS_URL = null;
  private String MINUS_URL = null;

  // An element that goes in place of the collapser elements: critical ingredients are
  // the expandID key, the imageID key, and the IMG_URL key
  //
  private String EXPANDER_TEMPLATE =
    "<a border=0 href=\"scriptlet:expandCollapse('expandID')\">" +
    "<img id=\"imageID\" align=\"absmiddle\" border=0 hspace=1 vspace=1 width=\"14\" height=\"14\" src=\"IMG_URL\">" +
    "</a>";

  /** An element has been expanded or collapsed */
  private class ExpansionEvent {
    private HTMLDocument document;
    private Element element;
    private String id;
    private boolean isExpanded;

    /** Creates a new expansion event
    */
    public ExpansionEvent(HTMLDocument doc, Element e, String i, boolean expanded) {
        document = doc;
        element = e;
        id = i;
        isExpanded = expanded;
    }

    /** Returns the document that generated the event
    */
    public HTMLDocument getDocument() {
        return document;
    }

    /** Returns the element that should be affected by expand/collapse
    */
    public Element getElement() {
        return element;
    }

    /** Returns the ID that generated the event
    */
    public String getID() {
        return id;
    }

    /** Returns true if expanded
    */
    public boolean isExpanded() {
        return isExpanded;
    }
  }

  /** Listens for expansions in an expandable element
  */
  private interface ExpansionListener {
      /** An expandable element was expanded or collapsed
      * @param event the expansion event
      */
      void elementChanged(ExpansionEvent event);
  }

  /**
   * Maps an expansion id to its set of listeners; several collapsers pointing at one id share a
   * set.
   */
  private Map EXPANSION_LISTENERS = new HashMap();

  /** Adds a listener to the table for an element that should be updated
  * when an expansion occurs.
  */
  private void addExpansionListener(ExpansionListener l, String expansionID) {
      Set listeners = (Set)EXPANSION_LISTENERS.get(expansionID);
      if (listeners == null) {
          listeners = new HashSet();
          EXPANSION_LISTENERS.put(expansionID, listeners);
      }
      listeners.add(l);
  }

  /** Removes a listener for expansions to the element.
  */
  private void removeExpansionListener(ExpansionListener l, String expansionID) {
      Set listeners = (Set)EXPANSION_LISTENERS.get(expansionID);
      if (listeners!=null)
        listeners.remove(l);
  }

  /** Fires the event to all listeners
  */
  private void fireExpansionEvent(HTMLDocument doc, Element e, String id, boolean isExpanded) {
      Set listeners = (Set)EXPANSION_LISTENERS.get(id);
      if (listeners == null || listeners.isEmpty())
        return;

      ExpansionEvent event = new ExpansionEvent(doc, e, id, isExpanded);
      for (Iterator i = listeners.iterator(); i.hasNext();)
        ((ExpansionListener)i.next()).elementChanged(event);
  }

}
