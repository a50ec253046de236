package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * An action to edit a query.
 */
public class Edit extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public Edit(IQueryTool queryTool) {
		super(queryTool,"Edit...");
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_I) );
	}

	/**
	 * The Edit command is used as a super for several commands, 
	 * so it can receive different strings and mnemonics.
	 * @param queryTool The model for the query.
	 * @param actionString String to put in the menu label.
	 * @param mnemonic The value of the KeyEvent.VK_xx mnemonic
	 */
	public Edit( IQueryTool queryTool, String actionString, char mnemonic ) {
		super( queryTool, actionString );
		this.putValue( MNEMONIC_KEY, new Integer(mnemonic) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		// A predefined query is never edited in place. Its contents are copied into a fresh query,
		// which becomes current, so the predefined one stays unchanged.
		if ( qt.getCurrentQuery() != null && qt.getQueryCollection().isPredefinedQuery( qt.getCurrentQuery() )) {
			IQuery newQuery = qt.getNewQuery( null );
			if (newQuery == null ) {
				// When no new query can be made, the error is logged and no edit event is
				// dispatched.
				logger.error( qt.getMessage(), qt.getError() );
				return;
			}
			QueryUtil.copyContents(qt.getCurrentQuery(), newQuery, qt.getTypeFactory() );
			qt.setCurrentQuery( newQuery );
		} else if ( qt.getCurrentQuery() == null ) {
			return;
		}
		// The event carries the current query, which is the copy when one was made.
		qt.dispatchEvent( new QueryToolEvent(this,5,qt.getCurrentQuery()) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		// Editing is disabled while results are shown or a run is active. Subclasses such as
		// Create replace this rule.
		setEnabled( qt.getCurrentQuery() != null &&
					qt.getResultsModel() == null &&
					qt.getRunModel() == null );
		super.validateState();
	}
	
}
