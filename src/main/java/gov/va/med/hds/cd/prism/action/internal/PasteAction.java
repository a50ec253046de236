/*
 * Paste command that only carries menu properties: it starts disabled and its handler is empty, so
 * invoking it has no effect.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Implementation of the <code>IPrismConstants#PASTE_ACTION_ID</code> command.
 *
 */
public class PasteAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Paste";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_P);
    /**
     * Parsed by KeyStroke.getKeyStroke(String), where control V means V pressed with Ctrl held.
     */
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("control V");

    /**
     * Creates a new PasteAction.
     */
    public PasteAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
        putValue("AcceleratorKey", DEFAULT_ACCELERATOR_KEY);
        // Disabled at construction, so Swing menu items and buttons built on this action show it
        // greyed out until something enables it.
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
