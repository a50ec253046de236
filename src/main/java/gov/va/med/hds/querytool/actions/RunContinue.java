/*
 * Resumes a paused run once the user has reviewed the sensitive-patient list. Each unchecked
 * patient is removed from the run model's sensitive data model, then the run model resumes and
 * event code 10 is sent. The action is enabled only while a run model exists.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.SensitivePatientException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunContinue extends AbstractQueryAction implements IQueryAction {

    public RunContinue(IQueryTool queryTool) {
        super(queryTool, "Continue Query");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
    }

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        ISensitiveList sensitivePatients = qt.getRunModel().getSensitiveDataModel().getSensitivePtList();
        for (int i = 0; i < sensitivePatients.getSize(); i++) {
            // Checked patients stay in the list. If a removal throws, it is logged and the loop
            // moves on to the next index, so one failure does not stop the resume.
            if (!sensitivePatients.getItem(i).isChecked()) {
                try {
                    qt.getRunModel().getSensitiveDataModel().remove(sensitivePatients.getItem(i).getPatientID());
                } catch (SensitivePatientException spe) {
                    logger.error("Error removing patient from sensitive patient list.",spe);
                }
            }
        }
        // This runs after the loop whether or not any removal failed.
        qt.getRunModel().resumeFromPause();
        qt.dispatchEvent(new QueryToolEvent(this, 10));
    }

    public void validateState() {
        setEnabled(qt.getRunModel() != null);
        super.validateState();
    }
}
