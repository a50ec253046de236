/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Asks the user for access and verify codes in a Swing dialog; shows server messages. Cancel leaves the name and
 * password unset (null), which the login module takes as a cancelled sign-on.
 */
public class CallbackHandlerSwing implements CallbackHandler {

	private Frame frame;

	/**
	 * @param frame the dialog's parent (may be null)
	 */
	public CallbackHandlerSwing(Frame frame) {
		this.frame = frame;
	}

	/** {@inheritDoc} */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		NameCallback name = null;
		PasswordCallback password = null;
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				name = (NameCallback) callbacks[i];
			} else if (callbacks[i] instanceof PasswordCallback) {
				password = (PasswordCallback) callbacks[i];
			} else if (callbacks[i] instanceof TextInputCallback) {
				TextInputCallback t = (TextInputCallback) callbacks[i];
				t.setText(t.getDefaultText() == null ? "" : t.getDefaultText());
			} else if (callbacks[i] instanceof TextOutputCallback) {
				TextOutputCallback t = (TextOutputCallback) callbacks[i];
				JOptionPane.showMessageDialog(frame, t.getMessage(), "Sign-on",
						t.getMessageType() == TextOutputCallback.ERROR ? JOptionPane.ERROR_MESSAGE
								: JOptionPane.INFORMATION_MESSAGE);
			} else {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
		if (name != null || password != null) {
			JPasswordField access = new JPasswordField(15);
			JPasswordField verify = new JPasswordField(15);
			JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
			panel.add(new JLabel(name == null ? "Access code:" : name.getPrompt()));
			panel.add(access);
			panel.add(new JLabel(password == null ? "Verify code:" : password.getPrompt()));
			panel.add(verify);
			int answer = JOptionPane.showConfirmDialog(frame, panel, "Sign-on", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			if (answer == JOptionPane.OK_OPTION) {
				if (name != null) {
					name.setName(new String(access.getPassword()));
				}
				if (password != null) {
					password.setPassword(verify.getPassword());
				}
			}
		}
	}
}
