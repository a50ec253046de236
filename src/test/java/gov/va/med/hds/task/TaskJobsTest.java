package gov.va.med.hds.task;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.dashboard.AppsFixture;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;

import org.dom4j.Element;

/**
 * The task jobs through the task plugin as its descriptor joins it, against the stand-in VistA server: the task
 * form the dashboard's "Create Task" opens, saving it, editing the saved task, and the patient's task list.
 */
public class TaskJobsTest extends AppsFixture
{
	/**
	 * The task pages keep in static fields the plugin of the runtime that served them first; each test starts its
	 * own runtime.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		String[] pages = { "Display", "Edit" };
		for (int i = 0; i < pages.length; i++) {
			Field plugin = Class.forName("gov.va.med.hds.task.ui." + pages[i]).getDeclaredField("taskPlugin");
			plugin.setAccessible(true);
			plugin.set(null, null);
		}
	}

	/**
	 * A new task for a patient is posted from the form, edited, and listed with the patient's tasks.
	 */
	public void testCreateEditAndListTask() throws Exception
	{
		login("10958");
		String form = read("cdtp:///gov/va/med/hds/task/Display?editTaskID=new&patientID=100");
		assertTrue(form, form.indexOf("<form") >= 0 && form.indexOf("Edit") > 0);

		String reply = post("cdtp:///gov/va/med/hds/task/Edit",
			"patientID=100&subject=Call+family+about+discharge&priority=Medium&due=20261220&Save=Save");
		assertTrue(reply, reply.indexOf("Task saved.") >= 0);
		Element saved = server.getData().selectOne("tasks/task[contains(@data,'Call family about discharge')]");
		assertNotNull(saved);
		String id = saved.attributeValue("id");
		assertTrue(saved.attributeValue("data"), saved.attributeValue("data").indexOf("^10958^100^M^20261220") > 0);

		reply = post("cdtp:///gov/va/med/hds/task/Edit",
			"taskID=" + id + "&subject=Call+daughter+about+discharge&priority=High&due=20261221&Save=Save");
		assertTrue(reply, reply.indexOf("Task saved.") >= 0);
		assertTrue(saved.attributeValue("data"), saved.attributeValue("data").startsWith("Call daughter about discharge^"));
		assertTrue(saved.attributeValue("data"), saved.attributeValue("data").indexOf("^100^H^20261221") > 0);

		TaskEditorPlugin tasks = (TaskEditorPlugin) runtime.getPluginInstance("gov.va.med.hds.task");
		assertEquals(2, tasks.getTaskDAO().getTasksForPatient("100").size());
		String page = read("cdtp:///gov/va/med/hds/task/Display?patientID=100&showAllForPt");
		assertTrue(page, page.indexOf("Call daughter about discharge") > 0 && page.indexOf("Recheck potassium") > 0);
	}

	/**
	 * Completing a task from its checkbox is saved; the completed task keeps its completion on the next read.
	 */
	public void testCompleteTask() throws Exception
	{
		login("10958");
		TaskEditorPlugin tasks = (TaskEditorPlugin) runtime.getPluginInstance("gov.va.med.hds.task");
		ITask task = tasks.getTaskDAO().getTask("TSK:1");
		assertEquals("Recheck potassium in the morning", task.getSubject());
		assertNull(task.getCompletionDate());
		task.markTaskComplete(new java.util.Date(), tasks.getCurrentUser());
		tasks.getTaskDAO().saveTask(task);

		ITask again = tasks.getTaskDAO().getTask("TSK:1");
		assertNotNull(again.getCompletionDate());
		assertEquals("10958", again.getCompletingUserID());
	}

	/**
	 * Ticking a task's Complete box when the save fails tells the user once and clears the box again.
	 */
	public void testFailedCompletionIsShownAndUndone() throws Exception
	{
		login("10958");
		DHTMLPane pane = new DHTMLPane(runtime);
		pane.setPage("cdtp:///gov/va/med/hds/task/Display?patientID=100&showAllForPt");
		JToggleButton.ToggleButtonModel box = null;
		for (int n = 0; n < 100 && box == null; n++) {
			Thread.sleep(100);
			ElementIterator elements = new ElementIterator(pane.getDocument());
			for (javax.swing.text.Element e = elements.first(); e != null && box == null; e = elements.next()) {
				Object model = e.getAttributes().getAttribute(StyleConstants.ModelAttribute);
				if (model instanceof JToggleButton.ToggleButtonModel) {
					box = (JToggleButton.ToggleButtonModel) model;
				}
			}
		}
		assertNotNull("the Complete box", box);
		assertFalse(box.isSelected());
		server.getData().selectOne("tasks/task[@id='1']").detach(); // the task can no longer be saved

		List messages = new ArrayList();
		Thread closer = TestSupport.closeDialogs(null, messages);
		try {
			final JToggleButton.ToggleButtonModel ticked = box;
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					ticked.setSelected(true);
				}
			});
			for (int n = 0; n < 100 && messages.isEmpty(); n++) {
				Thread.sleep(100);
			}
			Thread.sleep(1500); // a second message would come within this
		} finally {
			closer.interrupt();
		}
		assertEquals(messages.toString(), 1, messages.size());
		assertEquals("Unable to set task completion.", messages.get(0));
		assertFalse(box.isSelected());
	}

	private static String post(String url, String body) throws Exception
	{
		URLConnection c = new URL(url).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return new String(StreamUtilities.convertStreamToByteArray(c.getInputStream(), true), "UTF-8");
	}
}
