/*
 * Menu action that opens a modal about dialog. The dialog is built on first use from the active
 * window's frame and the plugin registry, then shown again on later invocations.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class AboutAction extends AbstractAction {

  public static final String DEFAULT_NAME = "About HealtheVet Desktop...";
  public static final Integer DEFAULT_MNEMONIC = new Integer(KeyEvent.VK_A);

  private AboutDialog dialog;

    public AboutAction() {
      putValue(NAME, DEFAULT_NAME);
      putValue(MNEMONIC_KEY, DEFAULT_MNEMONIC);
    }

    /**
     * Shows the about dialog, creating it on first use.
     */
    public void actionPerformed(ActionEvent e) {

      // The dialog only hides on close, so this single instance is reused, and its owner stays
      // whichever window was active at the first invocation.
      if (dialog == null) {

        dialog = new AboutDialog(
          getDesktop().getActiveWindow().getFrame(),
          runtime.getPluginRegistry());

      }
      
      dialog.setVisible(true);
    }
}
