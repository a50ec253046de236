/*
 * Sends event code 13 when a current query exists and does nothing otherwise. The action is
 * enabled by the same non-null check.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SaveAs extends AbstractQueryAction implements IQueryAction {

    public SaveAs(IQueryTool queryTool) {
        super(queryTool, "Save As...");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
    } 

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // Checking the current query again means a call made while it is null sends no event.
        if (qt.getCurrentQuery() != null) {
            qt.dispatchEvent(new QueryToolEvent(this, 13));
        }
    }

    public void validateState() {
        setEnabled(qt.getCurrentQuery() != null);
        super.validateState();
    } 
}
