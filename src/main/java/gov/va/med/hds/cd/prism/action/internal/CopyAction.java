package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the <code>IPrismConstants#COPY_ACTION_ID</code> command.
 *
 */

public class CopyAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Copy";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_C);
    /**
     * Text syntax for Ctrl+C.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("control C");

    /**
     * Creates a new CopyAction object and initializes menuing properties.
     *
     */
    public CopyAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Created disabled, and actionPerformed is empty. This instance supplies only the menu
        // text, the mnemonic C and the Ctrl+C shortcut.
        setEnabled(false);
    }

    /**
     * Does nothing; the action is disabled by default.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    }

}
