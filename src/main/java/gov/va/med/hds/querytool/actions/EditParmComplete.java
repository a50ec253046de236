/*
 * After a parameter edit, asks the action found under "View Report" (RunStart in the factory) to
 * recompute its enabled state so it reflects the edited query; no event is dispatched.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class EditParmComplete extends AbstractQueryAction implements IQueryAction {
	
	public EditParmComplete( IQueryTool queryTool ) {
		super( queryTool, "edit.parm.complete" );
		this.putValue( MNEMONIC_KEY, new Integer(99) );
	}
	
	public void dispatchActionEvent(IQueryActionEvent e) {
		// getQueryAction may return null, in which case nothing happens.
		IQueryAction action = (IQueryAction)qt.getQueryAction( "View Report" );
		if ( action != null )
			action.validateState();
	}
	
	public void validateState() {
		setEnabled( qt.getCurrentQuery() != null && 
					qt.getResultsModel() == null &&
					qt.getRunModel() == null );
		super.validateState();
	}

}
