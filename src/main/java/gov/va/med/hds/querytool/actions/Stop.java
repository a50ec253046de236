/*
 * Stops the running query by sending event code 18 and then calling stopQuery on the run model.
 * The action is enabled only while a run model exists, and the dispatch reads the run model
 * without checking it for null.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class Stop extends AbstractQueryAction implements IQueryAction {

    public Stop(IQueryTool queryTool) {
        super(queryTool, "Stop");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        qt.dispatchEvent(new QueryToolEvent(this, 18));
        qt.getRunModel().stopQuery();
    }

    public void validateState() {
        setEnabled(qt.getRunModel() != null);
        super.validateState();
    }
}
