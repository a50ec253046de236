/*
 * Drives the wizard through a two-page model that answers each request at once. The wizard's
 * action listener records each request's ID in order. setModel, reset, goNext and goBack all run
 * on the event thread through invokeAndWait, so the test thread sees their finished effect. A
 * shown page is detected by its having a parent, and a removed page by a null parent.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The wizard as the query tool's editor drives it: the page set model answers each request by
 * firing a page-ready event, the wizard then shows that page, and listeners hear each request.
 */
public class WizardTest extends TestCase
{
	private Wizard wizard;

	private TwoPages model;

	/**
	 * The IDs of the wizard's action events, in the order they arrive; the end of the test
	 * compares this to reset, next, back.
	 */
	private List requests = new ArrayList();

	protected void setUp() throws Exception
	{
		wizard = new Wizard();
		model = new TwoPages();
		wizard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				requests.add(new Integer(e.getID()));
			}
		});
		// invokeAndWait blocks until setModel and reset have run. The reset request is recorded
		// first and the first page is placed before any test starts.
		onEventThread(new Runnable() {
			public void run() {
				wizard.setModel(model);
				wizard.reset();
			}
		});
	}

	public void testNextAndBackShowThePagesTheModelDelivers() throws Exception
	{
		assertTrue(model.first.getParent() != null);
		assertFalse(wizard.isProcessingRequest());

		onEventThread(new Runnable() {
			public void run() {
				wizard.goNext();
			}
		});
		// goNext calls the model's getNextRequest, which moves current to 1 and fires page-ready.
		// The wizard then swaps the first page for the second before invokeAndWait returns.
		assertNull("first page removed", model.first.getParent());
		assertNotNull("second page shown", model.second.getParent());
		assertFalse(wizard.isProcessingRequest());

		onEventThread(new Runnable() {
			public void run() {
				wizard.goBack();
			}
		});
		assertNotNull(model.first.getParent());
		// One event per request, in call order: the reset from setUp, then next, then back.
		assertEquals(java.util.Arrays.asList(new Integer[] {new Integer(IWizard.RESET_REQUESTED),
			new Integer(IWizard.NEXT_REQUESTED), new Integer(IWizard.BACK_REQUESTED)}), requests);
	}

	private static void onEventThread(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** A page that always lets the user go on. */
	private static class Page extends JPanel implements IWizardPage
	{
		private String title;

		Page(String title)
		{
			this.title = title;
		}

		public boolean isOkToGoNext()
		{
			return true;
		}

		public String getErrorMessage()
		{
			return null;
		}

		public boolean isFinishAllowed()
		{
			return true;
		}

		public String getTitle()
		{
			return title;
		}
	}

	/** Two pages, delivered at once on each request. */
	private static class TwoPages extends AbstractPageSetModel
	{
		Page first = new Page("First");

		Page second = new Page("Second");

		/**
		 * The index of the page shown, 0 or 1; each request method sets it and then fires
		 * page-ready.
		 */
		private int current = 0;

		public int size()
		{
			return 2;
		}

		public int getCurrentPageNum()
		{
			return current;
		}

		public IWizardPage getCurrentPage()
		{
			return current == 0 ? first : second;
		}

		public void getPrevRequest()
		{
			// Clamped at 0, so back from the first page stays on it and still fires page-ready.
			current = Math.max(0, current - 1);
			firePageReady();
		}

		public void getNextRequest()
		{
			// Clamped at 1, so next from the second page stays on the second.
			current = Math.min(1, current + 1);
			firePageReady();
		}

		public void getFinishRequest()
		{
			firePageReady();
		}

		public boolean isFirstPage()
		{
			return current == 0;
		}

		public boolean isLastPage()
		{
			return current == 1;
		}

		public void reset()
		{
			current = 0;
			firePageReady();
		}

		public void goToPageRequest(int pageNum)
		{
			current = pageNum;
			firePageReady();
		}

		public boolean isComplete()
		{
			// The model counts as complete only while the last page, index 1, is current.
			return current == 1;
		}
	}
}
