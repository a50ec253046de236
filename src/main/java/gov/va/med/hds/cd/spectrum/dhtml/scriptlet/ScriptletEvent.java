/*
 * Holds the event type, target element, environment object, document and pane given at
 * construction, and its getters return each unchanged. There are no setters, so an event keeps
 * what it was built with.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import javax.swing.text.Element;

/**
 * Default implementation of IScriptletEvent.
 *
 */
class ScriptletEvent implements IScriptletEvent {

    private Element element;
    private Object environment;
    private DHTMLDocument document;
    private DHTMLPane pane;
    /**
     * ScriptletEnvironment uses 1 for document load and 4 for subdocument load; other values come
     * from callers of exec.
     */
    private int type;

    ScriptletEvent(int type, Element element, Object env, DHTMLDocument doc, DHTMLPane pane) {
        this.type = type;
        // This may be null, as it is for the document load event.
        this.element = element;
        this.environment = env;
        this.document = doc;
        this.pane = pane;
    }

    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent#getElement()
     */
    public Element getElement() {
        return element;
    }

    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent#getEnvironment()
     */
    public Object getEnvironment() {
        return environment;
    }

    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent#getDocument()
     */
    public DHTMLDocument getDocument() {
        return document;
    }

    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent#getPane()
     */
    public DHTMLPane getPane() {
        return pane;
    }

    /*
     * (non-Javadoc)
     * @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent#getType()
     */
    public int getType() {
        return type;
    }

}
