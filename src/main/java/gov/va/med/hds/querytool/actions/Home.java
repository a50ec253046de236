package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

public class Home extends AbstractQueryAction implements IQueryAction {
	
	/**
	 * Construct the home command.
	 * @param queryTool The model for the query.
	 */
	public Home( IQueryTool queryTool ) {
		super( queryTool, "Back to Report Selection" );
		this.putValue( MNEMONIC_KEY, new Integer(KeyEvent.VK_B) );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.actions.AbstractQueryAction#dispatchActionEvent
	 */
	public void dispatchActionEvent( IQueryActionEvent e ) {
		// Any run data is cleared before the event goes out. The model is the event source.
		if ( qt.getRunModel() != null )
			qt.getRunModel().clear();
		qt.dispatchEvent( new QueryToolEvent(qt,4) );
	}
	
	/**
	 * Home command is always valid, subject to authorization.
	 */
	public void validateState() {
		// Always enabled here; only authorization in super can disable it.
		setEnabled( true );
		super.validateState();
	}
	
}
