package gov.va.med.hds.cd.print;

/**
 * The interface to be implemented by any component that implements print, printPreview, and/or pageSetup
 * actions and must ensure that the actions are appropriately enabled and that the actions' associated
 * handler is able to perform its action if the action it is told to enable.
 */

public interface IPrintActionEnablingListener {

	/**
	 * The event contains an enabled flag and an IPrintActionHandler handler. The listener
	 * must carry out the following processing:
	 * 		If the enabled flag is false:
	 * 			Disable the action
	 * 		If the enabled flag is true:
	 * 			Enable the action, connect the specified IPrintActionHandler to the action
	 */
	public void enable(PrintActionEnablingEvent event);
	
}
