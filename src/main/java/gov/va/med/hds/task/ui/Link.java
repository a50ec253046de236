/*
 * Lets a user attach an item, given by type and ID, to a task of a patient. service fetches the
 * patient's task list by requesting the Display page and cuts it into task fragments at START_TASK
 * and END_TASK comment markers; if any are found it writes a choice page with a new-task option
 * followed by one option per task, otherwise it redirects straight to the new-task form. An
 * existing-task option points at Edit with Save and linkOnly, so choosing it only saves the link.
 * getLinkToTaskURL builds, for other code, the scriptlet URL that opens this servlet in a window;
 * the static plugin, runtime and logger are shared as in Edit.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class Link
	implements IServlet
	{
	// servlet request parameter names
	static final String TASK_ID = "taskID";
	static final String PATIENT_ID = "patientID";
	static final String EDIT_TASK_ID = "editTaskID";
	/**
	 * Passed as the editTaskID value in the new-task URI.
	 */
	static final String NEW_TASK_ID = "new";
	static final String LINKED_ITEM_ID = "linkedItemID";
	static final String LINKED_ITEM_TYPE = "linkedItemType";
	
	static IRuntimeContext runtime = null;
	static ILogger logger = null;
	static TaskEditorPlugin taskPlugin = null;
	
	/**
	 * Writer of the page being built; printLinkOptions sets it before writeHTMLHeader and
	 * printLinkOption use it.
	 */
	ServletWriter out;
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
		{
		String linkedItemType = request.getParameter(LINKED_ITEM_TYPE);
		String linkedItemID = request.getParameter(LINKED_ITEM_ID);
		// Both item parameters are required, while the patient ID is optional at this point.
		if ((linkedItemType == null) || (linkedItemID == null))
			{
			showError(response, "No linked item was specified.");
			return;
			}
		String patientID = request.getParameter(PATIENT_ID);

		// Needed before printLinkOptions, since the page header reads its HTML headers from the
		// plugin.
		init(request.getRuntimeContext());
		if (!printLinkOptions(request, response, patientID, linkedItemType, linkedItemID))
			{
			// With no task to choose from, the user goes straight to the new-task form instead of
			// a one-option page.
			response.performInternalRedirect(getLinkToNewTaskURI(patientID, linkedItemType, linkedItemID));
			}
		}
	
	/**
	 * Returns false having written nothing, so service can still redirect; true means the whole
	 * page has been written.
	 */
	private boolean printLinkOptions(IServletRequest request, IServletResponse response,
		String patientID, String linkedItemType, String linkedItemID)
		throws IOException
		{
		List linkableTasks = getTasks(request, patientID);
		if ((linkableTasks == null) || (linkableTasks.size() == 0)) return false;
		
		response.setContentType("text/html");
		out = response.getWriter();
		
		writeHTMLHeader();

		out.print("<h1>Link Item to Task</h1>");
		
		out.print("<p>To which task would you like to link this item?<br>&nbsp;</p>");
		
		out.print("<table width='100%' cellpadding=0 cellspacing=0>");
		
		printLinkOption(out,
			getLinkToNewTaskURI(patientID, linkedItemType, linkedItemID),
			"<div class='spacebelow'>Link to new task</div>");
		
		Iterator i = linkableTasks.iterator();
		while (i.hasNext())
			{
			printLinkOption(out, patientID, linkedItemType, linkedItemID, (LinkableTask) i.next());
			}
		
		out.print("</table>");
		// Posts Cancel to Edit, which answers with its "Editing cancelled." page that closes the
		// window.
		out.print("<form method=get action='Edit'><input type=hidden name=Cancel value=true><input type=Submit name=Cancel value=Cancel mnemonic='c'></form>");
		out.print("</body></html>");
		
		return true;
		}
	
	private void writeHTMLHeader()
		{
		out.write(
			"<html><head>"
			+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse'>"
			+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace'>"
			+ "<meta name='scriptlet' content='gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Alert'>"
			+ "<meta name='scriptlet' content='gov.va.med.hds.task.ui.Edit'>"
			+ "<link rel='stylesheet' type='text/css' href='style.css'>"
			+ "<style>"
			+ "     .resultbox {margin:0 10 10 10; width:100%; border-color:#708090; border-style:solid; border-width:1 } "
			+ "\t    .resultheader {margin:0; width: 100%; background:" + LookAndFeelUtilities.getDeskTopAltBackgroundHexColor()
			+ "; color:black; font:normal sans-serif;}"
			+ "     .spacebelow { margin:0 10 10 10 }"
			+ "     .padimg {margin: 4 0 0 10 }"
			+ "</style>"
			);
		out.write(taskPlugin.getHTMLHeaders());
		out.write(
			"</head><body>"
			);
		}
	
	private void printLinkOption(ServletWriter out,
		String patientID, String linkedItemType, String linkedItemID, LinkableTask linkableTask)
		{
		String linkUri = getLinkToExistingTaskURI(patientID, linkedItemType, linkedItemID,
			linkableTask.urlEncodedTaskID);
		printLinkOption(out, linkUri, linkableTask.html);
		}
	
	/**
	 * One table row: the radio image is the link, and the HTML fragment beside it is written as
	 * is, unescaped.
	 */
	private void printLinkOption(ServletWriter out, String linkURI, String linkHTML)
		{
		out.print("<tr><td valign='top' width='1%'>");
		out.print("<a href='"+linkURI+"'>");
		out.print("<img hspace='5' vspace='4' border='0' src='radioButton.png' width='12' height='12'>");
		out.print("</a>");
		out.print("</td><td>");
		out.print(linkHTML);
		out.print("</td></tr>\n");
		}
	
	/**
	 * One task fragment from Display: html runs from its START_TASK marker up to, not including,
	 * the END_TASK marker, and the ID is used in URIs without further encoding.
	 */
	private class LinkableTask
		{
		String urlEncodedTaskID;
		String html;
		}
	
	/**
	 * Fetches Display in brief, all-tasks mode for the patient, resolved against this request's
	 * own URL, and decodes it with the Content-Type charset or, failing that, the platform
	 * default.
	 */
	private List getTasks(IServletRequest request, String patientID)
		throws IOException
		{
		String subURI = "Display"
			+ "?brief&showAllForPt&" + PATIENT_ID + "=" + urlEncode(patientID);
		URL u = new URL(request.getURL(), subURI);
		URLConnection conn = u.openConnection();
		byte[] rawTaskData = StreamUtilities.convertStreamToByteArray(conn.getInputStream(), true);
		String contentType = conn.getContentType();
		String encoding = null;
		int csIdx = (contentType == null) ? -1 : contentType.toLowerCase().indexOf("charset=");
		// E.g. text/html; charset="UTF-8": the text after the 8 characters of charset= is cut at
		// the next semicolon, trimmed and unquoted, leaving UTF-8.
		if (csIdx != -1) encoding = contentType.substring(csIdx + 8).split(";")[0].trim().replace("\"", "");
		String taskData = null;
		if (encoding != null)
			{
			try { taskData = new String(rawTaskData, encoding); }
			catch (UnsupportedEncodingException e) { }
			}
		// Also reached when the named charset is unsupported, since that exception leaves taskData
		// null.
		if (taskData == null) taskData = new String(rawTaskData);
		
		List result = new LinkedList();
		int beg = 0;
		// Each search restarts at the last END_TASK marker found; a START marker without a later
		// END marker stops parsing, keeping the tasks already collected.
		while ((beg = taskData.indexOf("<!--START_TASK ", beg)) != -1)
			{
			int end = taskData.indexOf("<!--END_TASK ", beg);
			if (end == -1) break;
			LinkableTask t = new LinkableTask();
			t.html = taskData.substring(beg, end);
			beg = end;
			// For a fragment beginning "<!--START_TASK 17 ...", the search starts after the
			// 15-character marker, so the ID is "17", ending at the next space.
			int idEnd = t.html.indexOf(' ', "<!--START_TASK ".length());
			t.urlEncodedTaskID = t.html.substring("<!--START_TASK ".length(), idEnd);
			result.add(t);
			}
		return result;
		}
	
	/**
	 * E.g. Display?patientID=P1&editTaskID=new&linkedItemType=T&linkedItemID=I, with each value
	 * URL-encoded as UTF-8.
	 */
	private String getLinkToNewTaskURI(String patientID, String linkedItemType, String linkedItemID)
		throws UnsupportedEncodingException
		{
		patientID = urlEncode(patientID);
		linkedItemType = urlEncode(linkedItemType);
		linkedItemID = urlEncode(linkedItemID);
		StringBuffer result = new StringBuffer();
		result.append("Display");
		result.append("?").append(PATIENT_ID).append("=").append(patientID);
		result.append("&").append(EDIT_TASK_ID).append("=").append(NEW_TASK_ID);
		result.append("&").append(LINKED_ITEM_TYPE).append("=").append(linkedItemType);
		result.append("&").append(LINKED_ITEM_ID).append("=").append(linkedItemID);
		return result.toString();
		}
	
	/**
	 * Falls back to the raw value if UTF-8 encoding is reported unsupported.
	 */
	private String urlEncode(String value)
		{
		try {
			return URLEncoder.encode(value, "UTF-8");
			}
		catch (UnsupportedEncodingException e)
			{
			return value;
			}
		}
	
	/**
	 * Save and linkOnly go out as bare flags without values, which is enough because Edit only
	 * tests them for null; Edit takes the patient from the stored task, since a task ID is
	 * present.
	 */
	private String getLinkToExistingTaskURI(String patientID, String linkedItemType, String linkedItemID,
		String urlEncodedTaskID)
		{
		patientID = urlEncode(patientID);
		linkedItemType = urlEncode(linkedItemType);
		linkedItemID = urlEncode(linkedItemID);
		StringBuffer result = new StringBuffer();
		result.append("Edit");
		result.append("?").append(Edit.SAVE);
		result.append("&").append(Edit.LINK_ONLY);
		result.append("&").append(Edit.PATIENT_ID).append("=").append(patientID);
		result.append("&").append(Edit.LINKED_ITEM_TYPE).append("=").append(linkedItemType);
		result.append("&").append(Edit.LINKED_ITEM_ID).append("=").append(linkedItemID);
		result.append("&").append(Edit.TASK_ID).append("=").append(urlEncodedTaskID);
		return result.toString();
		}
	
	/**
	 * Same lookup as Edit.init; a failure surfaces to service as an IOException.
	 */
	private void init(IRuntimeContext runtime) throws IOException
		{
		Link.runtime = runtime;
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
	
	private static ILogger getLogger()
		{
		if (logger == null) {
			logger = runtime.getLogger(Link.class);
			}
		return logger;
		}
	
	private void showError(IServletResponse response, String message)
		{
		response.setContentType("text/html");
		ServletWriter out = response.getWriter();
		out.print("<html><body><h1>Error Encountered</h1>");
		out.printAsHTML(message);
		out.print("</body></html>");
		}
	
	/**
	 * Builds a scriptlet call opening the Link servlet in a window sized 0.85 by 0.85; the item ID
	 * and patient are URL-encoded, a null patient becomes an empty value, and the item type goes
	 * in unencoded.
	 */
	public static String getLinkToTaskURL(String linkedItemName, String linkedItemType, String linkedItemID, Object patientID)
		{
		StringBuffer result = new StringBuffer();
		String patient_id = ""; 
		if (patientID != null) patient_id = patientID.toString();		
		result.append("scriptlet: gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window.openWindow('");
		result.append("cdtp:///gov/va/med/hds/task/Link");		
		result.append("?").append(Link.LINKED_ITEM_TYPE).append("=").append(linkedItemType);	
		try {
			result.append("&").append(Link.LINKED_ITEM_ID).append("=").append(URLEncoder.encode(linkedItemID, "UTF-8"));			
			result.append("&").append(Link.PATIENT_ID).append("=").append(URLEncoder.encode(patient_id,"UTF-8"));
			// The item name is escaped twice for the window title, e.g. A&B becomes A&amp;amp;B.
			result.append("','Link &quot;").append(dblEscapeHTMLEntities(linkedItemName)).append("&quot; to Task',0.85,0.85,true)");
			}
		catch (UnsupportedEncodingException e)
			{
			// ignore
			}
		return result.toString();
		}
	
	/**
	 * Escapes the HTML entities of the value twice and replaces control
	 * characters with spaces.
	 */
	private static String dblEscapeHTMLEntities(String value)
		{
		value = escapeHTMLEntities(value);
		value = escapeHTMLEntities(value);
		value = fixControlChars(value);
		return value;
		}
	
	/**
	 * The tokenizer returns each of the five delimiters as its own token, so only those characters
	 * are replaced and all other text passes through unchanged.
	 */
	private static String escapeHTMLEntities(String value)
		{
		StringTokenizer tok = new StringTokenizer(value, "<>&'\"", true);
		StringBuffer result = new StringBuffer();
		String token;
		while (tok.hasMoreTokens())
			{
			token = tok.nextToken();
			if ("<".equals(token)) result.append("&lt;");
			else if (">".equals(token)) result.append("&gt;");
			else if ("&".equals(token)) result.append("&amp;");
			else if ("'".equals(token)) result.append("&apos;");
			else if ("\"".equals(token)) result.append("&quot;");
			else result.append(token);
			}
		return result.toString();
		}
	
	/**
	 * Characters 0 to 31, such as tab and newline, each become a single space, so the title stays
	 * on one line.
	 */
	private static String fixControlChars(String value)
		{
		for (char i=0; i<' '; i++)
			{
			value = value.replace(i, ' ');
			}
		return value;
		}
	
	}
