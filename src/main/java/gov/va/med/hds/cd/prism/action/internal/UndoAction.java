package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the <code>IPrismConstants#UNDO_ACTION_ID</code> command.
 *
 */
public class UndoAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Undo";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_U);
    /**
     * Text syntax for Ctrl+Z.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("control Z");

    /**
     * Creates a new UndoAction object and initializes menuing properties.
     *
     */
    public UndoAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Created disabled with an empty actionPerformed. It carries only the name, the mnemonic U
        // and the Ctrl+Z accelerator.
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
