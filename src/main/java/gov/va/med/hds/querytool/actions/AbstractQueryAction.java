package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IStateEvent;
import gov.va.med.hds.querytool.IStateListener;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A common super for all actions in the application.
 * @see javax.swing.AbstractAction
 */
public abstract class AbstractQueryAction extends AbstractAction
	implements IQueryAction
{
	/** Model containing authorization table, run model, and QueryToolEvent dispatch. */
	protected IQueryTool qt;
	/** Action-level logging facility. */
	protected ILogger logger;
	/** Listener to route state listener calls to validateState. */
	private IStateListener stateListener =
		new IStateListener() {
			// Every state change on the model re-runs validateState, so enablement always follows
			// the latest model state.
			public void stateChanged( IStateEvent evt ) { 
				validateState(); 
			};
		}; 
	
	/** No reason to create an action without name and query model instantiation. */
	@SuppressWarnings("unused")
	private AbstractQueryAction() { }

	/**
	 * Construct an action with it's name and model.
	 * @param queryTool Query model.
	 * @param actionName Name of the action to create.
	 */
	public AbstractQueryAction( IQueryTool queryTool, String actionName ) {
		// super(actionName) stores the name as NAME, which validateState uses as the authorization
		// key. The listener field is already set here, because field initializers run before this
		// constructor body.
		super(actionName);
		// Registers the state listener, so each model state change re-evaluates this action's
		// enabled state.
		this.setModel( queryTool );
	}
	
	/**
	 * Set the model for the action.
	 * @param queryTool The query tool model.
	 */
	public void setModel( IQueryTool queryTool ) {
		// Detach from the old model first; otherwise its state changes would keep toggling this
		// action. A null model is allowed and leaves the action unattached.
		if ( qt != null )
			qt.removeStateListener( stateListener );
		qt = queryTool;
		if ( qt != null )
			qt.addStateListener( stateListener );
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Callers may pass plain ActionEvents, which are rewrapped with only their source and ID;
		// a caller's IQueryActionEvent is passed through unchanged.
		IQueryActionEvent event = null;
		// Wrap plain action events so that every action receives an IQueryActionEvent.
		if ( !(e instanceof IQueryActionEvent)) 
			event = new QueryActionEvent( e.getSource(), e.getID() );
		else
			event = (IQueryActionEvent)e;
		// A disabled or detached action ignores the event even when it is invoked directly rather
		// than through a button.
		if (enabled && qt != null)
			dispatchActionEvent(event);
	}
	
	/**
	 * Subclasses of AbstractQueryAction must provide an implementation of this
	 * method, since every action behaves differently. 
	 * @param e The query action event.
	 */
	public abstract void dispatchActionEvent( IQueryActionEvent e );

	/**
	 * Set the error logger to use.
	 * @param l An error logger.
	 */
	public void setLogger( ILogger l ) {
		// Every subclass logs through this field, so it has to be set before the first dispatch.
		// QueryToolActionFactory sets it for every action it builds.
		logger = l;
	}
	
	/**
	 * Validate the state of the command. Disables the command when the
	 * query tool does not authorize it.
	 */
	public void validateState() {
		// This can only disable the action, never enable it. Subclasses set their own enabled
		// state first and call this last, so authorization acts as a veto.
		if ( !qt.isActionAuthorized(this.getValue(NAME)))
			setEnabled(false);
	}
	
}
