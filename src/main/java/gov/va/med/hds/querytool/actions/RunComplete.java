/*
 * Handles the normal end of a query run: it builds the results table in the query tool, then
 * dispatches event 12. The three-argument constructor lets subclasses such as RunCompleteMessage
 * reuse this flow under their own name and mnemonic.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunComplete extends AbstractQueryAction implements IQueryAction {
	
	public RunComplete( IQueryTool queryTool ) {
		this( queryTool, "run.complete", 'R' );
	}

	public RunComplete( IQueryTool queryTool, String actionName, char mnemonic ) {
		super( queryTool, actionName );
		this.putValue( MNEMONIC_KEY, new Integer(mnemonic) );
	}
	
	public void dispatchActionEvent(IQueryActionEvent e) {
		// The table is set up before the event, so listeners of event 12 find it ready.
		qt.setupResultsTable();
		qt.dispatchEvent( new QueryToolEvent(this,12) );
	}
	
	public void validateState() {
		// Needs both a current query and a run model; RunCompleteMessage inherits this rule.
		setEnabled( qt.getCurrentQuery() != null && qt.getRunModel() != null );
		super.validateState();
	}

}
