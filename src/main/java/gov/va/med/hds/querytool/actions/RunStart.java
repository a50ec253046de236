/*
 * Starts a run of the current query. When the query exists and its value set is complete, the tool
 * builds a run model, sends event code 9, and then runs the query on that model. The action is
 * enabled only while no run model exists, so a second start is blocked until the run model is
 * cleared.
 */
package gov.va.med.hds.querytool.actions;

import java.awt.event.KeyEvent;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunStart extends AbstractQueryAction implements IQueryAction {

    public RunStart(IQueryTool queryTool) { 
        super(queryTool,"View Report");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_V)); 
    }        

    public void dispatchActionEvent(IQueryActionEvent actionEvent) {
        
        // This repeats the enabling checks except the run-model one. A missing query or an
        // incomplete value set returns silently.
        if (qt.getCurrentQuery() == null || !qt.getCurrentQuery().isValueSetComplete()) {
            return;
        }

        // The run model is created first, then listeners get event 9, and only then is runQuery
        // called on the model just set up.
        qt.setupRunModel();
        qt.dispatchEvent(new QueryToolEvent(this, 9));
        qt.getRunModel().runQuery();
    }

    public void validateState() {
        //busy-wait until the query has stopped changing so the
        //checks below see a stable state.
        IQuery query;
        if ((query = qt.getCurrentQuery()) != null) {
            while (query.isChanging()) {
            }
        }
            
        setEnabled( 
            qt.getCurrentQuery() != null
            && qt.getCurrentQuery().isValueSetComplete()
            && qt.getRunModel() == null
        );
        super.validateState();
    }
}
