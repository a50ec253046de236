package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the {@link IPrismConstants#CUT_ACTION_ID} command.
 *
 */

public class CutAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Cut";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_T);
    /**
     * Text syntax for Ctrl+X.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("control X");

    /**
     * Constructs a new CutAction.
     */
    public CutAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Created disabled with an empty actionPerformed. It carries only the name, the mnemonic T
        // and the Ctrl+X accelerator.
        setEnabled(false);
    }

    /**
     * Does nothing; the action is disabled by default.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
    }

}
