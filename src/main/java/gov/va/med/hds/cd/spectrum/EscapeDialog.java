package gov.va.med.hds.cd.spectrum;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key closes, the same way as the window's close box: it receives a
 * window-closing event, so its own closing handlers run.
 */
public class EscapeDialog extends JDialog {

	private static final String ESCAPE = "escapeDialog";

	/**
	 * @param owner the frame that owns the dialog
	 * @param modal true for a modal dialog
	 */
	public EscapeDialog(Frame owner, boolean modal) {
		super(owner, modal);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE);
		getRootPane().getActionMap().put(ESCAPE, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispatchEvent(new WindowEvent(EscapeDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}
}
