package gov.va.med.hds.cd.print.docs.cookbook;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;

import javax.print.DocFlavor;

/**
 * This class illustrates how to "engage" printing using the gov.va.med.hds.cd.print plugin
 * ensuring the print-related actions are properly enabled and their fired actions properly transition
 * to print-related actions, namely print, print preview, and page setup.
 * 
 * Each time an IPrintActionEnablingListener is added, it is immediately told to enable its action
 * and is given an IPrintActionHandler that obtains the Print Plugin from the runtime context and
 * performs the action on a SimplePrintable.
 */
public class SimplePrintEnabler extends Component implements IPrintActionHandlerProvider {

	/**
	 * Read only when a handler's doAction runs, not when a listener is added. A null runtime
	 * therefore fails at action time, wrapped in PrintHandlerException.
	 */
	private IRuntimeContext runtime = null;
	
	public SimplePrintEnabler(IRuntimeContext runtime) {
		super();
		
		this.runtime = runtime;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#removePrintActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void removePrintActionEnablingListener(IPrintActionEnablingListener listener) {
		// Clears the slot only if this exact listener is the current one, so removing any other
		// listener has no effect. No disabling event is sent on removal.
		if (this.printEnablingListener == listener) this.printEnablingListener = null;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#addPrintActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void addPrintActionEnablingListener(IPrintActionEnablingListener listener) {
		// Replaces any earlier print listener without sending it a disabling event. A null
		// listener throws NullPointerException on the enable call below.
		this.printEnablingListener = listener; 

		/*
		 * The actual code that enables the print action
		 */
		this.printEnablingListener.enable(new PrintActionEnablingEvent(this, true,
				/*	
				 * Again, for this simple implementation, we are creating an anonymous inner class
				 * that ensures the print behavior, in this case to initiate an actual print() function,
				 * gets executed appropriately.
				 */
				new IPrintActionHandler() {
					public void doAction() throws PrintHandlerException {
						try {
							// The plugin is looked up again on every action rather than cached. A
							// wrong plugin type raises ClassCastException, which the catch below
							// wraps.
							IPrint print = (IPrint) runtime.getPluginInstance(IPrint.PLUGIN_ID);
	
							/*
							 * If the host application is concerned about multithreading the
							 * print statement below in order to give a quickly responsive UI
							 * action, then this would be an appropriate place to address it.
							 */
							
							print.print(new SimplePrintable(), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
						}
						catch (Exception e) {
							// Every Exception is caught, including UserCancelledPrintException, so
							// callers can tell a cancel from a failure only by the cause.
							throw new PrintHandlerException(e); 
						}
					}
				}
		
			));
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#removePrintPreviewActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void removePrintPreviewActionEnablingListener(IPrintActionEnablingListener listener) {
		if (this.printPreviewEnablingListener == listener) this.printPreviewEnablingListener = null;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#addPrintPreviewActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void addPrintPreviewActionEnablingListener(IPrintActionEnablingListener listener) {
		// Same replacement rule as the print listener: the previous one is dropped silently, and
		// null fails on enable.
		this.printPreviewEnablingListener = listener;
		
		/*
		 * The actual code that enables the print preview action
		 */
		this.printPreviewEnablingListener.enable(new PrintActionEnablingEvent(this, true,
				
				/*	
				 * Again, for this simple implementation, we are creating an anonymous inner class
				 * that ensures the print behavior, in this case to initiate an actual printPreview() function,
				 * gets executed appropriately.
				 */
				new IPrintActionHandler() {
					public void doAction() throws PrintHandlerException {
						try {
							IPrint print = (IPrint) runtime.getPluginInstance(IPrint.PLUGIN_ID);
	
							/*
							 * If the host application is concerned about multithreading the
							 * printPreview statement below in order to give a quickly responsive UI
							 * action, then this would be an appropriate place to address it.
							 */
							print.printPreview(new SimplePrintable(), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
						}
						catch (Exception e) {
							throw new PrintHandlerException(e); 
						}
					}
				}
		
			));
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#removePageSetupActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void removePageSetupActionEnablingListener(IPrintActionEnablingListener listener) {
		if (this.pageSetupEnablingListener == listener) this.pageSetupEnablingListener = null;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.print.IPrintActionHandlerProvider#addPageSetupActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
	 */
	public void addPageSetupActionEnablingListener(IPrintActionEnablingListener listener) {
		this.pageSetupEnablingListener = listener;
		
		/*
		 * The actual code that enables the page setup action
		 */
		this.pageSetupEnablingListener.enable(new PrintActionEnablingEvent(this, true,
				
				/*	
				 * Again, for this simple implementation, we are creating an anonymous inner class
				 * that ensures the print behavior, in this case to initiate an actual pageSetup() function,
				 * gets executed appropriately.
				 */
				new IPrintActionHandler() {
					public void doAction() throws PrintHandlerException {
						try {
							// pageSetup declares no checked exceptions, so only runtime failures
							// such as a failed cast or null runtime reach this catch.
							IPrint print = (IPrint) runtime.getPluginInstance(IPrint.PLUGIN_ID);
	
							/*
							 * If the host application is concerned about multithreading the
							 * pageSetup statement below in order to give a quickly responsive UI
							 * action, then this would be an appropriate place to address it.
							 */
							
							print.pageSetup(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
						}
						catch (Exception e) {
							throw new PrintHandlerException(e); 
						}
					}
				}
		
			));
	}

	/**
	 * Each action keeps at most one listener; adding another overwrites the slot.
	 */
	private IPrintActionEnablingListener printEnablingListener = null;
	private IPrintActionEnablingListener pageSetupEnablingListener = null;
	private IPrintActionEnablingListener printPreviewEnablingListener = null;
	
}
