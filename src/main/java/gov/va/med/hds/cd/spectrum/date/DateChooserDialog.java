package gov.va.med.hds.cd.spectrum.date;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog around a DateChooser with OK, Cancel and Reset buttons. OK and Cancel hide the dialog
 * after calling their listener; Reset goes back to the date the chooser held when the dialog
 * was made.
 */
class DateChooserDialog extends JDialog {

	private DateChooser chooser;

	private Calendar initialDate;

	/**
	 * @param c a component in the window that owns the dialog, may be null
	 * @param title the dialog title
	 * @param modal true for a modal dialog
	 * @param chooserPane the chooser to show
	 * @param okListener called on OK, may be null
	 * @param cancelListener called on Cancel, may be null
	 */
	public DateChooserDialog(Component c, String title, boolean modal, DateChooser chooserPane,
			ActionListener okListener, ActionListener cancelListener) {
		super(ownerOf(c), title, modal);
		this.chooser = chooserPane;
		this.initialDate = chooserPane.getDate();

		JButton ok = new JButton("OK");
		getRootPane().setDefaultButton(ok);
		if (okListener != null) {
			ok.addActionListener(okListener);
		}
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		JButton cancel = new JButton("Cancel");
		if (cancelListener != null) {
			cancel.addActionListener(cancelListener);
		}
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		JButton reset = new JButton("Reset");
		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser.setDate(initialDate);
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(reset);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chooser, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(c);
	}

	private static Frame ownerOf(Component c) {
		Window w = (c == null) ? null : (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c));
		while (w != null && !(w instanceof Frame)) {
			w = w.getOwner();
		}
		return (Frame) w;
	}

	/**
	 * Hides the dialog when its window is closed.
	 */
	static class Closer extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			e.getWindow().setVisible(false);
		}
	}

	/**
	 * Disposes of the dialog once it is hidden.
	 */
	static class DisposeOnClose extends ComponentAdapter {
		public void componentHidden(ComponentEvent e) {
			((Window) e.getComponent()).dispose();
		}
	}
}
