/*
 * Makes a query from the query collection current. When the event's new value is a query item, the
 * collection's query for it becomes current, and it is reloaded first if it is already the current
 * one. Any other value clears the current query. The action is enabled only while no run model
 * exists, and Unselect reuses it under another name.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class Select extends AbstractQueryAction implements IQueryAction {
    public Select(IQueryTool queryTool, String name, char mnemonic) {
        super(queryTool, name);
        // The char mnemonic is widened to its int code for MNEMONIC_KEY.
        putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }

    public Select(IQueryTool queryTool) {
        this(queryTool, "Select Query", 'S');
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        if (qt.getQueryCollection().isQueryItem(actionEvent.getNewValue())) {
            try {
                ISoftListItem sli = (ISoftListItem) actionEvent.getNewValue();
                // Reloading happens only when the chosen item is already the current query, and it
                // happens before getQuery fetches that query again.
                if (qt.getCurrentQuery() != null && qt.getCurrentQuery() == sli.getItem()) {
                    qt.getQueryCollection().reloadChangedQuery(sli);
                }
                qt.setCurrentQuery(qt.getQueryCollection().getQuery(actionEvent.getNewValue()));
            } catch (QueryCollectionException qce) {
                logger.error("Error setting the current query.",qce);
            }
        } else {
            qt.setCurrentQuery(null);
        }
    }

    public void validateState() {
        setEnabled(qt.getRunModel() == null);
        super.validateState();
    } 
}
