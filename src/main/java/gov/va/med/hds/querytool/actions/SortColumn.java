/*
 * Re-sorts the results table by a column position passed as the text of the event's new value.
 * Choosing the current sort column flips the direction, while any other column becomes the sort
 * column in direction 1. The results model is then asked to sort again. The action is enabled
 * whenever a results model exists.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SortColumn extends AbstractQueryAction implements IQueryAction {

    public SortColumn(IQueryTool queryTool) {
        super(queryTool, "Sort Column");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // parseInt throws NumberFormatException for non-numeric text, and that is not caught here.
        int col = Integer.parseInt((actionEvent.getNewValue().toString()));
        int currentColumn = qt.getResultsModel().getSortColumnPosition();
        int direction = qt.getResultsModel().getSortDirection();
        
        // same column toggles the direction (1 ascending, -1 descending); a new column starts ascending
        if (currentColumn == col) {
            if (direction == 1) {
                direction = -1;
            } else {
                // Any direction other than 1 becomes 1. For example, column 3 at direction -1,
                // chosen again, ends as column 3 at direction 1.
                direction = 1;
            }
        } else {
            currentColumn = col;
            direction = 1;
        }
        try {
            qt.getResultsModel().setSortColumn(currentColumn, direction);
        } catch (QueryDAOException qe) {
            logger.error("Server error resorting the results table.", qe);
        }
    }

    public void validateState() {
        setEnabled(
            qt.getResultsModel() != null 
        );
        super.validateState();
    }
}
