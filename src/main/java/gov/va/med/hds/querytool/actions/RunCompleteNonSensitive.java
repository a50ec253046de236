/*
 * Menu action that, when both a current query and a run model exist, sends event code 11 to the
 * query tool's listeners. It does no work on the run model itself.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunCompleteNonSensitive extends AbstractQueryAction implements IQueryAction {

    public RunCompleteNonSensitive(IQueryTool queryTool) {
        super(queryTool, "run.complete.nonsensitive");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // This only sends the event. It does not check the current query or the run model again,
        // so it relies on the enabled state set by validateState.
        qt.dispatchEvent(new QueryToolEvent(this, 11));
    }

    public void validateState() {
        setEnabled(qt.getCurrentQuery() != null
                && qt.getRunModel() != null);
        super.validateState();
    }
}
