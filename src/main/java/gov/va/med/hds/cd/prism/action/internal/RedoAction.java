package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the <code>IPrismConstants#REDO_ACTION_ID</code> command.
 *
 */
public class RedoAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Redo";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_R);
    /**
     * Text syntax for Ctrl+Shift+Z.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("control shift Z");

    /**
     * Creates a new RedoAction object and initializes menuing properties.
     *
     */
    public RedoAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Created disabled with an empty actionPerformed. It carries only the name, the mnemonic R
        // and the accelerator.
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
