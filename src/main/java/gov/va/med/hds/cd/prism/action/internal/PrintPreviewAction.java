/*
 * Print-preview command: the constructor sets its Swing display name and mnemonic, and the two
 * hook overrides register or unregister this action on a print action handler provider's
 * print-preview enabling-listener list, not the plain print list.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;

import java.awt.event.KeyEvent;

/**
 * Implementation of the {@link IPrismConstants#PRINT_PREVIEW_ACTION_ID} command.
 *
 */
public class PrintPreviewAction extends AbstractPrintAction {

    /** The default name for this action */
    public  static final String DEFAULT_NAME = "Print Preview...";
    /**
     * Mnemonic V: ignoring case, the first v in Print Preview... is the one in Preview.
     */
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_V);

    /**
     * Creates a new PrintPreviewAction.
     */
    public PrintPreviewAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
    }

	/**
	 * @see gov.va.med.hds.cd.prism.action.internal.AbstractPrintAction#removeActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionHandlerProvider)
	 */
	protected void removeActionEnablingListener(IPrintActionHandlerProvider php) {
		// Pairs with the add hook below on the print-preview list, so both must name the same
		// list.
		php.removePrintPreviewActionEnablingListener(this);
	}

	/**
	 * @see gov.va.med.hds.cd.prism.action.internal.AbstractPrintAction#addActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionHandlerProvider)
	 */
	protected void addActionEnablingListener(IPrintActionHandlerProvider php) {
		php.addPrintPreviewActionEnablingListener(this);
	}

}
