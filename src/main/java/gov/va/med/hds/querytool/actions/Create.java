package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

/**
 * An action to start using the query editor for a query that
 * is not already defined.
 */
public class Create extends Edit implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public Create(IQueryTool queryTool) {
		// The char widens to its code: 'C' is 67, which equals KeyEvent.VK_C, so uppercase letters
		// give matching mnemonics.
		super(queryTool,"Create Custom Query...",'C');
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		IQuery newQuery = qt.getNewQuery(null);
		// On failure the null is still set as current. Edit then finds no current query and
		// returns without dispatching.
		if (newQuery == null)
			logger.error(qt.getMessage(),qt.getError());
		qt.setCurrentQuery( newQuery );
		super.dispatchActionEvent(e);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		// Replaces all of Edit's conditions: it depends only on there being no run model and on
		// the action being authorized.
		setEnabled( qt.getRunModel() == null && qt.isActionAuthorized(this.getValue(NAME)) );
	}
	
}
