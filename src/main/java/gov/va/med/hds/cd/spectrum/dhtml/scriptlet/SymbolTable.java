package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps action names to actions and keeps imported scriptlet instances in import order.
 */
class SymbolTable {

    Registry registry;
    Map scriptletActions; /* ScriptletAction */
    List scriptletInstances; /* IScriptlet */
    Set attemptedImports; /* ScriptletClass.id */
    IScriptletEvent loadEvent;

    /** True once the initial import of document-level HTML scriptlets is
        finished. */
    boolean initialImportComplete;

    SymbolTable(Registry registry, IScriptletEvent docLoadEvent) {
        this.registry = registry;
        scriptletActions = new HashMap();
        scriptletInstances = new LinkedList();
        attemptedImports = new HashSet();
        this.loadEvent = docLoadEvent;
        initialImportComplete = false;
    }

    void doImport(String scriptletClassName) {
        if (attemptedImports.contains(scriptletClassName)) {
            return;
        }
        // The name is recorded before the lookup, so an unknown class is never retried and a
        // re-entrant import of the same name stops here.
        attemptedImports.add(scriptletClassName);

        ScriptletClass scriptletClass = registry.getScriptletClass(
                scriptletClassName);
        if (scriptletClass == null) {
            System.out.println("Could not import scriptlet: '"
                    + scriptletClassName + "'");
            return;
        }

        // A null instance is not kept, so it never receives subdocument init calls.
        IScriptlet instance = scriptletClass.doImport(this, loadEvent);
        if (instance != null)
            scriptletInstances.add(instance);
    }

    void importComplete() {
        initialImportComplete = true;
    }

    /**
     * Example: "a.b.Window.reload" also registers shortClassName and "Window.reload". A name with
     * a single dot gets no partial alias.
     */
    void addAction(String fullyQualifiedName, String shortClassName,
            ScriptletAction action) {
        addAction(fullyQualifiedName, action);
        // Bare and partially qualified references are only registered for
        // scriptlets imported before the initial import is complete.
        if (initialImportComplete == true) {
            return;
        }
        addAction(shortClassName, action);
        int pos = fullyQualifiedName.lastIndexOf('.');
        if (pos > 0) {
            pos = fullyQualifiedName.lastIndexOf('.', pos - 1);
        }
        if (pos != -1) {
            // This goes through addAction, so a different existing entry is marked ambiguous
            // instead of being replaced.
            addAction(
                    fullyQualifiedName.substring(pos + 1),
                    action);
        }
    }

    /**
     * The first action under a name is kept. A different action under the same name turns it into
     * an AmbiguousAction, which then stays. Re-adding an equal action changes nothing.
     */
    void addAction(String name, ScriptletAction action) {
        ScriptletAction aliasedAction = (ScriptletAction) scriptletActions.get(name);
        if (aliasedAction == null) {
            scriptletActions.put(name, action);
        } else if (!(aliasedAction instanceof AmbiguousAction)
                && !aliasedAction.equals(action)) {
            scriptletActions.put(name, new AmbiguousAction(name));
        }
    }

    /**
     * @param actionName must be fully qualified package.classname.actionName
     *      or unqualified actionName, where the expectation is that an import
     *      for the unqualified name has already occurred and resulted in the
     *      action having been added to the symbol table.
     */
    ScriptletAction getAction(String actionName) {
        // On a miss, a dotted name triggers an import of everything before the last dot, followed
        // by a second lookup. An undotted miss returns null.
        ScriptletAction result = (ScriptletAction) scriptletActions.get(actionName);
        if (result == null) {
            int pos = actionName.lastIndexOf('.');
            if (pos != -1) {
                String scriptletClassName = actionName.substring(0, pos);
                doImport(scriptletClassName);
                result = (ScriptletAction) scriptletActions.get(actionName);
            }
        }
        return result;
    }

    /**
     * Response for an action that has been aliased to more than one action.
     */
    private class AmbiguousAction extends ScriptletAction {
        private String name;
        public AmbiguousAction(String name) {
            super(null, null, false);
            this.name = name;
        }
        public Object invoke(IScriptletEvent event, Object[] args) {
            // The exception is returned as the result, not thrown.
            return new Exception("Ambiguous reference: '" + name + "'");
        }
    }

    /**
     * @param event must be an event that has the fields
     *    document/pane set as (for example) it is for sub-documents.
     */
    public void fireSubdocumentLoaded(IScriptletEvent event) {
        Set visitedActionUUIDs = new HashSet();
        // Every imported instance is re-initialised with the subdocument event, in import order.
        for (Iterator iter = scriptletInstances.iterator(); iter.hasNext();) {
            IScriptlet scriptlet = (IScriptlet) iter.next();
            scriptlet.init(event);
        }
    }
}
