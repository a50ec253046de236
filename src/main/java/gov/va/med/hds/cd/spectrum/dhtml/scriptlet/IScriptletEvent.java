package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import javax.swing.text.Element;

/**
 * Type codes returned by getType(); each event carries one of them.
 */
public interface IScriptletEvent {
   public static final int DOCUMENT_LOADED = 1;
   public static final int MOUSE_CLICK = 2;
   public static final int VALUE_CHANGED = 3;
   public static final int SUBDOCUMENT_LOADED = 4;

   /** The type of the event */
   public int getType();
   /** The element, if any, related to the event */
   public Element getElement();
   /** Event dependent environment */
   public Object getEnvironment();
   /** The document that contains the element.*/
   public DHTMLDocument getDocument();
   /** Returns a handle to the DHTML pane itself.*/
   public DHTMLPane getPane();
}
