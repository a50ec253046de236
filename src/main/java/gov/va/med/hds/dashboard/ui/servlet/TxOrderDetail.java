package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.OrderStatus;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardTxOrderDAO;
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
 * <p>Title: TxOrderDetail</p>
 * <p>Description: Render Therapy Orders in a servlet-driven DHTML component.</p>
 */
public class TxOrderDetail extends AbstractItemDetail {

    private IDashboardTxOrderDAO dao = null;
    
    public void service(IServletRequest request, IServletResponse response) throws IOException {
        init(request.getRuntimeContext());
        String[] ids = request.getParameterList("id");
        boolean brief = java.lang.Boolean.valueOf(request.getParameter("brief")).booleanValue();
        boolean display = true;
        // displaySet records whether the request named display. htmlBody derives display from item
        // status only when it did not.
        boolean displaySet = false;
        if (request.getParameter("display") != null) {
        	display = java.lang.Boolean.valueOf(request.getParameter("display")).booleanValue();
        	displaySet = true;
        }
        	
        // The DAO is looked up once and reused. A failure becomes an IOException and leaves dao
        // null, so the next request retries.
        if (null == dao) {
        	try {
        		IDashboardItemTypes items = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
        		IItemEntry item = items.getItemType("dashboard.txorder");
        		dao = (IDashboardTxOrderDAO)item.getItemDAOInstance();
        	} catch (Exception pse) {
        		throw new IOException(pse.toString());
        	}
        }
        out = response.getWriter();
        response.setContentType("text/html");
        String[] scriptlets = new String[] {
        		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse", 
        		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
        		"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge",
        		"gov.va.med.hds.dashboard.ui.scriptlet.DisableCheckboxScriptlet"};
        out.write("<html><head>");
        out.write(htmlHeader(scriptlets));
        out.write("</head><body>");
        // This calls the six-argument htmlBody defined below, which takes displaySet.
        out.write(htmlBody(ids, brief, false, dao, display, displaySet));
        out.write("</body></html>");
    }
    
    /**
     * This is overloaded to add the links to the task, and patient 
     * context bubbles on the result box, plus an acknowledge box
     * ("complete") for orders that are neither signed nor complete.
     */
    public void itemFooter(IDashboardItem item, StringBuffer html) {
        String itemID = item.getID();
        Object patientID = null;
        try {
            // Any failure reading the patient leaves patientID null, so no task or chart links are
            // written.
            patientID = ((IDashboardPatient)item.getPatient()).getPatientId();
        } catch (Exception pse) {}

        html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
        html.append("<td width='380'>&nbsp;");
        if (patientID != null) {
        	if (taskPlugin != null) {
        		html.append("<a href=\"");
        		html.append(taskPlugin.getLinkToTaskURL(item.getTitle(), "Nursing", item.getID(), patientID));
        		html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
        	}
        	if (contextPlugin != null) {
        		html.append("<a href=\"");
        		html.append(contextPlugin.getCcowHref(patientID));
        		html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
        	}
        }
        html.append("</td>");
        // Items must implement ISignableItem or this cast throws. Signed items show "Completed".
        // Unsigned items whose status is not complete get a checkbox "ck_"+itemID, checked if
        // isComplete(), whose change calls acknowledge with that id and the type. Unsigned items
        // with a complete status get no cell.
        if (((ISignableItem)item).isSigned())
        	html.append("<td align='right'>Completed&nbsp;</td>");
        else if (!OrderStatus.isCompleteStatus(item.getStatus()))
        	html.append("<td align='right'><input itemtype='" + item.getTypeID() + "' type='checkbox' id='ck_" + itemID + 
        	    "' onChange=\"acknowledge('ck_" + itemID + "', '" + 
				item.getTypeID() + "')\"" + 
				(item.isComplete() ? " checked" : "") + " label='Complete'>&nbsp;</td>");
        html.append("</tr></table>");
    }
    
   /**
    * Render the itemheaders as a table inside the div.
    */
   public void itemHeader(IDashboardItem item, boolean hideCollapser, StringBuffer html) {

      String itemID = item.getID();

      html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
      // The collapser cell is omitted when hideCollapser is set.
      if (!hideCollapser)
         html.append("<td valign='top' width='1%'><collapser forID='" + itemID + "'></td>");
   
      html.append("<td valign='top' align='left' style='font-weight:bold' width='350'>" + 
         formatTitle(item) + "</td>");
      html.append("<td valign='top' align='left'style='font-weight:bold'>" + 
          asHTML(item.getStatus().toUpperCase()));
      
      html.append("</td><td valign='top' align='right' width='120'>" + 
         asHTML(item.getFormattedDate()) + "</td></tr></table>");  
   }
   
    /**
     * Render the itemheaders and details as a dhtml compliant block.
     * Note that this handles displayed versus hidden status. Only the
     * first item can be expanded; unless the request sets the display,
     * it is expanded only if its status is not "complete".
    */
    public String htmlBody(String[] ids, boolean brief, boolean autoack, 
    		IDashboardItemDAO itemDAO, boolean display, boolean displaySet)
    {
        StringBuffer html = new StringBuffer();
        // Items come back in the DAO's order. ids must be non-null for Arrays.asList.
        List items = itemDAO.getItems(Arrays.asList(ids));
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            IDashboardItem item = (IDashboardItem)iter.next();

            // If the display was not set from the request, and it was not
	        // set for the first item already, we should set the display to
	        // true if the item status is not completed.
	        if (display && !displaySet) {
	        	// For the first item only, an unset display becomes false when its status is
	        	// "complete" (any case). Example: first status "Complete" leaves the first item
	        	// collapsed too.
	        	display = !"complete".equalsIgnoreCase(item.getStatus());
	        }

            String itemID = item.getID();
            html.append("<div class='resultbox'>");
            // The collapser is hidden only for a brief, expanded item.
            itemHeader(item, brief && display, html);
            // Hidden items are still written to the page, marked with the displaynone class.
            html.append("<div " + (display ? "" : "class='displaynone'") + 
				" id='" + itemID + "'>");
            html.append("<div>");
            itemDetail(item, brief, autoack, true, html);
            html.append("</div></div>");
            // Brief output omits both the item footers and the page footer.
            if (!brief) itemFooter(item, html);
            html.append("</div>");
            // After the first item, display stays false, so every later item is collapsed and the
            // status check above no longer runs.
            if (display) display = false;
        }
        if (!brief) {
            pageFooter(html);
        }
        return html.toString();
    }

}
