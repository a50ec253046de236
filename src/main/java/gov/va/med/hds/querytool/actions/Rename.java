/*
 * Action that only signals a rename request by dispatching event 8; the new name is not handled
 * here. Its dispatch has no current-query check, so availability rests on validateState, which
 * demands a user-defined current query in a loaded collection.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * An action to rename a query.
 */
public class Rename extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public Rename(IQueryTool queryTool) {
		super(queryTool,"Rename...");
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_R) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		qt.dispatchEvent( new QueryToolEvent(this,8) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
			setEnabled( qt.getCurrentQuery() != null && 
						qt.getQueryCollection() != null &&
						!qt.getQueryCollection().isPredefinedQuery( qt.getCurrentQuery() ) );
		// Authorization comes last so it can override the result above, but it cannot turn the
		// action back on.
		super.validateState();
	}
	
}
