/*
 * Drives ExceptionDialog through jfcUnit. Each test shows the dialog on a separate ModalThread,
 * because the call blocks until the dialog closes, then finds the window by name and checks its
 * message area or Details button. The started flag releases the wait in createDialog, and
 * lastException carries any exception from the dialog thread back for rethrow. tearDown clicks OK
 * so the dialog closes and the thread can end.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextArea;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;

public class ExceptionDialogTest extends JFCTestCase {
	private static final String SHORT_MESSAGE = "This is a single sentence short message.";
	private static final String VERY_SHORT_MESSAGE = "Very short";
	private static final String DIALOG_NAME = "Test Box";
	private static final String LONG_MESSAGE = "This is the beginning of a long message. This is the continuation of a long mesage." +
		"This is the continuation of a long mesage.This is the continuation of a long mesage.This is the continuation of a long mesage." +
		"This is the continuation of a long mesage.This is the continuation of a long mesage.This is the continuation of a long mesage." +
		"This is the end of a long message";
	private Thread modalThread = null;
	private Exception lastException = null;
	private TestHelper helper = null;
	private boolean normalExit = false;
	/**
	 * volatile so that the polling loop in createDialog, on the test thread, sees the write made
	 * by ModalThread.
	 */
	private volatile boolean started = false;
	private Window win = null;
	
	/**
	 * Shows the dialog with the long message directly, without the JUnit harness.
	 */
	public static void main(String[] args) {
		Exception exception = new Exception(LONG_MESSAGE);
		ExceptionDialog.showExceptionDialog(DIALOG_NAME, exception.getMessage(), exception);
	}

	/**
	 * @param name
	 */
	public ExceptionDialogTest(String name) {
		super(name);
	}
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		helper = new JFCTestHelper();
		lastException = null;
	}

	public void testVeryShortMessage() throws Exception {
		win = createDialog(VERY_SHORT_MESSAGE);
		assertNotNull("Dialog " + DIALOG_NAME + " not found:", win);
		
		JTextArea field = (JTextArea)TestHelper.findComponent(JTextArea.class, win, 0);
		assertNotNull("Could not find message field", field);
		
		// The dialog is given exception.getMessage(), which is the exact string passed to
		// createDialog, so the text must match unchanged.
		assertEquals("message field text was wrong", field.getText(), VERY_SHORT_MESSAGE);
	}
	
	public void testShortMessage() throws Exception {
		win = createDialog(SHORT_MESSAGE);
		assertNotNull("Dialog " + DIALOG_NAME + " not found:", win);
		
		JTextArea field = (JTextArea)TestHelper.findComponent(JTextArea.class, win, 0);
		assertNotNull("Could not find message field", field);
		
		assertEquals("message field text was wrong", field.getText(), SHORT_MESSAGE);
	}
	
	public void testLongerMessage() throws Exception {
		win = createDialog(LONG_MESSAGE);
		assertNotNull("Dialog " + DIALOG_NAME + " not found:", win);
		
		JTextArea field = (JTextArea)TestHelper.findComponent(JTextArea.class, win, 0);
		assertNotNull("Could not find message field", field);
		
		assertEquals("message field text was wrong", field.getText(), LONG_MESSAGE);
	}
	
	public void testDetails() throws Exception {
		win = createDialog(VERY_SHORT_MESSAGE);
		assertNotNull("Dialog " + DIALOG_NAME + " not found:", win);
		
		// Nothing is asserted after the two clicks; the test fails only if a lookup fails or the
		// dialog thread throws, which tearDown rethrows.
		JButton details = (JButton)JFCTestHelper.findNamedComponent(JButton.class, "Details", win, 0);
		assertNotNull("Could not find the Details button", details);
		
		helper.enterClickAndLeave(new MouseEventData(this, details));
		helper.enterClickAndLeave(new MouseEventData(this, details));
	}
	
	@Override
	protected void tearDown() throws Exception {
		// Searches the window stored in win, so each test must call createDialog before tearDown
		// runs.
		JButton okButton = 
			(JButton)JFCTestHelper.findNamedComponent(JButton.class, "OK", win, 0);
		assertNotNull("Could not find the OK button", okButton);
		
		// Close the dialog so the modal thread can return
		helper.enterClickAndLeave(new MouseEventData(this, okButton));
		
		// Checked after the OK click so that a failure in the dialog thread still fails the test
		// once the dialog is closed.
		checkException();
		
		// Paranoid in case we didn't shut down right
		if (modalThread.isAlive())
			modalThread.interrupt();

		modalThread = null;
		helper = null;
		
		JFCTestHelper.cleanUp(this);
		super.tearDown();
	}
	
	private void checkException() throws Exception {
		if (lastException != null)
			throw lastException;
	}

	private Window createDialog(String message) throws InterruptedException, Exception {
		modalThread = new ModalThread("Modal Thread", new Exception(message));
		modalThread.start();
		// Polls every 50 ms until ModalThread sets started, then waits 2 more seconds and flushes
		// the AWT queue so the dialog is shown before windows are searched.
		Thread.yield();
		while(!started)
			Thread.sleep(50);
		Thread.sleep(2000);
		flushAWT();
		
		checkException();
		
		// Returns the first window named DIALOG_NAME, or null if none is open.
		Window wins[] = TestHelper.getAllWindows();
		Window win = null;
		for (int i = 0;i < wins.length; i++)
			if (wins[i].getName().equals(DIALOG_NAME)) {
				win = wins[i];
				break;
			}
		
		return win;
	}
	
	class ModalThread extends Thread {
		private Exception exception;
		public ModalThread(String threadName, Exception exception) {
			setName(threadName);
			this.exception = exception;
		}
		
		@Override
		public void run() {
			try {
				// started is set just before the blocking call, and any Exception thrown while
				// showing is kept in lastException instead of being lost with this thread.
				lastException = null;
				started = true;
				ExceptionDialog.showExceptionDialog(DIALOG_NAME, exception.getMessage(), exception);
				normalExit = true;
			} 
			catch (Exception e) {
				lastException = e;
			}
		}
	}
}
