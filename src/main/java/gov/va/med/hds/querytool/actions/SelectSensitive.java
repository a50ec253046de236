/*
 * Passes the list item carried as the event's new value to setSensitiveMessagePatient on the run
 * model's sensitive data model. The action is enabled under the same run-model, data-model and
 * list checks as the select-all and select-none actions.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SelectSensitive extends AbstractQueryAction implements IQueryAction {

    public SelectSensitive(IQueryTool queryTool) {
        super(queryTool, "select.sensitive");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        // The catch covers any exception, such as a ClassCastException when the new value is not
        // an ISensitiveListItem, or a NullPointerException when the run model is missing. Either
        // one is logged rather than thrown.
        try {
            ISensitiveListItem listItem = (ISensitiveListItem) actionEvent.getNewValue();
            qt.getRunModel().getSensitiveDataModel().setSensitiveMessagePatient(listItem);
        } catch (Exception e) {
            logger.error("Error trying to set selected patients sensitive text.",e);
        }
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
