/*
 * Sets up scripting for one document. The constructor builds a load event and a symbol table, then
 * scans the document's META elements and imports the class named by each one called "scriptlet".
 * It then marks the initial import complete and only after that builds the interpreter. Later,
 * exec runs a script with a fresh event for a given element, and fireSubdocumentLoaded passes a
 * subdocument event to the symbol table. Every event carries the same environment, document and
 * pane.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class ScriptletEnvironment {

    static final String META_TAG_NAME = "scriptlet";

    /** Do these two really need to be cached? */
    private Registry registry;
    private DHTMLDocument document;

    private DHTMLPane pane;
    private Object environment;

    private SymbolTable symbolTable;
    private Interpreter interpreter;

    public ScriptletEnvironment(Registry registry, DHTMLDocument document, DHTMLPane pane, Object env) {
        this.registry = registry;
        this.document = document;
        this.pane = pane;
        this.environment = env;

        // 1: document load event
        ScriptletEvent e = buildEvent(1, null);
        this.symbolTable = new SymbolTable(registry, e);
        // init needs symbolTable to be assigned already, because parseMetaTag imports into it.
        init();
        interpreter = new Interpreter(symbolTable);
    }

    public Object exec(String script, int eventType, Element element)
        throws ScriptletException {
        return interpreter.exec(script, buildEvent(eventType, element));
    }

    private ScriptletEvent buildEvent(int eventType, Element element) {
        return new ScriptletEvent(eventType, element, environment, document, pane);
    }

    private void init() {
        ElementIterator iter = new ElementIterator(document);
        Element cur;
        while ((cur = iter.next()) != null) {
            // The tag is compared by identity against HTML.Tag.META, read from each element's
            // NameAttribute.
            if (HTML.Tag.META == cur.getAttributes().getAttribute(StyleConstants.NameAttribute))
                parseMetaTag(cur);
        }
        // From here on, the symbol table registers only fully qualified names for later imports.
        symbolTable.importComplete();
    }

    private void parseMetaTag(Element meta) {
        AttributeSet as = meta.getAttributes();
        String name = (String) as.getAttribute(HTML.Attribute.NAME);
        // If the name attribute is missing, name is null and equals returns false, so the element
        // is skipped.
        if (!META_TAG_NAME.equals(name)) {
            return;
        }

        String content = (String) as.getAttribute(HTML.Attribute.CONTENT);
        if (content == null || content.length() == 0) {
            return;
        }

        // The content is taken as a scriptlet class name; a repeated name is ignored by the symbol
        // table.
        symbolTable.doImport(content);
    }

    public void fireSubdocumentLoaded(Element element) {
        // 4: subdocument load event
        symbolTable.fireSubdocumentLoaded(buildEvent(4, element));
    }

}
