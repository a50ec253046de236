package gov.va.med.hds.cd.print;

/**
 * The interface to be implemented by any component that implements print, printPreview, and/or pageSetup
 * actions and are desired to be enabled/disabled based on the Printing framework's readiness
 * and availability of Printing Services (e.g., a printer). Any provider interested in
 * print, print preview, or page setup services must implement this interface and listen to its
 * IPrintActionEnablingListener to be told whether to enable/disable those actions. 
 */

public interface IPrintActionHandlerProvider {

	/**
	 * Called to disengage a listener to the hosted Print Plugin for print action enabling events
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) print action enabling events
	 */
	public void removePrintActionEnablingListener(IPrintActionEnablingListener listener);

	/**
	 * Called to engage a listener to the hosted Print Plugin for print action enabling events 
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) print action enabling events
	 */	
	public void addPrintActionEnablingListener(IPrintActionEnablingListener listener);
	
	/**
	 * Called to disengage a listener to the hosted Print Plugin for printPreview enabling events
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) print preview enabling events
	 */
	public void removePrintPreviewActionEnablingListener(IPrintActionEnablingListener listener);

	/**
	 * Called to engage a listener to the hosted Print Plugin for printPreview enabling events
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) print preview enabling events
	 */
	public void addPrintPreviewActionEnablingListener(IPrintActionEnablingListener listener);

	/**
	 * Called to disengage a listener to the hosted Print Plugin for pageSetup enabling events
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) page setup enabling events
	 */
	public void removePageSetupActionEnablingListener(IPrintActionEnablingListener listener);
	
	/**
	 * Called to engage a listener to the hosted Print Plugin for pageSetup enabling events
	 * @param listener IPrintActionEnablingListener to listen for (and to handle) page setup enabling events
	 */
	public void addPageSetupActionEnablingListener(IPrintActionEnablingListener listener);
	
}
