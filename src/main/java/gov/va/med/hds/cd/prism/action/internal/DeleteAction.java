package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the {@link IPrismConstants#DELETE_ACTION_ID} command.
 *
 */
public class DeleteAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Delete";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_D);
    /**
     * The bare Delete key with no modifier.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("DELETE");

    /**
     * Constructs a new DeleteAction.
     */
    public DeleteAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Created disabled with an empty actionPerformed. It carries only the name, the mnemonic D
        // and the Delete accelerator.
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
