/*
 * Action fired once deletion is confirmed: it removes the current query from the collection's user
 * queries, clears the current query and refreshes the collection. Its enabling rule matches
 * Delete's, so both are available for the same queries.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * An action to confirm query deletion from the user.
 */
public class DeleteConfirmed extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public DeleteConfirmed(IQueryTool queryTool) {
		super(queryTool,"delete.confirmed");
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_C) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		try {
			// Removal must precede clearing the current query, because the query to remove is read
			// from it.
			qt.getQueryCollection().removeUserQuery( qt.getCurrentQuery() );
			qt.setCurrentQuery( null );
			// If removal throws, the current query stays set and the refresh is skipped; the
			// failure is only logged.
			qt.getQueryCollection().refresh();
		} catch ( QueryCollectionException ex ) {
			logger.error("Error deleting query.", ex );
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		setEnabled( qt.getCurrentQuery() != null && 
					qt.getQueryCollection() != null &&
					!qt.getQueryCollection().isPredefinedQuery( qt.getCurrentQuery() ) );
		// Authorization is applied last and can only turn the action off.
		super.validateState();
	}
	
}
