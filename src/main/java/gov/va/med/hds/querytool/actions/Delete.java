/*
 * Menu action that, when a current query exists, dispatches query tool event 7 and removes nothing
 * itself; the removal is done by DeleteConfirmed. It enables itself only for a user-defined
 * current query, then lets the base authorization check switch it off.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * An action to delete a query.
 */
public class Delete extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public Delete(IQueryTool queryTool) {
		super(queryTool,"Delete...");
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_D) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		// A null current query makes firing this action a silent no-op.
		if ( qt.getCurrentQuery() != null ) {
			qt.dispatchEvent( new QueryToolEvent(this,7) );
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		// The null checks come first, so isPredefinedQuery is reached only with both a query and a
		// collection present; predefined queries keep the action disabled.
		setEnabled( qt.getCurrentQuery() != null && 
					qt.getQueryCollection() != null &&
					!qt.getQueryCollection().isPredefinedQuery( qt.getCurrentQuery() ) );
		// Runs after setEnabled because the base check can only disable, never re-enable.
		super.validateState();
	}
	
}
