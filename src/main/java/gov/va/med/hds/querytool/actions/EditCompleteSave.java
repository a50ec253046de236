package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

/**
 * An action to complete a query edit and save the results.
 */
public class EditCompleteSave extends AbstractQueryAction implements IQueryAction {

	/**
	 * @param queryTool
	 */
	public EditCompleteSave( IQueryTool queryTool ) {
		super(queryTool,"edit.complete.save");
		this.putValue( MNEMONIC_KEY, new Integer(115) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	@Override
	public void dispatchActionEvent(IQueryActionEvent e) {
		String name = e.getNewValue().toString();
		if ( qt.getCurrentQuery().isNullQueryID() ||
			 qt.getCurrentQuery().isUnsavedQueryID() ) { 
			// New queries (null or unsaved ID) must pass both the length check and the
			// name-validity check.
			if( qt.isNameCorrectLength(name) ){
				if ( qt.isValidQueryName( name )) {
					// Home only after a successful save; a failed save shows its message and stays
					// in the editor.
					if ( doSaveCurrent(e.getNewValue().toString()) )
						doGoHome();
					else
						doMessage();
				} else {
					// Desired query name is in use.
					doMessage();
				}
			} else
				// Desired query name has the wrong size.
				doMessage();
		} else {
			// An existing saved query skips the validity check and needs only the correct length.
			if(  qt.isNameCorrectLength(name)){
					if ( doSaveCurrent( name ) )
						doGoHome();
					else
						doMessage();
			} else {
				// Desired query name has the wrong size.
				doMessage();
			}
		} 
	}
	
	private void doMessage() {
		qt.dispatchEvent(new QueryToolEvent(this,1));
	}
	
	private void doGoHome() {
		// Same event code that Home, EditCancel and EditCompleteNoSave dispatch.
		qt.dispatchEvent(new QueryToolEvent(this,4));
	}
	
	/** @return whether the query was saved */
	private boolean doSaveCurrent( String newName) {
			boolean saved = false;
			try{
				// The name is set before saving so that the stored query carries it. A failure is
				// logged at error level.
				qt.getCurrentQuery().setDisplayName( newName ); 
				qt.getQueryCollection().saveQuery( qt.getCurrentQuery() );
				saved = true;
				qt.getQueryCollection().refresh();
			} catch ( QueryCollectionException e ) {
				logger.error("Error saving query " + qt.getCurrentQuery().getDisplayName() + ".", e );
				if ( !saved )
					qt.setMessage("There was an error saving the query.\nSee the log for details.");
			}
			return saved;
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
