package gov.va.med.hds.cd.mum.boot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A modal dialog that tells the user of an error: the message, an OK button and a Details button
 * that shows or hides the stack trace. The window is named by its title. A closed dialog is
 * used again for the next error, so that closed error windows don't pile up.
 */
public class ExceptionDialog extends JDialog
{
	/** the last dialog made; used again once it is closed */
	private static ExceptionDialog last;

	private final JScrollPane detailsPane;
	private final JTextArea messageArea;
	private final JTextArea stackArea;
	private final JButton details;
	/** true from the moment a call takes the dialog until it is closed */
	private boolean inUse;

	/**
	 * Shows the dialog and returns once the user has closed it.
	 * @param title the dialog's title (also its name)
	 * @param message the message to show; null shows nothing
	 * @param t the error whose stack trace Details shows, or null
	 */
	public static void showExceptionDialog(String title, String message, Throwable t)
	{
		ExceptionDialog dialog;
		synchronized (ExceptionDialog.class)
		{
			if (last == null || last.inUse)
			{
				last = new ExceptionDialog();
			}
			dialog = last;
			dialog.inUse = true;
			dialog.setContent(title, message, t);
		}
		try
		{
			dialog.setVisible(true);
		}
		finally
		{
			synchronized (ExceptionDialog.class)
			{
				dialog.inUse = false;
			}
		}
	}

	private void setContent(String title, String message, Throwable t)
	{
		setTitle(title);
		setName(title);
		messageArea.setText(message == null ? "" : message);
		messageArea.setRows(Math.min(8, 1 + (message == null ? 0 : message.length()) / 40));
		stackArea.setText(stackTrace(t));
		stackArea.setCaretPosition(0);
		detailsPane.setVisible(false);
		details.setEnabled(t != null);
		pack();
		setLocationRelativeTo(null);
	}

	private ExceptionDialog()
	{
		super((java.awt.Frame) null, true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		messageArea = new JTextArea();
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setOpaque(false);
		messageArea.setFont(UIManager.getFont("Label.font"));
		messageArea.setColumns(40);
		JScrollPane messagePane = new JScrollPane(messageArea);
		messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		stackArea = new JTextArea();
		stackArea.setEditable(false);
		detailsPane = new JScrollPane(stackArea);
		detailsPane.setPreferredSize(new Dimension(500, 250));
		detailsPane.setVisible(false);

		details = new JButton("Details");
		details.setName("Details");
		details.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				detailsPane.setVisible(!detailsPane.isVisible());
				pack();
			}
		});
		JButton ok = new JButton("OK");
		ok.setName("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(details);
		buttons.add(ok);

		JPanel top = new JPanel(new BorderLayout());
		top.add(messagePane, BorderLayout.CENTER);
		top.add(buttons, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(detailsPane, BorderLayout.CENTER);
		getRootPane().setDefaultButton(ok);
	}

	private static String stackTrace(Throwable t)
	{
		if (t == null)
		{
			return "";
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
