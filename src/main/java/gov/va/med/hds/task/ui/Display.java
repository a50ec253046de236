/*
 * Renders clinical tasks as HTML pages for a scriptlet-driven host. service sets up the shared
 * plugin reference and writes a head containing scriptlet meta tags and look-and-feel colours.
 * writeTasks then picks one mode from the request parameters: show linked items, list all tasks
 * for a patient, edit a new or existing task, or list tasks by ID. Every task is rendered by
 * writeTask as a form bracketed by START_TASK/END_TASK comments. Linked items are written only as
 * a deferred URL back to this servlet, whose showLink mode later inlines them. All output goes
 * through the per-request writer in out, so the write methods work only after service has set it.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;
import gov.va.med.hds.task.internal.TaskEditorPlugin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Display implements IServlet {
	/**
	 * Marker prefixes around each task's markup; writeTask appends the task ID and " -->" to each
	 * one.
	 */
	static final String TASK_END_COMMENT = "<!--END_TASK ";
	static final String TASK_START_COMMENT = "<!--START_TASK ";

	/**
	 * Request parameter names, shared by the parsing in writeTasks and the URLs this class builds.
	 */
	static final String TASK_ID = "taskID";
	static final String PATIENT_ID = "patientID";
	static final String EDIT_TASK_ID = "editTaskID";
	/**
	 * The editTaskID value that asks for a fresh task; it is also used as the element ID of an
	 * unsaved task.
	 */
	static final String NEW_TASK_ID = "new";
	static final String BRIEF_FORMAT = "brief";
	static final String INNER_FORMAT = "inner";
	static final String LINKED_ITEM_ID = "linkedItemID";
	static final String LINKED_ITEM_TYPE = "linkedItemType";
	static final String SHOW_LINK = "showLink";
    static final String SHOW_ALL_FOR_PATIENT = "showAllForPt";
	static final String FORCE_SHOW_DELETED = "showDeleted";

	/**
	 * Static fields shared by all instances: runtime is replaced on every service call, while
	 * logger and taskPlugin are looked up once and then reused.
	 */
	static IRuntimeContext runtime = null;
	static ILogger logger = null;
	static TaskEditorPlugin taskPlugin = null;

	/**
	 * Writer for the current request; service assigns it before any write helper runs.
	 */
	ServletWriter out;

	/**
	 * Constructor for Display.
	 */
	public Display() {
		super();
	}

	public void service(IServletRequest request, IServletResponse response)
		throws IOException {
		// Must run first, because every later step reads taskPlugin.
		init(request.getRuntimeContext());
		response.setContentType("text/html");
		out = response.getWriter();
		writeHTMLHeader(request, response);
		// A data failure replaces the task output with an error message, but the footer still
		// runs, so the page is always closed.
		try {
			writeTasks(request, response);
		} catch (TaskDataAccessException e) {
			writeErrorMessage(e);
		}
		writeHTMLFooter(request, response);
	}

	/**
	 * The runtime is stored on every call, but the plugin is fetched only while taskPlugin is
	 * null; a lookup failure is logged and rethrown as IOException, so service stops before
	 * writing anything.
	 */
	static void init(IRuntimeContext runtime) throws IOException {
		Display.runtime = runtime;
		if (taskPlugin == null) {
			try {
				taskPlugin =
					(TaskEditorPlugin)runtime.getPluginInstance("gov.va.med.hds.task");
			} catch (Exception e) {
				getLogger().error("Could not retrieve the task editor plugin component", e);
				throw new IOException("Could not retrieve the task editor plugin component");
			}
		}
	}

	/**
	 * Created lazily from runtime, so init must have run at least once.
	 */
	static ILogger getLogger() {
		if (logger == null) {
			logger = runtime.getLogger(Display.class);
		}
		return logger;

	}

	private void writeHTMLHeader(
		IServletRequest request,
		IServletResponse response) {
		out.write(
			"<html><head>"
				+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse'>"
				+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace'>"
				+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Alert'>"
				+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window'>"
				+ "<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>"
                + "<link rel='stylesheet' type='text/css' href='style.css'>"
				+ "<style> .resultheader {margin:0; width: 100%; background:"
				+ LookAndFeelUtilities.getDeskTopAltBackgroundHexColor()
				+ "; color:black; font:normal sans-serif;}"
				+ "\t.editbox {background-color:"
				+ LookAndFeelUtilities.getTaskEditBackgroundHexColor()
				+ "; margin:10 10 10 10; width:100%; border-color:#708090; border-style:'solid'; border-width:1}"
				+ "</style>"
				);
		// Plugin-supplied head markup follows the built-in styles.
		out.write(taskPlugin.getHTMLHeaders());
		out.write("</head><body>");
	}

	private void writeHTMLFooter(
		IServletRequest request,
		IServletResponse response) {
		out.write("</body></html>");
	}

	private void writeErrorMessage(TaskDataAccessException e) {
		getLogger().error(e.getMessage(), e);
		writeErrorMessage(e.getMessage());
	}

	private void writeErrorMessage(String message) {
		out.print("<h1>Error Retrieving Tasks</h1>");
		out.print("A problem was encountered: ");
		out.printAsHTML(message);
	}

	private void writeTasks(IServletRequest request, IServletResponse response) throws TaskDataAccessException {
		String editedTaskID = request.getParameter(EDIT_TASK_ID);
		String patientID = request.getParameter(PATIENT_ID);
		String linkedItemID = request.getParameter(LINKED_ITEM_ID);
		String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
		// These flags test only whether the parameter is present; its value is ignored, so
		// "?brief" alone turns on brief mode.
		boolean brief = request.getParameter(BRIEF_FORMAT) != null;
		boolean inner = request.getParameter(INNER_FORMAT) != null;
        boolean showAllForPatient = request.getParameter(SHOW_ALL_FOR_PATIENT) != null;
		boolean forceShowDeleted = request.getParameter(FORCE_SHOW_DELETED) != null;
		
		// Modes are checked in a fixed precedence: showLink, then showAllForPt, then
		// editTaskID=new, then any other editTaskID, and finally a listing of the taskID values.
		if (request.getParameter(SHOW_LINK) != null) {
			showLinkedItems(request.getParameterList(SHOW_LINK), patientID, brief);
		} else if (showAllForPatient) {
			writeTasksForPatient(patientID, brief);
		} else if (NEW_TASK_ID.equals(editedTaskID)) {
			writeNewEditableTask(patientID, linkedItemType, linkedItemID);
		} else if (editedTaskID != null) {
			writeEditableTask(editedTaskID, linkedItemType, linkedItemID);
		} else {
			writeTasks(
				patientID,
				request.getParameterList(TASK_ID),
				brief,
				inner, forceShowDeleted);
		}
	}

	private void writeNewEditableTask(Object patientID, String linkedItemType, String linkedItemID) throws TaskDataAccessException {
		// The DAO builds the task for this patient and the current user; its ID is still null, so
		// writeTask renders it under the ID "new".
		ITask newTask = taskPlugin.getTaskDAO().createNewTask(patientID, getCurrentUserID());
		writeTask(newTask, true, false, false, false, linkedItemType, linkedItemID);
	}

	private void writeEditableTask(Object taskID, String linkedItemType, String linkedItemID) throws TaskDataAccessException {
		ITask task = taskPlugin.getTaskDAO().getTask(taskID);
		// An unknown ID yields an error message rather than an empty editor.
		if (task == null) {
			writeErrorMessage("Task not found.");
		} else {
			writeTask(task, true, false, false, false, linkedItemType, linkedItemID);
		}
	}

    private void writeTasksForPatient (Object patientID, boolean brief) throws TaskDataAccessException {
        // Brief output skips the header. The "show all" link is left out because this page already
        // shows all tasks.
        if (!brief) {
            writeHeaderLinks(patientID, false);
        }
        writeTasks(patientID, taskPlugin.getTaskDAO().getTasksForPatient(patientID), brief, false, false);
    }

	/**
	 * Writes nothing without a patient, since both links embed the patient ID.
	 */
	protected void writeHeaderLinks(Object patientID, boolean includeShowAll) {
		if (patientID != null) {
			out.print("<table class='linkheader'><tr><td align='left'>");
            writeCreateTaskLink(patientID);
            if (includeShowAll) {
    			out.print("</td><td align='right'>");
                writeShowAllLink(patientID);
            }
			out.print("</td></tr></table>");
		}
	}

    protected void writeCreateTaskLink(Object patientID) {
        // The link opens the editor in a popup through the scriptlet, then calls reload() so this
        // page refreshes; printAsURL escapes the patient ID inside the URL.
        out.print(
            "<a href=\"scriptlet:openWindow('Display?"
                + EDIT_TASK_ID
                + "="
                + NEW_TASK_ID
                + "&"
                + PATIENT_ID
                + "=");
        out.printAsURL(patientID.toString());
        out.print("', 'Create Task', 600, 200, true); reload()\">New Task</a>");
    }

    protected void writeShowAllLink(Object patientID) {
    	// showAllForPt is sent as a bare flag, which is all writeTasks checks for.
    	out.print(
			"<a href=\"Display?"
				+ SHOW_ALL_FOR_PATIENT
				+ "&"
				+ PATIENT_ID
				+ "=");
		out.printAsURL(patientID.toString());
    	out.print("\">Show all open tasks</a>");
    }

	private void writeTasks(
		Object patientID,
		String[] taskIDs,
		boolean brief,
		boolean inner, 
		boolean showDeleted)
		throws TaskDataAccessException {
		// Header links appear only in a full listing; inner output is the in-place refresh of a
		// single task requested by buildEditURI.
		if (!brief && !inner) {
			writeHeaderLinks(patientID, true);
		}
		
		// All requested IDs are fetched in one DAO call.
		List tasks = taskPlugin.getTaskDAO().getTasks(Arrays.asList(taskIDs));
		
		writeTasks(patientID, tasks, brief, inner, showDeleted);
	}

	private void writeTasks(
			Object patientID,
			List list,
			boolean brief,
			boolean inner, 
			boolean showDeleted) {

		Iterator i = list.iterator();
		while (i.hasNext()) {
			ITask task = (ITask) i.next();
			writeTask(task, false, brief, inner, showDeleted, null, null);
		}
	}

	private void writeTask(
		ITask task,
		boolean editing,
		boolean brief,
		boolean inner, 
		boolean showDeleted,
		String linkedItemType,
		String linkedItemID) {
		TaskID taskID = task.getID();
		Object patientID = task.getPatientID();

		boolean newTask = editing && taskID == null;
		// The ID is entity-escaped because it is embedded in element IDs, form names and script
		// arguments.
		String id = newTask ? NEW_TASK_ID : out.escapeEntities(String.valueOf(taskID), true);

		
		// Deleted tasks get no START/END markers. Normally an empty hidden div with ID
		// deletedTask+id is written; with showDeleted set, only a warning is logged.
		if (task.getDeletionDate() != null) {
			if (showDeleted) {
				getLogger().warning("Attempting to display deleted task " + id + " - not yet implemented");
			} else {
				out.print("<div id='deletedTask" + id + "' class='displaynone'>");
				out.print("<!-- deleted task --></div>");
			}
			return;
		}
			

		out.print(TASK_START_COMMENT + id + " -->\n");

		// Exactly one wrapper is chosen. Only the default opens two divs, taskDiv+id and
		// resultbox, and the extra close at the end pairs with the outer one. buildEditURI
		// refreshes taskDiv+id with inner output, which therefore omits that div.
		if (inner) {
			out.print("<div class='resultbox'>");
		} else if (editing) {
			out.print("<div class='editbox'>");
		} else {
			out.print("<div id='taskDiv" + id + "'><div class='resultbox'>");
		}
		// The form posts to Edit under the name task+id, the same suffix used by the anchor, the
		// collapser and the body div.
		out.print(
			"<form action='Edit' method='post' name='task"
				+ id
				+ "'>");
		
		out.print("<table border=0 class='resultheader' cellpadding=1 cellspacing=1>");
		out.print("    <tr>");
		
		if (!editing) {
			// The collapser toggles the body div with ID task+id; the editor has no collapser
			// because its body is always open.
			out.print("<td width='1%'><collapser forID='task" + id + "'></td>");
		}
		
		out.print("      <td align='left'><b><a name='task"+id+"'></a>");
		if (editing) {
			out.print("Subject: ");
			printInput(
				"text",
				"subject",
				task.getSubject(),
				"maxLen='98' alt=\"Enter subject\"");
			// Save=1 plus patient and task IDs travel with the form; printHidden drops nulls, so a
			// new task sends no taskID.
			printHidden("Save", "1");
			printHidden(PATIENT_ID, task.getPatientID());
			printHidden(TASK_ID, taskID);
		} else {
			out.printAsHTML(task.getSubject());
		}
		out.print("</b></td>");
		
		out.print("      <td align='right'>Due: ");
		if (editing) {
			// The editor shows the compact yyyyMMdd form for the absdate input, while read-only
			// views use formatDueDate.
			printInput("text", "due", formatDueDateField(task.getDueDate()), "customType='absdate'");
		} else {
			out.printAsHTML(formatDueDate(task.getDueDate()));
		}
		out.print("</td>");
		out.print("    </tr>");
		out.print("  </table>");
		
		out.print("  <div id='task" + id + "'");
		// Listed tasks start collapsed, while the editor body starts expanded.
		if (!editing) {
			out.print(" class='displaynone'");
		}
		out.print(">");

		out.print("    <div class='resultbody'>");

			out.print("<p style='margin-left: 10; margin-top: 0'>");
		
		String priority = task.getPriority();
		// The editor always offers the priority select; read-only views show a priority only when
		// one is set.
		if (editing) {
			out.print("Priority: ");
			printPrioritySelect(priority);
			out.print("<br>");
		} else if (priority != null) {
			out.print("Priority: ");
			out.printAsHTML(priority);
			out.print("<br>");
		}
		
		// The name lookup fills the map in place: the ID is put as both key and value, and the
		// name is read back from the same key. A failure is only logged, so the rest of the task
		// still renders.
		Object creatingUserID = task.getCreatingUserID();
		if (creatingUserID != null) {
			try {
				String clinicianID = creatingUserID.toString();
				HashMap m = new HashMap();
				m.put(clinicianID, clinicianID);
				taskPlugin.getNameDAO().get(m);
				String clinicianName = (String)m.get(clinicianID);
				if (clinicianName != null && clinicianName.length() > 0) {
					out.print("Entered by: ");
					out.printAsHTML(clinicianName);
				}
			} catch (TaskDataAccessException e) {
				getLogger().error("Unable to retrieve clinician name", e);
			}
		}
		
		// The link being added travels with the form, so the posted task carries it.
		if (editing && linkedItemID != null) {
			printHidden(LINKED_ITEM_ID, linkedItemID);
			printHidden(LINKED_ITEM_TYPE, linkedItemType);
		}

		List linkedItemList = task.getLinkedItems();
		// The linked-items placeholder is written when the task has a list or a new link is
		// pending; both editing and brief views request collapsed linked items.
		if (linkedItemList != null || linkedItemID != null) {
			writeLinkedItems(linkedItemType, linkedItemID, linkedItemList, patientID, editing || brief);
		}
		
		// Closes the resultbody div and the task+id body div.
		out.write("</div></div>");
		
		// The footer is omitted only in brief read-only output.
		if (editing || !brief) {
			out.write("  <table border=0 class='resultfooter' cellpadding=1 cellspacing=1>");
			out.write("    <tr>");
			out.write("      <td>&nbsp;");
			if (editing) {
				printInput(
					"submit",
					"Save",
					"Save",
					"onclick='confirmTaskSaved(\"" + id + "\", true);' mnemonic='s' alt=\"Save\"");
				out.print("&nbsp;");
				printInput(
					"button",
					"Cancel",
					"Cancel",
					"onclick='closeWindow()' mnemonic='c' alt='Cancel'");
				// Delete is offered only for an existing task whose creator matches the current
				// user.
				if (!newTask && task.creatingUserMatches(getCurrentUserID())) {
					out.print("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					printInput(
						"button",
						"Delete",
						"Delete",
						"onclick='confirmDelete(\"" + id + "\", true);' mnemonic='d' alt='Delete'");
				}
	
			} else {
				out.write("<a href=\"");
				out.write(buildEditURI(patientID, id));
				out.write("\">Edit Task</a>&nbsp;&nbsp;&nbsp;");
				// The chart link requires a context plugin.
				if (taskPlugin.getContextPlugin() != null)   {
					out.write("<a href=\"");
					out.write(taskPlugin.getContextPlugin().getCcowHref(patientID));
					out.write("\" alt=\"Go to Chart\">Go to Chart</a>");
				}
			}
			out.write("&nbsp;&nbsp;&nbsp;</td>");
			out.write("<td align='right'>");


			boolean completed = task.getCompletionDate() != null;
			if (editing) {
				printInput(
					"checkbox",
					"complete",
					null,
					completed ? "checked label='Complete'" : "label='Complete'");
			} else {
				// In read-only mode, toggling the checkbox calls setTaskCompletion with this
				// task's ID instead of waiting for a form submit.
				String script =
					"onChange=\"setTaskCompletion('"
						+ id
						+ "')\" label='Complete' ";
				printInput(
					"checkbox",
					"complete",
					null,
					script + (completed ? "checked" : ""));
			}
			
			
			out.print("&nbsp;</td></tr></table>");
		}
		// Closes the form and the first wrapper div opened above.
		out.print("</form></div>");
		if (!inner && !editing) {
			out.print("</div>");
		}
		out.print(TASK_END_COMMENT + id + " -->\n");

	}

	/**
	 * Patient ID must be non-null. Example: patient "12 3" and task 45 give
	 * scriptlet:openWindow('Display?editTaskID=45&patientID=12+3', 'Edit Task', 600, 200, true);
	 * replaceInnerURL('taskDiv45', 'Display?inner&taskID=45'), so after editing, only that task's
	 * div is re-rendered.
	 */
	protected String buildEditURI(Object patientID, String taskID) {
		patientID = urlEnc(patientID.toString());
		StringBuffer result = new StringBuffer();
		result
			.append("scriptlet:openWindow('Display");
		result
			.append("?")
			.append(Display.EDIT_TASK_ID)
			.append("=")
			.append(taskID);
		result
			.append("&")
			.append(Display.PATIENT_ID)
			.append("=")
			.append(patientID);
		result.append("', 'Edit Task', 600, 200, true); ");
		result
			.append("replaceInnerURL('taskDiv")
			.append(taskID)
			.append("', ");
		result
			.append("'Display?")
			.append(INNER_FORMAT)
			.append("&")
			.append(TASK_ID)
			.append("=")
			.append(taskID)
			.append("')");
		return result.toString();
	}

	/**
	 * Compact form used for the due-date edit field.
	 */
	protected static final DateFormat DUE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Default-style, default-locale format used for read-only display.
	 */
	private static final DateFormat DATE_FORMATTER =
		DateFormat.getDateInstance();
	private String formatDueDate(Date d) {
		if (d == null) {
			return "none";
		}
		// Any due time already past shows "Now" instead of a date.
		if (d.getTime() < System.currentTimeMillis()) {
			return "Now";
		} else {
			return DATE_FORMATTER.format(d);
		}

	}
	
	private String formatDueDateField(Date d) {
		return (d == null) ? null : DUE_DATE_FORMAT.format(d);
	}
	
	private int linkedItemNum = 0;
	/**
	 * Builds a URL back to this servlet with one showLink=type%2f%2fid pair per item; %2f%2f is
	 * the URL-encoded "//" that showLinkedItems splits on. Example: type "note" and ID "7" give
	 * showLink=note%2f%2f7, which the server receives as "note//7". Items with a null type are
	 * skipped, and nothing is written when no pairs were added.
	 */
	private void writeLinkedItems(
		String extraItemType,
		String extraItemID,
		List linkedItemList,
		Object patientID, boolean brief) {
		boolean hasItems = false;
		if (patientID != null) {
			patientID = urlEnc(patientID.toString());
		}
		StringBuffer url = new StringBuffer();
		url.append("Display?");
		url.append(PATIENT_ID + "=" + patientID);
		if (brief) {
			url.append("&" + BRIEF_FORMAT);
		}
		
		if (extraItemType != null && extraItemID != null) {
			hasItems = true;
			url
				.append("&")
				.append(SHOW_LINK)
				.append('=')
				.append(urlEnc(extraItemType))
				.append("%2f%2f")
				.append(urlEnc(extraItemID));
		}
		if (linkedItemList != null) {
			Iterator i = linkedItemList.iterator();
			while (i.hasNext()) {
				ILinkedItem linkedItem = (ILinkedItem) i.next();
				if (linkedItem.getItemType() == null) continue;
				hasItems = true;
				url
					.append("&")
					.append(SHOW_LINK)
					.append('=')
					.append(urlEnc(linkedItem.getItemType()))
					.append("%2f%2f")
					.append(urlEnc(linkedItem.getItemID()));
			}
		}
		if (hasItems) {
			String u = url.toString();
			// The placeholder is shown until the host fetches deferredSrc.
			out.print("<div deferredSrc='"+u+"'><i>Retrieving linked items...</i></div>");
		}
	}

	/**
	 * Null becomes an empty string; if UTF-8 were unsupported, the raw string would be returned
	 * unencoded.
	 */
	private String urlEnc(String s) {
		if (s == null) return "";
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private void showLinkedItems(
		String[] linkedItemIDs,
		String patientID,
		boolean brief) {
		// Entries are split at the first "//", so a type cannot contain "//" but an ID can;
		// entries without "//" are ignored.
		for (int i = 0; i < linkedItemIDs.length; i++) {
			String fullID = linkedItemIDs[i];
			int pos = fullID.indexOf("//");
			if (pos != -1) {
				String linkedItemType = fullID.substring(0, pos);
				String linkedItemID = fullID.substring(pos + 2);
				showLinkedItem(patientID, linkedItemType, linkedItemID, brief);
			}
		}
	}

	private void showLinkedItem(
		String patientID,
		String linkedItemType,
		String linkedItemID,
		boolean collapse) {
		try {
			// The plugin maps an item to a page URL, and that page's body HTML is inlined here. A
			// null URL means nothing is shown; an I/O error is logged and the remaining items
			// still render.
			URL u = taskPlugin.getURLForItem(linkedItemType, linkedItemID, patientID, collapse);
			if (u != null) {
				String result = Replace.getHTMLBody(u);
				out.print(result);
			}
		} catch (IOException e) {
			getLogger().error("Unable to display linked item " + linkedItemID, e);
		}
	}

	private Object getCurrentUserID() {
		return taskPlugin.getCurrentUser();
	}

	/**
	 * Null values produce no field at all.
	 */
	private void printHidden(String name, Object value) {
		if (value != null)
			printInput("hidden", name, value, null);
	}

	/**
	 * The value is HTML-escaped, but extra is written verbatim as raw attributes.
	 */
	private void printInput(String type, String name, Object value, Object extra) {
		out.print("<input type=\"");
		out.print(type);
		out.print("\" name=\"");
		out.print(name);
		out.print("\"");
		if (value != null) {
			out.print(" value=\"");
			out.printAsHTML(value.toString());
			out.print("\"");
		}
		if (extra != null) {
			out.print(" ");
			out.print(extra);
		}
		out.print(">");
	}

	/**
	 * On a DAO failure, no select is written. Otherwise the option whose text equals the current
	 * value, ignoring case, is marked selected.
	 */
	private void printPrioritySelect(Object value) {
		String[] priorities;
		try {
			priorities = taskPlugin.getTaskDAO().getDefinedTaskPriorities();
		} catch (TaskDataAccessException e) {
			getLogger().error("Unable to retrieve defined task priorities.", e);
			return;
		}
		out.print("<select name='");
		out.print("priority");
		out.print("'>");
		for (int i = 0; i < priorities.length; i++) {
			String p = priorities[i];
			out.print("<option value='");
			out.printAsHTML(p);
			out.print("' alt='");
			out.printAsHTML(p);
			out.print("'"); 
			if (value != null && p.equalsIgnoreCase(value.toString())) {
				out.print(" selected");
			}
			out.print(">");
			out.printAsHTML(p);
			out.print("</option>");
		}
		out.print("</select>");
	}

}
