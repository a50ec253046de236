package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Global Help action for opening a help window.
 */
public class HelpAction extends AbstractAction {

	public static final String DEFAULT_NAME = "Help Contents...";
	private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_H);
	/**
	 * Plain F1, while DirectHelpAction takes Shift+F1.
	 */
	private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("F1");

	/**
	 * Constructs a new HelpAction which defers implementation to the Help
	 * module plugin.
	 */
	public HelpAction() {
		putValue(Action.NAME, DEFAULT_NAME);
		putValue(Action.MNEMONIC_KEY, DEFAULT_MNEMONIC_KEY);
		putValue(Action.ACCELERATOR_KEY, DEFAULT_ACCELERATOR_KEY);

		this.setEnabled(true);
	}

	/**
	 * Called to display a help window. Implementation is delegated to the Help module
	 * plugin.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Same plugin id as DirectHelpAction. A failed lookup, a failed cast or a null
			// instance is caught below.
			IHelp helpModule =
				(IHelp) getDesktop().getRuntime().getPluginInstance("gov.va.med.hds.cd.help");
			helpModule.displayHelpWindow(e);
		} catch (Exception exp) {
			// Every exception shows this same message followed by its stack trace, including one
			// thrown inside displayHelpWindow.
			JOptionPane.showMessageDialog(
				null,
				"Could not find the Help module." + "\n" + ExceptionStackTrace.getStackTrace(exp),
				"Help Action Error",
				JOptionPane.ERROR_MESSAGE);

		}

	}
}
