package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Implementation of the {@link IPrismConstants#EXIT_ACTION_ID}
 * command.
 *
 */
public class ExitAction extends AbstractAction {

    /** The display name/text for this action. */
    public  static final String DEFAULT_NAME = "Exit";
    /**
     * Public so other code can reuse the same mnemonic. It is X, so it is not shared with Cut's T.
     */
    public  static final Integer DEFAULT_MNEMONIC = new Integer(KeyEvent.VK_X);

    /**
     * Creates a new ExitAction.
     */
    public ExitAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC);
    }

    /**
     * Exits the current desktop.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
    	// A veto is swallowed, so choosing Exit can leave the desktop open without any message.
    	try {
    		getDesktop().close();
    	} catch (DesktopCloseVetoException ex) {
    		// closing was vetoed; the desktop stays open
    	}
    }

}
