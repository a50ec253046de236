package gov.va.med.hds.cd.print;

import java.util.EventObject;

/**
 * A generic event to be used by the Print Plugin for enabling/disabling the print, printPreview, and/or pageSetup actions.
 * 
 * The enabled flag, when true, indicates the associated action is to be enabled and the specified 
 * IPrintActionHandler is to be associated with that action for the purpose of executing the desired behavior
 * when the associated action is selected at Runtime. When the enabled flag is false, the receiving
 * object must perform the following:
 * 		1) disable the specified action
 * 		2) disconnect any previous IPrintActionHandler handler listener
 */

public class PrintActionEnablingEvent extends EventObject {
	
	/**
	 * The handler is stored as given and may be null. Receivers should use it only when enabled is
	 * true, since a false event asks them to disconnect any handler.
	 */
	public PrintActionEnablingEvent(Object source, boolean enabled, IPrintActionHandler handler) {
		super(source);
		this.enabled = enabled;
		this.handler = handler;
	}
	
	public boolean isEnabled() { return this.enabled; }
	
	public IPrintActionHandler getHandler() {
		return this.handler;
	}
	
	
	/**
	 * The constructor always overwrites this initializer, so the value comes from the caller.
	 */
	private boolean enabled = false;
	private IPrintActionHandler handler;
}
