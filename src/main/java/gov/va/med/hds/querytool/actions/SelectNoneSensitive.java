/*
 * Clears the check on every patient in the run model's sensitive-patient list. The action is
 * enabled only when the run model, its sensitive data model and the list all exist, which is the
 * chain the dispatch walks without null checks of its own.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SelectNoneSensitive extends AbstractQueryAction implements IQueryAction {

    public SelectNoneSensitive(IQueryTool queryTool) {
        super(queryTool, "Select None");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // With every check cleared, RunContinue removes each patient from the sensitive data
        // model.
        qt.getRunModel().getSensitiveDataModel().getSensitivePtList().clearAllChecks();
    }

    public void validateState() {
        setEnabled(
            qt.getRunModel() != null 
            && qt.getRunModel().getSensitiveDataModel() != null 
            && qt.getRunModel().getSensitiveDataModel().getSensitivePtList() != null
        );
        super.validateState();
    }
}
