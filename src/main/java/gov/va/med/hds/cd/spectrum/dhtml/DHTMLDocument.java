/*
 * Extends the Swing HTML document so listeners learn when a page has finished parsing, and lets
 * callers change one element's attributes as an undoable edit. Both `getReader` overloads wrap the
 * parser callback in `HTMLReaderWatcher`, which forwards every call and tracks the `html` start
 * and end tags in `parsingState`. On the next `flush`, `maybeFireDocumentLoaded` notifies each
 * registered `DHTMLEventListener` and resets the state.
 */
package gov.va.med.hds.cd.spectrum.dhtml;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * A Document that extends HTMLDocument and fires
 * "document loaded" events to interested listeners.
 */
public class DHTMLDocument extends HTMLDocument {

    public DHTMLDocument(){
        super();
    }

    public DHTMLDocument(StyleSheet styles){
        super(styles);
    }

    public DHTMLDocument(Content c, StyleSheet styles){
        super(c, styles);
    }

    /** Set an attribute on the specified Element.*/
    public void setAttribute(Element element, Object key, Object value){
        try {
            writeLock();
            DefaultDocumentEvent changes = 
             new DefaultDocumentEvent(element.getStartOffset(), 1, DocumentEvent.EventType.CHANGE);
            // The snapshot is taken before any change, so undoing restores the old attributes.
            AttributeSet sCopy = element.getAttributes().copyAttributes();
            // Assumes the element's attribute set is mutable; otherwise this cast throws
            // `ClassCastException`.
            MutableAttributeSet attr = (MutableAttributeSet) element.getAttributes();
            changes.addEdit(new AttributeUndoableEdit(element, sCopy, false));

            // Removing first means a null value simply deletes the key, and a non-null value
            // replaces it.
            attr.removeAttribute(key);
            if (value != null) {
                attr.addAttribute(key, value);
            }

            // `end()` closes the compound edit before listeners see it.
            changes.end();
            fireChangedUpdate(changes);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            // Unlocking in `finally` releases the write lock even if a listener throws.
            writeUnlock();
        }
    }

    //========== Event Support =================================================

    /** Add a listener that will be notified when the document has loaded. */
    public void addDHTMLEventListener(DHTMLEventListener l){
        listenerList.add(DHTMLEventListener.class, l);
    }

    /** Remove a "document loaded" listener. */
    public void removeDHTMLEventListener(DHTMLEventListener l){
        listenerList.remove(DHTMLEventListener.class, l);
    }

    /** Fire a "document loaded" event. */
    protected void fireDocumentLoaded(){
        Object[] listeners = listenerList.getListenerList();
        EventObject e = null;
        // The listener array holds class/listener pairs, read backwards in steps of two. For
        // [Class, l1, Class, l2], i is 2 then 0, so l2 is called before l1.
        for (int i = listeners.length - 2; i >= 0; i-=2) {
            if (listeners[i]==DHTMLEventListener.class) {
                // One event object is created only when needed and shared by all listeners.
                if (e == null) {e = new EventObject(this);}
                ((DHTMLEventListener)listeners[i+1]).documentLoaded(e);
            }
        }
    }

    private void maybeFireDocumentLoaded(){
        // Fires only after the closing `html` tag. Resetting to `NOT_PARSING` keeps later flushes
        // from firing again.
        if (parsingState == DOCUMENT_DONE){
            parsingState = NOT_PARSING;
            fireDocumentLoaded();
        }
    }

    private boolean frameDocument = false;
    /**
     * Volatile, so a state written by the parser callbacks is seen by whichever thread calls
     * `flush`.
     */
    private volatile int parsingState = NOT_PARSING;
    private static final int NOT_PARSING = 0;
    private static final int IN_DOCUMENT = 1;
    private static final int DOCUMENT_DONE = 2;

    public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth,
						  int pushDepth, HTML.Tag insertTag) {
        // Both reader overloads wrap the parser callback, so the load detection works for full
        // loads and partial inserts alike.
        return new HTMLReaderWatcher(super.getReader(pos, popDepth, 
                             pushDepth, insertTag));
    }

    public HTMLEditorKit.ParserCallback getReader(int pos){
        return new HTMLReaderWatcher(super.getReader(pos));        
    }

    /** A listener for "document loaded" events. */
    public static interface DHTMLEventListener extends EventListener {
        /**
         * Called when a document completes loading.
         */
        public void documentLoaded(EventObject e);
    }

    /** Is this document a frame document? */
    boolean isFrameDocument(){
        return frameDocument;
    }

    /** set the frame document state. */
    void setFrameDocumentState(boolean frameDoc){
        frameDocument = frameDoc;
    }

    /**
     * Passes all parser callbacks to the delegate and fires a "document loaded"
     * event on the flush that follows the closing html tag.
     */
    private class HTMLReaderWatcher extends HTMLEditorKit.ParserCallback {

        private HTMLEditorKit.ParserCallback delegate;

        public HTMLReaderWatcher(HTMLEditorKit.ParserCallback delegate){
            this.delegate = delegate;
        }

        public void flush() throws BadLocationException {
            // The delegate flushes first, so the parsed content is in the document before
            // listeners run.
            delegate.flush();
            maybeFireDocumentLoaded();
        }

        public void handleComment(char[] data, int pos) {
            delegate.handleComment(data, pos);
        }

        public void handleEndOfLineString(String eol) {
            delegate.handleEndOfLineString(eol);
        }

        public void handleEndTag(HTML.Tag t, int pos) {
            delegate.handleEndTag(t, pos);
            if (t == HTML.Tag.HTML){
                // Marks the document done; the event itself waits for the following `flush`.
                parsingState = DOCUMENT_DONE;
            }
        }

        public void handleError(String errorMsg, int pos) {
            delegate.handleError(errorMsg, pos);
        }

        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            delegate.handleSimpleTag(t, a, pos);
        }

        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            delegate.handleStartTag(t, a, pos);
            if (t == HTML.Tag.HTML){
                // Records that an `html` element has begun.
                parsingState = IN_DOCUMENT;
            }
        }

        public void handleText(char[] data, int pos) {
            delegate.handleText(data, pos);
        }
    }
}
