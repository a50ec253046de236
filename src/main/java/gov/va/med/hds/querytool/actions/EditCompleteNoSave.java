/*
 * Finishes query editing without persisting: the event's new value supplies a display name, which
 * is set on the current query; a query with no ID is then marked unsaved and added to the
 * collection in memory. It then dispatches event 4, the code Home also sends; a rejected name
 * dispatches event 1 instead.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

/**
 * An action to complete a query edit and go home without saving that query.
 */
public class EditCompleteNoSave extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool
	 */
	public EditCompleteNoSave(IQueryTool queryTool) {
		super(queryTool,"edit.complete.nosave");
		this.putValue( MNEMONIC_KEY, new Integer(110) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		// The proposed name comes from the event's new value, and isValidQueryName alone decides
		// whether it is accepted.
		if ( qt.isValidQueryName( e.getNewValue().toString() )) {
			qt.getCurrentQuery().setDisplayName( e.getNewValue().toString() );
			// Queries that already have an ID are only renamed here and not added to the
			// collection again.
			if ( qt.getCurrentQuery().isNullQueryID() ){
				try {
					// The ID is set before adding, so the collection receives a query already
					// marked unsaved.
					qt.getCurrentQuery().setQueryID( QueryID.unsavedID );
					qt.getQueryCollection().addQueryWithoutSave( qt.getCurrentQuery() );
				} catch ( QueryCollectionException ex ) {
					logger.error("Error trying to store an unsaved query in the query collection.", ex );
				}
			}	
			// Reached even when adding failed; that error is logged and the flow still leaves the
			// editor.
			qt.dispatchEvent(new QueryToolEvent(this,4));
		} else {
			// Desired query name is in use or invalid.
			qt.dispatchEvent(new QueryToolEvent(this,1));
		}
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#validateState()
	 */
	@Override
	public void validateState() {
		setEnabled( qt.getCurrentQuery() != null && 
					qt.getResultsModel() == null && 
					qt.getRunModel() == null );
		super.validateState();
	}

}
