/*
 * Renders all notifications for one patient as a single collapsible box rather than one box per
 * item. service reads the patientID, id list, brief and display parameters and resolves the
 * notification DAO once per instance. It then writes the page through the base class's htmlHeader
 * and its own htmlBody, which calls the overridden header, row and footer hooks.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardNotificationsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NotificationDetail extends AbstractItemDetail {
	IDashboardNotificationsDAO dao = null;
	/**
	 * Set per request in service and read by the header and footer hooks, so those hooks only see
	 * the right patient after service has assigned it.
	 */
	String patientID;
	
	public void service(IServletRequest request, IServletResponse response)
			throws IOException {
		
		init(request.getRuntimeContext());
		patientID = request.getParameter("patientID");
		String ids[] = request.getParameterList("id");
		// A missing brief parameter parses as false; display defaults to true and changes only
		// when its parameter is present.
		boolean brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();
		boolean display = true;
		if (request.getParameter("display") != null) {
			display = Boolean.valueOf(request.getParameter("display")).booleanValue();
		}
		// Kept per instance after the first lookup; any lookup failure reaches the caller as an
		// IOException carrying the cause's text.
		if (dao == null) {
			try {
				IDashboardItemTypes items = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
				IItemEntry item = items.getItemType("dashboard.notification");
				dao = (IDashboardNotificationsDAO)item.getItemDAOInstance();
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		}
		String scriptlets[] = {
			"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
			"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window"
		};
		out = response.getWriter();
		response.setContentType("text/html");
		out.write("<html><head>");
		out.write(htmlHeader(scriptlets));
		
		out.write("</head><body>");
		// autoack is passed as true, but this class's itemDetail ignores it and emits no deferred
		// div.
		out.write(htmlBody(ids, brief, true, dao, display));
		out.write("</body></html>");
	}
	
	public String htmlBody(String ids[], boolean brief, boolean autoack, IDashboardItemDAO itemDAO, boolean display) {
		StringBuffer html = new StringBuffer();	
		if (ids.length > 0) {
			List items = itemDAO.getItems(Arrays.asList(ids));
			html.append("<div class='resultbox'>");						
			// The header gets no item, and here the collapser is hidden whenever brief is true,
			// whatever the display setting.
			itemHeader(null, brief, html);
			// The content div id is 'NOT:' plus the escaped patient id, matching the collapser's
			// forID; a null patient id becomes the text "null" in both places.
			html.append("<div "+((display)?"":"class='displaynone'")+" id='NOT:"+asAttribute(String.valueOf(patientID))+"'>");
			html.append("<div><table width='75%' cellpadding='1' cellspacing='2'>");
			Iterator iter = items.iterator();
	
			while (iter.hasNext()) {
				IDashboardItem item = (IDashboardItem) iter.next();
				itemDetail(item, brief, autoack, true, html);			
			}
			html.append("</table></div></div>");
			if (!brief) {
				itemFooter(null, html);
			}
			html.append("</div>");	
		} else {
			// An empty id list yields only a non-breaking space instead of an empty box.
			html.append("&nbsp;");
		}
		return (html.toString());
	}

	public void itemDetail(IDashboardItem item, boolean brief, boolean autoack, boolean hasPermission, StringBuffer html) {
		// Each notification becomes one table row of escaped title and date; the brief, autoack
		// and permission flags are not used.
		html.append("<tr><td>&nbsp;"+asHTML(item.getTitle())+"</td><td align=right>"+asHTML(item.getFormattedDate())+"</td></tr>");
	}

	private String asAttribute(String src) {
		// Entities are escaped first so the ampersands in &#39; and &quot; are not escaped again.
		// Quotes are escaped because values land in both single- and double-quoted attributes.
		return asHTML(src).replace("'", "&#39;").replace("\"", "&quot;");
	}
	
	public void itemHeader (IDashboardItem item, boolean hideCollapser, StringBuffer html) {
		html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
		if (!hideCollapser) {
			html.append("<td valign='top' width='1%'><collapser forID='NOT:"+asAttribute(String.valueOf(patientID))+"'></td>");
		}
		html.append("<td valign='top' align='left' style='font-weight:bold'>Other Notifications</td>");
		html.append("</tr></table>");
	}
		
		public void itemFooter(IDashboardItem item, StringBuffer html) {
			html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
			html.append("<td width='380'>&nbsp;");
			// The chart link appears only when a patient id was given and the context plugin was
			// resolved in init.
			if ((patientID != null) && (contextPlugin != null)) {
				html.append("<a href=\"" + asAttribute(String.valueOf(contextPlugin.getCcowHref(patientID))) + "\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
			}
			html.append("</td></tr></table>");
		}
}
