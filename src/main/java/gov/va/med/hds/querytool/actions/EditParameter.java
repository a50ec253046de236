/*
 * Action that hands a parameter to the editor by dispatching event 6 with the current query and
 * the event's new value, sourced from the query tool rather than the action. Enabled only while a
 * query is selected and nothing is running or showing results.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

public class EditParameter extends AbstractQueryAction implements IQueryAction {

	public EditParameter( IQueryTool queryTool ) {
		super( queryTool, "Edit Parameter..." );
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_P) );
	}
	
	public void dispatchActionEvent(IQueryActionEvent e) {
		// The cast throws ClassCastException when the new value is not an IValue; a null value
		// passes through.
		qt.dispatchEvent( new QueryToolEvent(qt,6,qt.getCurrentQuery(),(IValue)e.getNewValue()) );
	}
	
	public void validateState() {
		setEnabled( qt.getCurrentQuery() != null && 
					qt.getResultsModel() == null &&
					qt.getRunModel() == null );
		super.validateState();
	}

}
