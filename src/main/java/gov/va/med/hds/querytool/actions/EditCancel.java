package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * An action to discard whichever edits have been made to the 
 * current query and return to report selection.
 */
public class EditCancel extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool The model for the query.
	 */
	public EditCancel(IQueryTool queryTool) {
		super(queryTool,"edit.cancel");
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_C) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		// Assumes a current query. validateState enables this only when one exists, and
		// actionPerformed ignores disabled actions.
		if ( qt.getCurrentQuery().isNullQueryID() )
			qt.setCurrentQuery(null);
		qt.dispatchEvent( new QueryToolEvent( this, 4 ) );
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		setEnabled( qt.getQueryCollection() != null && 
					qt.getResultsModel() == null && 
					qt.getRunModel() == null && 
					qt.getCurrentQuery() != null );
		super.validateState();
	}
	
}
