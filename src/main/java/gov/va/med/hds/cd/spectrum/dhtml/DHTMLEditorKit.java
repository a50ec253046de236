package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Registry;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ScriptletEnvironment;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ScriptletException;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * An HTMLEditorKit extended with additional functionality. 
 */
public class DHTMLEditorKit extends HTMLEditorKit 
            implements DHTMLDocument.DHTMLEventListener
 {

    /** The name of the document attribute that contains the ScriptletEnvironment
     * for the document.
     */
    public static final String SCRIPTLET_ENVIRONMENT_PROPERTY = 
        "gov.va.med.hds.cd.spectrum.dhtml.scriptletEnvironment";

    private Registry registry;
    private Object envObj;
    private DHTMLPane dhtmlPane;
    private ViewFactory viewFactory;

    /**
     * Create an instance that will run scriptlets from the specified registry.
     * The environment object is handed to the scriptlet environment of each
     * loaded document.
     *
     * @param registry the scriptlet registry where scriptlet code resides.
     * @param envObj the object associated with the scriptlet environments.
     * @param pane the pane that displays the documents.
     */
    public DHTMLEditorKit(Registry registry, Object envObj, DHTMLPane pane) {
        super();
        this.registry = registry;
        this.envObj = envObj;
        this.dhtmlPane = pane;
        // A single factory is created per kit and returned on every call.
        this.viewFactory = new DHTMLViewFactory();
    }

    public ViewFactory getViewFactory(){
        return viewFactory;
    }

    public Document createDefaultDocument() {
		StyleSheet styles = getStyleSheet();
		// Each document gets its own sheet, linked to the kit's sheet. Rules added to one document
		// then stay out of the sheet shared by the kit.
		StyleSheet ss = new CustomizedStyleSheet();
		
		ss.addStyleSheet(styles);
	
		DHTMLDocument doc = new DHTMLDocument(ss);
		doc.setParser(getParser());
		// A negative priority makes loading run on the calling thread instead of a background
		// thread.
		doc.setAsynchronousLoadPriority(-1);
		// The kit listens to every document it creates, so each one gets a scriptlet environment
		// once it has loaded.
		doc.addDHTMLEventListener(this);
		return doc;
    }



    /** Set an attribute in the specified Element. Delegates to DHTMLDocument.setAttribute()*/
    public static void setAttribute(Element element, Object attr, Object value){
        Document doc = element.getDocument();
        // Elements of any other document type are silently left unchanged.
        if (doc instanceof DHTMLDocument){
            DHTMLDocument myDoc = (DHTMLDocument)doc;
            myDoc.setAttribute(element, attr, value);
        }
    }

    /**
     * Run a scriptlet in the context of the document of the source element.
     *
     * @param code the code to execute. 
     * @param type the environment type (parameter source).
     * @param sourceElement the element that is the code source. This element will be used
     * to obtain the document for the context and for source linking.
     */
    public static Object runScriptlet(String code, int type, Element sourceElement) throws ScriptletException {
        // A null element gives null. The element's document must be a DHTMLDocument, or the cast
        // fails.
        if (sourceElement == null) return null;
        return runScriptlet(code, type, (DHTMLDocument)sourceElement.getDocument(),
                                             sourceElement);
    }

    /**
     * Run a scriptlet in the scriptlet environment of the specified document.
     *
     * @param code the code to execute. 
     * @param type the environment type (parameter source).
     * @param doc the document whose scriptlet environment runs the code. 
     * @param sourceElement the element that is the code source.
     */
    public static Object runScriptlet(String code, int type, DHTMLDocument doc, 
                                      Element sourceElement) throws ScriptletException {
        if (doc == null) return null;
        ScriptletEnvironment scriptletEnvironment = (ScriptletEnvironment)
            doc.getProperty(SCRIPTLET_ENVIRONMENT_PROPERTY);          
        // The result is null until documentLoaded has stored an environment for this document.
        if (scriptletEnvironment == null) return null;
        return scriptletEnvironment.exec(code, type, sourceElement);
    }

    /** 
     * DHTML listener override. Called when a document completes loading; sets up
     * its scriptlet environment and runs the body's onload scriptlet.
     */
    public void documentLoaded(EventObject event){
        DHTMLDocument doc = (DHTMLDocument)event.getSource();
        if (doc != null){
            // Each load event creates a new environment and replaces any one stored by an earlier
            // load.
            ScriptletEnvironment env = new ScriptletEnvironment(registry, doc, dhtmlPane, envObj);
            doc.putProperty(SCRIPTLET_ENVIRONMENT_PROPERTY, env);
        }

        // Only the first BODY element found is checked for an onload scriptlet.
        Element body = doc.getElement(doc.getDefaultRootElement(), StyleConstants.NameAttribute, 
                                      HTML.Tag.BODY);
        if (body != null){
            AttributeSet attr = body.getAttributes();
            // The attribute is looked up by its string name, not by an HTML.Attribute constant.
            String onLoad = (String)attr.getAttribute("onload");
            if (onLoad != null && onLoad.length() > 0){
                try {
                    // Type 1 is the value used for onload scriptlets; hyperlink scriptlets in
                    // DHTMLPane use 2.
                    runScriptlet(onLoad, 1, doc, body);
                } catch (ScriptletException e){
                    // Failures are printed, not thrown, so a bad onload scriptlet does not break
                    // the load notification.
                    e.printStackTrace();
                }
            }
        }
   }

    public void install(JEditorPane c) {
        // The pane drops the base LinkController, so this handler is the only one that activates
        // links.
        c.addMouseListener(repairedLinkHandler);
        c.addMouseMotionListener(repairedLinkHandler);

        super.install(c);
    }

    public void deinstall(JEditorPane c) {
        c.removeMouseListener(repairedLinkHandler);
        c.removeMouseMotionListener(repairedLinkHandler);
        
        super.deinstall(c);
    }

    public Object clone() {
        DHTMLEditorKit o = (DHTMLEditorKit)super.clone();
        if (o != null) {
            // Each clone gets its own handler instead of sharing one listener instance across
            // panes.
            o.repairedLinkHandler = new RepairedLinkController();
        }
        return o;
    }

    /**
     * This searches nested attribute sets depth first and compares keys by identity. It returns
     * the first match, or null if there is none.
     */
    private static Object getAttribValue(AttributeSet attr, HTML.Attribute key){
        Enumeration names = attr.getAttributeNames();
        while (names.hasMoreElements()){
            Object nextKey = names.nextElement();
            Object nextVal = attr.getAttribute(nextKey);
            if (nextVal instanceof AttributeSet){
                Object value = getAttribValue((AttributeSet)nextVal, key);
                if (value != null) return value;
            } else /* a key/value */ {
                if (nextKey == key){
                    return nextVal;
                }
            }
        }
        return null;
    }

    private class DHTMLViewFactory extends HTMLEditorKit.HTMLFactory {

        public View create(Element elem){
            AttributeSet attrs = elem.getAttributes();
            // Custom views take precedence. Only when none applies is the standard view built, and
            // it may then be replaced.
            View result = createCustomView(elem, attrs);
            if (result == null){
                result = maybeReplaceView(elem, attrs, super.create(elem));
            }
            return result;
        }

        private View createCustomView(Element elem, AttributeSet attrs){
            Object elemName = attrs.getAttribute(StyleConstants.NameAttribute);
            Object id = attrs.getAttribute(HTML.Attribute.ID);
            // Every INPUT element gets a CustomFormView, whatever its type.
            if (elemName == HTML.Tag.INPUT) {
                return new CustomFormView(elem);
            } else if (elemName == HTML.Tag.DIV) {
                // deferredsrc is checked before id, so a div with both is deferred. A div with
                // neither gets the standard view.
                if (attrs.isDefined(DeferredDivView.DEFERRED_SRC_ATTRIBUTE)){
                    return new DeferredDivView(elem, View.Y_AXIS);
                } else if (id != null) {
                    return new CollapsingDivView(elem, View.Y_AXIS);
                }
            }
            return null;
        }

        private View maybeReplaceView(Element elem, AttributeSet attrs, View result){
            if (result == null){
                return result;
            }

            // These view classes are matched by name because they cannot be referenced by type
            // from this package.
            String className = result.getClass().getName();
            // hidden tags and comments are not displayed
            if (className.endsWith("HiddenTagView") || className.endsWith("CommentView")){
                return new InvisibleView(elem);
            }
            return result;
        }

    }

    /**
     * The link handler, a LinkController that activates links on mouse release,
     * and only when no text is selected.
     */
    protected RepairedLinkController repairedLinkHandler =
        new RepairedLinkController();
 

    protected static class RepairedLinkController extends LinkController {
        
        /**
         * Activation goes through the superclass's click handling, which the mouseClicked override
         * below shuts off.
         */
        protected void handleLinkActivationEvent(MouseEvent e){
                // Let the superclass have a go...
                super.mouseClicked(e);
        }
        
        public void mouseClicked(MouseEvent e) {
            // do nothing - not a valid event for link activation
        }

          public void mouseReleased(MouseEvent e) {
            // Link Activation Event...
            // First, let's find out if there is any selected text in
            // our JEditorPane.  If so, we'll skip Link Event processing
            // as the user didn't really intend to click on the link
            // if they were selecting text.
            JEditorPane editor = (JEditorPane) e.getSource();
            String selection = editor.getSelectedText();
            // Links fire on release and only with no selection, so dragging over a link to select
            // text does not follow it.
            if (selection == null || selection.length() == 0) {
                // Go ahead and process the link activation event.
                handleLinkActivationEvent(e);
            }

        }
    }
}
