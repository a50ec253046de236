/*
 * Checks every patient in the run model's sensitive-patient list. The action is enabled only when
 * the run model, its sensitive data model and the list all exist, which is the chain the dispatch
 * walks without null checks of its own.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SelectAllSensitive extends AbstractQueryAction implements IQueryAction {

    public SelectAllSensitive(IQueryTool queryTool) {
        super(queryTool, "Select All");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // With every patient checked, RunContinue removes none of them from the sensitive data
        // model.
        qt.getRunModel().getSensitiveDataModel().getSensitivePtList().checkAll();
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
