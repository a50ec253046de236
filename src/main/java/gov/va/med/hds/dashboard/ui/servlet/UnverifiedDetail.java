/*
 * Renders an HTML detail page for unverified order items. service reads the request flags, fetches
 * the unverified-order DAO through the items plugin when none is cached, then writes a page head
 * with the listed scriptlets and a body built by htmlBody. htmlBody loads the items for the
 * requested ids and emits a header, a shown-or-hidden detail block and, outside brief view, a
 * footer with links and a verify checkbox for each one. The canVerify field is set in service and
 * then read by htmlBody and pageFooter, so service must run before either builds output.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardUnverOrderDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignableItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The items specific detail for Unverified Items.
 */
public class UnverifiedDetail extends AbstractItemDetail {
	
	/**
	 * Cached across requests; fetched from the items plugin only while still null.
	 */
	private IDashboardUnverOrderDAO dao = null;
	/**
	 * Reset and set on each service call; it decides whether checkboxes are disabled on load, what
	 * is passed to itemDetail as permission, and whether pageFooter prints the verify-all box.
	 */
	private boolean canVerify = false;
	
	/**
	 * The servlets entry point.
	 */
	public void service(IServletRequest request, IServletResponse response) throws IOException {
		init(request.getRuntimeContext());
		String [] ids = request.getParameterList("id");
		boolean brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();
		boolean display = true;
		boolean displaySet = false;
		// Reset so a value from an earlier request does not carry over when "verify" is absent.
		canVerify = false;
		if (request.getParameter("verify") != null) {
			canVerify = Boolean.valueOf(request.getParameter("verify")).booleanValue();
			display = canVerify;
		}
		// An explicit display parameter sets displaySet, which makes htmlBody apply this one value
		// to every item instead of choosing per item from its signed state.
		if (request.getParameter("display") != null) {
			display = Boolean.valueOf(request.getParameter("display")).booleanValue();
			displaySet = true;
		}
		
		if(null == dao) {
			try {
				IDashboardItemTypes items = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
				IItemEntry item = items.getItemType("dashboard.unverified");
				
				dao = (IDashboardUnverOrderDAO)item.getItemDAOInstance();
				
			} catch(Exception pse) {
				// Any lookup or cast failure surfaces as an IOException carrying only the original
				// exception's text.
				throw new IOException(pse.toString());
			}
		}
		
		this.out = response.getWriter();
		response.setContentType("text/html");
		String [] scriptlets = {
				"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
				"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
				"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge",
				"gov.va.med.hds.dashboard.ui.scriptlet.DisableCheckboxScriptlet"};
		
		out.write("<html><head>");
		
		out.write(htmlHeader(scriptlets));
		
		// Without verify permission the page calls disableCheckboxes on load, so the verify
		// checkboxes cannot be changed.
		out.write("</head><body" + (!canVerify ? " onLoad=\"disableCheckboxes()\">" : ">"));
		out.write(htmlBody(ids, brief, false, dao, display, displaySet));
		out.write("</body></html>");
	}
	
	/**
	 * Outputs the footer for an item.
	 * 
	 * @param item The item to create the footer for
	 * @param html The buffer to print the html to
	 */
	public void itemFooter(IDashboardItem item, StringBuffer html) {
		String itemID = item.getID();
		Object patientID = null;
		try {
			// Any exception here, such as a null patient or a failed cast, leaves patientID null,
			// and then neither link is written.
			patientID = ((IDashboardPatient)item.getPatient()).getPatientId();
		} catch (Exception e) {
			//TODO: Patient id is null, need to log where this happened
		}

		html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
		html.append("<td width='380'>&nbsp;");

		if (null != patientID) {
			if(null != taskPlugin) {			
				html.append("<a href=\"");
				html.append(taskPlugin.getLinkToTaskURL(item.getTitle(), "Unverified", item.getID(), patientID));
				html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
			} 

			if(null != contextPlugin) {
				html.append("<a href=\"");
				html.append(contextPlugin.getCcowHref(patientID));
				html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
			}
		}
		
		html.append("</td>");

		// Signed items show plain "Verified" text. Unsigned ones get a checkbox whose id is "ck_"
		// plus the item id (item 42 gives ck_42), which is passed with the type id to acknowledge.
		// The box starts checked when the item reports complete.
		if(((ISignableItem)item).isSigned()) {
			html.append("<td align='right'>Verified&nbsp;</td>");
		} else {
			html.append("<td align='right'><input itemtype='" + item.getTypeID() + "' type='checkbox' ");
			html.append("id='ck_" + itemID + "' onChange=\"acknowledge('ck_" + itemID + "', '" + item.getTypeID() + "')\"");
			html.append((item.isComplete() ? " checked" : "") + " label='Verify'>&nbsp;</td>");
		}
		
		html.append("</tr></table>");
	}
	
	/**
	 * Outputs the header for an item.
	 * 
	 * @param item The item to create the header for.
	 * @param hideCollapser Set to true if the collapser image should be hidden.
	 * @param html The buffer to print the html to
	 */
	public void itemHeader(IDashboardItem item, boolean hideCollapser, StringBuffer html) {
		String itemID = item.getID();

		html.append("<table class='resultheader' cellpadding='1' cellspacing='1'>");
		html.append("<tr>");
		if(!hideCollapser) {
			html.append("<td valign='top' width='1%'><collapser forID='" + itemID + "'>");
			html.append("</td>");
		}
		html.append("<td valign='top' align='left' style='font-weight:bold' width='350'>");
		html.append(formatTitle(item));
		html.append("</td>");
		html.append("<td valign='top' align='left'style='font-weight:bold'>");
		html.append(asHTML(item.getStatus().toUpperCase()));
		html.append("</td><td align='right' width='120'>");
		html.append(asHTML(item.getFormattedDate()));
		html.append("</td></tr></table>");
	}

	public String htmlBody(String[] ids, boolean brief, boolean autoack, IDashboardItemDAO itemDAO, boolean display, boolean displaySet) {
		StringBuffer html = new StringBuffer();
		List items = itemDAO.getItems(Arrays.asList(ids));
		Iterator iter = items.iterator();

		while(iter.hasNext()) {
			IDashboardItem item = (IDashboardItem)iter.next();
			// With no explicit display flag, signed items start collapsed and unsigned ones start
			// expanded.
			if (!displaySet)
				display = !((ISignableItem)item).isSigned();
			
			String itemID = item.getID();
					
			html.append("<div class='resultbox'>");
			// The collapser is hidden only in brief view for an item that is displayed.
			itemHeader(item, brief && display, html);
			// The div id equals the item id, matching the collapser's forID; hidden items get the
			// displaynone class.
			html.append("<div " + (display ? "" : "class='displaynone'") + " id='" + itemID + "'>");
			html.append("<div>");
			itemDetail(item, brief, autoack, canVerify, html);
			html.append("</div></div>");
			
			if (!brief) {
				itemFooter(item, html);
			}
			
			html.append("</div>");
		}
		
		// The test uses the number of requested ids, not the number of items returned.
		if (!brief && 0 < ids.length) {
			pageFooter(html);
		}
		
		return html.toString();
	}
	
	@Override
	public void pageFooter(StringBuffer html) {
		// The verify-all checkbox appears only when the request granted verify permission.
		if (canVerify) {
			html.append("<table class='appFont' width='98%'><tr><td align='right'>");
			html.append("<input type='checkbox' onChange='acknowledgeAll' label='Verify All Orders on this Page'>");
			html.append("</td></tr></table>");
		}
	}

	
}
