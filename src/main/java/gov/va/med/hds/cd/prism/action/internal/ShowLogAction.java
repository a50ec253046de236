/*
 * Menu command that shows the log window: the constructor sets the Swing name and mnemonic, and
 * each invocation asks LogWindow, through a static call, to make its window visible.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.internal.LogWindow;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Implementation of the <code>IPrismConstants.SHOW_LOG_ACTION_ID</code> command.
 *
 */
public class ShowLogAction extends AbstractAction {
    private static final String DEFAULT_NAME = "Show Log Window";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_C);

    public ShowLogAction() {
        putValue("Name", DEFAULT_NAME);
        putValue("MnemonicKey", DEFAULT_MNEMONIC_KEY);
    }

    public void actionPerformed(ActionEvent evt) {
    	// Passes true every time, so repeated invocations keep the window shown rather than
    	// toggling it.
    	LogWindow.setLogWindowVisible(true);
    }


}
