/*
 * Page-setup command: the constructor stores its Swing display name and mnemonic, and the two
 * overrides of the AbstractPrintAction hooks register or unregister this action on a print action
 * handler provider's page-setup enabling-listener list.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;

import java.awt.event.KeyEvent;

/**
 * Implementation of the {@link IPrismConstants#PAGE_SETUP_ACTION_ID} command.
 *
 */
public class PageSetupAction extends AbstractPrintAction {

    /** The default name for this action */
    public  static final String DEFAULT_NAME = "Page Setup...";
    /**
     * Mnemonic U: Swing underlines the first matching letter of the name, ignoring case, which is
     * the u in Setup.
     */
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_U);

    /**
     * Creates a new PageSetupAction.
     */
    public PageSetupAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
    }

	/**
	 * @see gov.va.med.hds.cd.prism.action.internal.AbstractPrintAction#removeActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionHandlerProvider)
	 */
	protected void removeActionEnablingListener(IPrintActionHandlerProvider php) {
		// Detaches from the same page-setup list the add hook joins, so the two hooks stay paired.
		php.removePageSetupActionEnablingListener(this);
	}

	/**
	 * @see gov.va.med.hds.cd.prism.action.internal.AbstractPrintAction#addActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionHandlerProvider)
	 */
	protected void addActionEnablingListener(IPrintActionHandlerProvider php) {
		php.addPageSetupActionEnablingListener(this);
	}

}
