package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * ActionListener for Help->'What's This?' This is a global application action.
 */
public class DirectHelpAction extends AbstractAction {
	public static final String DEFAULT_NAME = "What's This?";
	private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_T);
	private static final KeyStroke DEFAULT_ACCELERATOR_KEY =
		KeyStroke.getKeyStroke("shift F1");
	private static final String DIRECT_HELP_ICON_PATH = "images/directhelpicon.png";

	/**
	 * Constructs a new DirectHelpAction which defers implementation to the Help
	 * module plugin.
	 */
	public DirectHelpAction() {
		// No leading slash, so the icon path is resolved relative to this class's package.
		URL imageURL = DirectHelpAction.class.getResource(DIRECT_HELP_ICON_PATH);
		ImageIcon icon = new ImageIcon(imageURL);
		
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.NAME, DEFAULT_NAME);
		putValue(Action.MNEMONIC_KEY, DEFAULT_MNEMONIC_KEY);
		// Shift+F1, kept distinct from the plain F1 that HelpAction uses.
		putValue(Action.ACCELERATOR_KEY, DEFAULT_ACCELERATOR_KEY);

		this.setEnabled(true);
	}
	/**
	 * Launches direct help. Implementation is delegated to the Help module plugin.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// A failed lookup, a failed cast, or a null instance reaching the call below all end
			// in the catch block.
			IHelp helpModule =
				(IHelp) getDesktop().getRuntime().getPluginInstance(
					"gov.va.med.hds.cd.help");
			helpModule.launchDirectHelp(e);

		} catch (Exception exp) {
			JOptionPane.showMessageDialog(
				null,
				"Could not find the Help module."
					+ "\n"
					+ ExceptionStackTrace.getStackTrace(exp),
				"Direct Help Action Error",
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
