package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

/**
 * Manage the print task.
 */
public class Print extends AbstractQueryAction implements IQueryAction {
	
	/**
	 * Construct the print command.
	 * @param queryTool The model for the query.
	 */
	public Print( IQueryTool queryTool ) {
		super( queryTool, "Print..." );
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_P) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	public void dispatchActionEvent( IQueryActionEvent e ) {
		qt.dispatchEvent( new QueryToolEvent(this,15) );
	}
	
	/**
	 * Print command is valid when there is result data.
	 */
	public void validateState() {
		// Same rule as Export: results, a run model and at least one row. Authorization uses the
		// "Print..." key.
		setEnabled( qt.getResultsModel() != null && qt.getRunModel() != null && qt.getRunModel().getRowCount() > 0 );
		super.validateState();
	}
	
}
