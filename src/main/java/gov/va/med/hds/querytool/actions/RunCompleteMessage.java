/*
 * Run completion that first dispatches event 1, then repeats RunComplete's steps of setting up the
 * results table and dispatching event 12. Its enabling rule is inherited from RunComplete
 * unchanged.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunCompleteMessage extends RunComplete implements IQueryAction {
	
	public RunCompleteMessage( IQueryTool queryTool ) {
		super( queryTool, "run.complete.message", 'M' );
	}
	
	public RunCompleteMessage( IQueryTool queryTool, String actionName, char mnemonic ) {
		super( queryTool, actionName, mnemonic );
	}
	
	public void dispatchActionEvent(IQueryActionEvent e) {
		// Event 1 goes out before the results table is set up, so its listeners run before
		// setupResultsTable.
		qt.dispatchEvent( new QueryToolEvent(this,1) );
		super.dispatchActionEvent( e );
	}

}
