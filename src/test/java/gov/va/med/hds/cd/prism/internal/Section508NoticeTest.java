/*
 * Opens the notice dialog over a throwaway frame, polls its editor pane until the notice text
 * arrives, and checks for a label with an icon. It then shows the modal dialog while a second
 * thread clicks OK. setUp makes a new parent frame for each test and tearDown disposes it.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Container;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The Section 508 notice: a modal dialog with the seal and the notice page, closed by OK. Needs a
 * display.
 */
public class Section508NoticeTest extends TestCase
{
	private JFrame parent;

	protected void setUp()
	{
		parent = new JFrame("508");
		parent.setSize(400, 300);
	}

	protected void tearDown()
	{
		parent.dispose();
	}

	public void testNoticeShowsThePageAndOkClosesIt() throws Exception
	{
		final Section508Dialog dialog = new Section508Dialog(parent);
		JEditorPane page = (JEditorPane) TestSupport.find(dialog.getContentPane(), JEditorPane.class);
		// the page loads in the background
		String text = "";
		// Polls up to 50 times at 100 ms, about five seconds, and stops early once the text holds
		// the phrase; the assertion's message is the last text read.
		for (int i = 0; i < 50 && text.indexOf("Section 508") < 0; i++) {
			Thread.sleep(100);
			text = page.getDocument().getText(0, page.getDocument().getLength());
		}
		assertTrue(text, text.indexOf("Section 508") >= 0);
		assertTrue("seal", hasIcon(dialog.getContentPane()));

		final JButton ok = (JButton) TestSupport.button(dialog.getContentPane(), "OK");
		// setVisible(true) on a modal dialog blocks this thread until the dialog closes, so the
		// click must come from another thread. That thread waits for isShowing so the click cannot
		// land before the dialog is up, and it clicks through invokeAndWait so doClick runs on the
		// event thread.
		Thread clicker = new Thread() {
			public void run() {
				try {
					while (!dialog.isShowing()) {
						Thread.sleep(50);
					}
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							ok.doClick();
						}
					});
				} catch (Exception e) {
					// the assertion below reports it
				}
			}
		};
		clicker.start();
		dialog.setVisible(true);
		// The 5000 ms bound keeps the test from hanging if the clicker failed; its swallowed
		// exception then shows up as the dialog still showing.
		clicker.join(5000);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Returns true at the first JLabel with a non-null icon, and false when there are none or no
	 * labels at all.
	 */
	private static boolean hasIcon(Container parent)
	{
		List labels = TestSupport.findAll(parent, JLabel.class);
		for (int i = 0; i < labels.size(); i++) {
			if (((JLabel) labels.get(i)).getIcon() != null) {
				return true;
			}
		}
		return false;
	}
}
