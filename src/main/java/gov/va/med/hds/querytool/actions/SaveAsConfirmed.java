/*
 * Finishes a Save As, using the name carried as the event's new value. If no query in the
 * collection already has that display name, a new query is created and filled with a copy of the
 * current query's contents under the new name. It becomes current, is saved, and the collection is
 * refreshed. A name already in use, or a failure to get a new query, sends event code 1 instead. A
 * successful copy sends event code 14 before saving.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SaveAsConfirmed extends AbstractQueryAction  implements IQueryAction {

    public SaveAsConfirmed(IQueryTool queryTool) {
        super(queryTool, "saveAs.confirmed");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C)); 
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // The name comes from toString of the new value, so a null new value throws here.
        if (!qt.getQueryCollection().containsDisplayName(actionEvent.getNewValue().toString())) {
            IQuery original = qt.getCurrentQuery();
            doCreateNewFromExisting(actionEvent.getNewValue().toString());
            // doCreateNewFromExisting changes the current query only when it succeeds, so
            // comparing against the reference saved above tells whether the copy was made.
            if (qt.getCurrentQuery() == original) {
                // No copy was made: event 1 shows the message getNewQuery has set.
                qt.dispatchEvent(new QueryToolEvent(this, 1));
                return;
            }
            qt.dispatchEvent(new QueryToolEvent(this, 14));
            // At this point the current query is the new copy.
            if (qt.getCurrentQuery() != null) {
                try {
                    // A failed save is only logged. The refresh below still runs and the new query
                    // stays current.
                    qt.getQueryCollection().saveQuery(qt.getCurrentQuery());
                } catch (QueryCollectionException qce) {
                    logger.error("Error saving a query from a 'Save As' operation.", qce);
                }
            }
            try {
                qt.getQueryCollection().refresh();
            } catch (QueryCollectionException qce) {
                logger.error("Error refreshing the query collection after a 'Save As' operation.",qce);
            }
        } else {
            qt.dispatchEvent(new QueryToolEvent(this, 1));
        }
    }

    /**
     * When getNewQuery returns null, the tool's message and error are logged and the current query
     * is left as it was.
     */
    private void doCreateNewFromExisting(String displayName) {
        IQuery query = qt.getNewQuery(null);
        if (query == null) {
            logger.error(qt.getMessage(),qt.getError());
            return;
        }
        QueryUtil.copyContents(qt.getCurrentQuery(), query,qt.getTypeFactory());
        query.setDisplayName(displayName);
        qt.setCurrentQuery(query);
    }

    public void validateState() {
        setEnabled(qt.getCurrentQuery() != null);
        super.validateState();
    }
}
