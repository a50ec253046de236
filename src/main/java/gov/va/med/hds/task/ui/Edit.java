/*
 * Handles the task edit form as a servlet and the task list's in-page actions as a scriptlet.
 * service parses the posted form and hands Cancel or Save on; saving loads or creates a task
 * through the plugin's DAO, applies the form fields unless only a link is wanted, adds any link,
 * stores the task, and answers with a page whose onload fires the task change and closes the
 * window. The scriptlet methods act on one task by ID and notify listeners through
 * fireChangeNotification. Every path shares the static runtime, logger and plugin, which init sets
 * and getLogger depends on.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Alert;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.TaskChangeEvent;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.internal.TaskEditorPlugin;

import java.io.IOException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

public class Edit
	implements IServlet, IScriptlet
	{
	// request parameters
	static final String CANCEL = "Cancel";
	static final String SAVE = "Save";
	static final String PATIENT_ID = "patientID";
	static final String TASK_ID = "taskID";
	static final String LINKED_ITEM_ID = "linkedItemID";
	static final String LINKED_ITEM_TYPE = "linkedItemType";
	static final String SUBJECT = "subject";
	static final String PRIORITY = "priority";
	static final String DUE = "due";
	static final String COMPLETE = "complete";
	/**
	 * Only the presence of this parameter matters; when present, saveTask skips every property
	 * update and only adds the link, as the URIs built by Link request.
	 */
	static final String LINK_ONLY = "linkOnly";

	/**
	 * Shared by all instances; init overwrites runtime on each call, while the plugin is looked up
	 * once and then kept.
	 */
	static IRuntimeContext runtime;
	static ILogger logger;
	static TaskEditorPlugin taskPlugin;
	static IScriptletEvent myEvent;
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
		{
		// Must run first: the handlers use taskPlugin, and getLogger needs the runtime stored
		// here.
		init(request.getRuntimeContext());
		request.getParameters().size();
		// Posted form fields have to be parsed before the Cancel and Save checks below can read
		// them.
		request.parsePostedFormData();
		request.getParameters().size();
		
		// [A] process cancel & save operations first
		if ((request.getParameter(CANCEL) != null)
			|| request.getParameter(CANCEL+".x") != null)
			{
			// The bare name or name.x is accepted because an image submit button posts its click
			// point as name.x and name.y rather than plain name.
			handleCancel(request, response);
			return;
			}
		
		if ((request.getParameter(SAVE) != null)
			|| request.getParameter(SAVE+".x") != null)
			{
			// A request with neither button present returns without writing any response.
			handleSave(request, response);
			return;
			}
			
		}
	
	/**
	 * A failed plugin lookup is logged and rethrown as IOException; the scriptlet callers catch it
	 * inside their own try blocks.
	 */
	private void init(IRuntimeContext runtime) throws IOException
		{
		Edit.runtime = runtime;		
		if (taskPlugin == null)
			{
			try {
				taskPlugin = (TaskEditorPlugin) runtime.getPluginInstance("gov.va.med.hds.task");
				}
			catch (Exception e)
				{
				getLogger().error("Could not retrieve the task editor plugin component", e);
				throw new IOException("Could not retrieve the task editor plugin component");
				}
			}
		}
	
	/**
	 * Created lazily from the runtime last passed to init, so init must have run at least once
	 * before any logging.
	 */
	private static ILogger getLogger()
		{
		if (logger == null) {
			logger = runtime.getLogger(Edit.class);
			}
		return logger;
		}

	/**
	 * The onload script runs before closeWindow, e.g. onload "fireTaskChange('42', true)" becomes
	 * onload="fireTaskChange('42', true); closeWindow()"; the scriptlet meta tags make both Window
	 * and this class callable from that page, and the message goes out HTML-escaped.
	 */
	private void redirectToDisplay(IServletRequest request, IServletResponse response, String message, String onload)
		throws IOException
		{
		response.setContentType("text/html");		
		ServletWriter out = response.getWriter();
		out.print("<html><head>");
		out.print("<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window'>");
		out.print("<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>");
		out.print("</head><body onload=\"");
		if (onload != null) out.print(onload+"; ");
		out.print("closeWindow()\">");
		out.printAsHTML(message);
		out.print("</body></html>");
		}
	
	private void handleCancel(IServletRequest request, IServletResponse response) throws IOException
		{
		redirectToDisplay(request, response, "Editing cancelled.", null); 
		}

	private void showError(IServletResponse response, String message)
		{
		response.setContentType("text/html");
		ServletWriter out = response.getWriter();
		out.print("<html><body><h1>Error Encountered</h1>");
		out.printAsHTML(message);
		out.print("</body></html>");
		}

	private Object getCurrentUserID()
		{
		return taskPlugin.getCurrentUser();
		}

	/**
	 * Only data-access failures become an error page; an IOException from writing the reply
	 * propagates to the caller of service.
	 */
	private void handleSave(IServletRequest request, IServletResponse response) throws IOException
		{
		try {
			saveTask(request, response);
			}
		catch (TaskDataAccessException e)
			{
			getLogger().error("Unable to save task.", e);
			showError(response, "Unable to save task.");
			}
		}
	
	/**
	 * Order: resolve or create the task, apply form fields, add the link, save, then answer; the
	 * task ID for the reply is read only after saving.
	 */
	private void saveTask(IServletRequest request, IServletResponse response)
		throws TaskDataAccessException, IOException
		{
		ITask task = null;
		Object patientID = null;
		
		Object currentUserID = getCurrentUserID();
		
		String taskID = request.getParameter(TASK_ID);
		boolean creatingTask = false;
		boolean changedCompletionDate = false;
		
		// A missing or blank task ID means a new task for the posted patient; otherwise the
		// patient comes from the stored task and any posted patient is ignored.
		if ((taskID == null) || (taskID.trim().length() == 0))
			{
			patientID = request.getParameter(PATIENT_ID);
			task = taskPlugin.getTaskDAO().createNewTask(patientID, currentUserID);
			creatingTask = true;
			}
		else
			{
			task = taskPlugin.getTaskDAO().getTask(taskID);
			// An unknown ID aborts here, before any change, and handleSave shows the error page.
			if (task == null) throw new TaskDataAccessException("No such task");
			patientID = task.getPatientID();
			}
		
		if (request.getParameter(LINK_ONLY) == null)
			{
			// ** [1] update the task properties
			String subj = request.getParameter(SUBJECT);
			// A missing or whitespace-only subject is stored as "No subject", so a task never gets
			// an empty subject from this form.
			if ((subj == null) || (subj.trim().length() == 0)) subj = "No subject";
			task.setSubject(subj);
			
			task.setPriority(request.getParameter(PRIORITY));

			String dueDate = request.getParameter(DUE);
			// An empty or missing due field clears the due date, while text no format can parse
			// leaves the existing due date untouched.
			if ((dueDate != null) && (dueDate.length() != 0))
				{
				Date d = parseDate(dueDate);
				if (d != null) task.setDueDate(d);
				}
			else
				{
				task.setDueDate(null);
				}
			
			// An unchecked checkbox sends no parameter at all; the task is only marked when its
			// state differs, so a task already complete keeps its original completion date and
			// user.
			if (request.getParameter(COMPLETE) == null)
				{
				if (task.getCompletionDate() != null)
					{
					task.markTaskIncomplete();
					changedCompletionDate = true;
					}
				}
			else
				{
				if (task.getCompletionDate() == null)
					{
					task.markTaskComplete(new java.util.Date(), currentUserID);
					changedCompletionDate = true;
					}
				}
			}
		
		// ** [2] add the new link to the task
		String linkedItemID = request.getParameter(LINKED_ITEM_ID);
		String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
		// The link is added in both modes, but only when both its ID and type are posted.
		if ((linkedItemID != null) && (linkedItemType != null))
			{
			task.addLinkedItem(linkedItemType, linkedItemID);
			}
		
		taskPlugin.getTaskDAO().saveTask(task);
		taskID = task.getID().toString();
		
		// For a new task with ID 42 this gives fireTaskChange('42', true), which fireTaskChange
		// turns into event type 0; an edit gives false and type 1.
		String onLoad = "fireTaskChange('"+taskID+"', " + (creatingTask ? "true" : "false") + ")";		
		redirectToDisplay(request, response, "Task saved.", onLoad);
		}
	
	/**
	 * Tried in this order and the first successful parse wins, so a plain eight-digit
	 * year-month-day string is caught by the first pattern before the locale formats.
	 */
	private static java.text.DateFormat[] DEFAULT_DATE_FORMATS =
		{
		new java.text.SimpleDateFormat("yyyyMMdd"),
		java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG),
		java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM),
		java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT),
		java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL)
		};		
	/**
	 * Each failed format is logged before the next is tried; null comes back for empty input or
	 * when every format fails.
	 */
	private Date parseDate(String date)
		{
		if ((date != null) && (date.length() != 0))
			{
			for (int i=0; i<DEFAULT_DATE_FORMATS.length; i++)
				{
				try {
					return DEFAULT_DATE_FORMATS[i].parse(date);
					}
				catch (Exception e)
					{
					getLogger().error("Unable to parse date.", e);
					}
				}
			}
		return null;
		}
	
	
	
	// **************************************************************************
	//
	//	            I S C R I P T L E T    I N T E R F A C E
	//
	// **************************************************************************
	
	public void init(IScriptletEvent event) { }
	
	/**
	 * The checkbox whose change setTaskCompletion has just put back after a failed save; the
	 * change event of that put-back is not saved.
	 */
	private static JToggleButton.ToggleButtonModel restoredModel;
	
	/**
	 * Reads the checkbox's Swing toggle model from the element's attributes, saves the task
	 * complete or incomplete to match it, and fires a type 1 change; on failure it flips the box
	 * back and records the model in restoredModel so that flip's own event is skipped.
	 */
	public void setTaskCompletion(IScriptletEvent event, String taskID)
		{
		JToggleButton.ToggleButtonModel model = null;
		try {
			Element checkBoxElem = event.getElement();
			AttributeSet attr = checkBoxElem.getAttributes();
			model = (JToggleButton.ToggleButtonModel) attr.getAttribute(StyleConstants.ModelAttribute);
			// Clearing restoredModel makes the skip apply to one event only; the user's next click
			// is saved normally.
			if (model == restoredModel)
				{
				restoredModel = null;
				return;
				}
			init((IRuntimeContext) event.getEnvironment());
			ITask task = taskPlugin.getTaskDAO().getTask(taskID);
			if (model.isSelected())
				task.markTaskComplete(new Date(), getCurrentUserID());
			else
				task.markTaskIncomplete();
			taskPlugin.getTaskDAO().saveTask(task);
			fireChangeNotification((IRuntimeContext) event.getEnvironment(),
				task.getID(), 1);
			}
		catch (Exception tde)
			{
			getLogger().error("Unable to set task completion.", tde);
			// model is still null when the failure happened before the cast, and then there is no
			// checkbox state to restore.
			if (model != null)
				{
				restoredModel = model;
				model.setSelected(!model.isSelected());
				}
			new Alert().alert("Unable to set task completion.");
			}
		}
	
	/**
	 * Asks for OK or Cancel, showing the task subject; on OK it marks the task deleted, saves it,
	 * fires a type 2 change and, if asked, closes the window through the Window scriptlet.
	 * Failures are only logged, with no alert.
	 */
	public void confirmDelete(IScriptletEvent event, String taskID, boolean closeWindow)
		{
		try {
			init((IRuntimeContext) event.getEnvironment());
			ITask task = taskPlugin.getTaskDAO().getTask(taskID);
			String subject = task.getSubject();
			String[] message =
				{
				"Are you certain you want to delete the task,",
				"    '"+subject+"'",
				"from the task list for this patient?  Once",
				"deleted, the task cannot be restored."
				};
			int choice = JOptionPane.showConfirmDialog(event.getPane(), message, "Delete Task?", JOptionPane.OK_CANCEL_OPTION);
			// Any answer other than OK, including closing the dialog, leaves the task unchanged.
			if (choice != JOptionPane.OK_OPTION) return;
			task.markTaskDeleted(new Date(), getCurrentUserID());
			taskPlugin.getTaskDAO().saveTask(task);
			
			fireChangeNotification((IRuntimeContext) event.getEnvironment(),
				task.getID(), 2);
			
			if (closeWindow)
				event.getPane().runScriptlet("gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window.closeWindow()", event.getType(), event.getElement());
			}
		catch (Exception tde)
			{
			getLogger().error("Unable to delete task.", tde);
			}
		}
	
	/**
	 * Called by the Save button of the task form before the form is posted. Nothing to do here:
	 * the posted form is saved by service(), and its reply page fires the task change.
	 */
	public void confirmTaskSaved(IScriptletEvent event, String taskID, boolean closeWindow)
		{
		}
	
	/**
	 * Called from the onload of the page redirectToDisplay writes after a save.
	 */
	public void fireTaskChange(IScriptletEvent event, String taskID, boolean creatingTask)
		{
		fireChangeNotification((IRuntimeContext) event.getEnvironment(),
			taskID, creatingTask ? 0 : 1);
		}
	
	/**
	 * A null ID does nothing; the task is read again from the DAO for the event, and any failure
	 * is only logged as a warning, so the save that came before stands.
	 */
	private void fireChangeNotification(IRuntimeContext runtime, Object taskID, int type)
		{
		if (taskID == null) return;
		try {
			init(runtime);
			ITask task = taskPlugin.getTaskDAO().getTask(taskID);
			TaskChangeEvent e = new TaskChangeEvent(taskPlugin, task, type);
			taskPlugin.fireTaskEvent(e);
			}
		catch (Exception e)
			{
			getLogger().warning("Error notifying task listeners.", e);
			}
		}
	
	}
