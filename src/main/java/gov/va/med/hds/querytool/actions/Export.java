package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * Manage the export task.
 */
public class Export extends AbstractQueryAction implements IQueryAction {
	
	/**
	 * Construct the export command.
	 * @param queryTool The model for the query.
	 */
	public Export( IQueryTool queryTool ) {
		super( queryTool, "Export..." );
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_X) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	public void dispatchActionEvent( IQueryActionEvent e ) {
		qt.dispatchEvent( new QueryToolEvent(this,16) );
	}
	
	/**
	 * Export command is valid when there is result data.
	 */
	public void validateState() {
		// Enabled only with both models and at least one row, so a zero-row result disables
		// export. Authorization uses the "Export..." key.
		setEnabled( qt.getResultsModel() != null && qt.getRunModel() != null && qt.getRunModel().getRowCount() > 0 );
		super.validateState();
	}
	
}
