package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Provides a base class for displaying introduction and help information when the
 * querytool is run. Help can be displayed in either a web page or straight text, which
 * is done by calling the setText() method.
 */
public class IntroPanel extends JPanel implements IIntroPanel
	{
	private JEditorPane displayPane = new JEditorPane();
	private JButton okButton = new JButton("Okay");

	/**
	 * Constructs a new instance of IntroPanel.
	 */
	public IntroPanel()
		{
		super();
		init();
		}

	/**
	 * Adds the passed listener to the list of IQueryAction listeners for the instance.
	 * The listener is notified when the OK button is pressed by the user.
	 *
	 * @param listener The listener to respond to the intro panel.
	 */
	public void addQueryActionListener(IQueryAction listener)
		{
		listenerList.add(IQueryAction.class, listener);
		}
		
	/**
	 * Removes the passed IQueryAction listener from the list of listeners for this instance.
	 *
	 * @param listener The listener to remove.
	 */
	public void removeQueryActionListener(IQueryAction listener)
		{
		listenerList.remove(IQueryAction.class, listener);
		}

	/**
	 * Initializes the components for the intro panel.
	 */
	private void init()
		{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		okButton.setMnemonic('O');
		JScrollPane scrollPane = new JScrollPane(displayPane);
		displayPane.setEditable(false);
		displayPane.setMaximumSize(new Dimension(10000, 10000));
		add(scrollPane);
		// Leaves a 10-pixel gap between the text and the button row.
		add(Box.createVerticalStrut(10));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue on both sides centres the OK button.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalGlue());
		add(buttonPanel);
		okButton.addActionListener(new ActionListener()
													{
													public void actionPerformed(ActionEvent e)
														{
														fireAcknowledged();
														}
													});
		}

	/**
	 * Fires an action event containing information about the action being taken.
	 */
	protected void fireAcknowledged()
		{
		// No event is created when there are no listeners. Otherwise every listener receives the
		// same event object with id 13.
		if (listenerList.getListenerCount(IQueryAction.class) > 0)
			{
			IQueryActionEvent event = new QueryActionEvent(this, 13);
			IQueryAction[] listeners = (IQueryAction[])listenerList.getListeners(IQueryAction.class);
			for (int i = 0; i < listeners.length; i++)
				listeners[i].actionPerformed((ActionEvent)event);
			}
		}

	/**
	 * Sets the text to use for the content of the IntroPanel. Text starting with
	 * "&lt;html&gt;" is displayed as HTML, anything else as plain text.
	 *
	 * @param text The text to use for the content of IntroPanel.
	 */
	public void setText(String text)
		{
		// The prefix test is exact and case-sensitive, so "<HTML>" or leading whitespace is shown
		// as plain text. The content type is set before the text so the text is parsed in that
		// mode. A null text throws NullPointerException.
		if (text.startsWith("<html>"))
			displayPane.setContentType("text/html");
		else
			displayPane.setContentType("text/text");
		displayPane.setText(text);
		}

	/** Test routine. */
	public static final void main(String[] args)
		{
		JFrame frame = new JFrame("IntroPanel");
		IntroPanel introPanel = new IntroPanel();
		frame.getContentPane().add(introPanel);
		introPanel.setText("<html><body><p><b><i>High their</i></b></p></body></html>");
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
		}
		
	/**
	 * A disabled button fires nothing, so listeners are not notified until it is enabled again.
	 */
	public void setOkEnabled(boolean okButtonEnabled)
	{
		okButton.setEnabled(okButtonEnabled);
	}
	}
