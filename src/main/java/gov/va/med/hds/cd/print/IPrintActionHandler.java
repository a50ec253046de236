package gov.va.med.hds.cd.print;

/**
 * The interface to be implemented by the handler connected to a print, printPreview, or pageSetup
 * action when that action is enabled.
 */

public interface IPrintActionHandler {
	
	/*
	 * Any IPrintActionHandler is responsible for obtaining the Print Plugin (IPrint)
	 * and fulfilling the doAction with it. 
	 */
	public void doAction() throws PrintHandlerException;
}
