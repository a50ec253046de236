/*
 * Ends a failed run: logs the query tool's stored error, then dispatches event 1 and event 4, the
 * code Home sends. Unlike RunComplete it builds no results table, and unlike Home it leaves the
 * run model uncleared.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

public class RunCompleteError extends AbstractQueryAction implements IQueryAction {
	
	public RunCompleteError( IQueryTool queryTool ) {
		super( queryTool, "run.complete.error" );
		super.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_E) );
	}
	
	public void dispatchActionEvent(IQueryActionEvent e) {
		// Requires setLogger to have been called first; buildActionSet does so for every action it
		// registers.
		logger.error("Error executing query.",qt.getError());
		// Event 1 is always dispatched before event 4.
		qt.dispatchEvent( new QueryToolEvent(this,1) );
		qt.dispatchEvent( new QueryToolEvent(this,4) );
	}
	
	public void validateState() {
		setEnabled( qt.getCurrentQuery() != null && qt.getRunModel() != null );
		super.validateState();
	}

}
