/*
 * Renders one or more dashboard appointment items as an HTML page. service reads the item ids and
 * display flags from the request. The first call looks up the appointment DAO through the items
 * plugin and keeps it in a field for later requests. The page head carries the listed scriptlets,
 * and the body comes from the inherited htmlBody. The itemFooter override adds a task link and a
 * chart link below each item.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardAppointmenttDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.io.IOException;

public class AppointmentDetail extends AbstractItemDetail {

    IDashboardAppointmenttDAO dao = null;

    public void service(IServletRequest request, IServletResponse response) throws IOException {
        init(request.getRuntimeContext());
        String[] ids = request.getParameterList("id");
        // Boolean.valueOf returns true only for "true", ignoring case, so a missing or other value
        // such as "yes" gives false.
        boolean brief = java.lang.Boolean.valueOf(request.getParameter("brief")).booleanValue();
        boolean display = true;
        // display stays true only when the parameter is absent. When it is present, the same
        // parsing rule as brief applies.
        if (request.getParameter("display") != null) {
        	display = java.lang.Boolean.valueOf(request.getParameter("display")).booleanValue();
        }
        	
        // A failed lookup is raised as an IOException carrying only the cause's text, and dao
        // stays null, so the next request tries again.
        if (null == dao) {
        try {
            IDashboardItemTypes items = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
            IItemEntry item = items.getItemType("dashboard.appointment");
            dao = (IDashboardAppointmenttDAO)item.getItemDAOInstance();
        } catch (Exception pse) {
            throw new IOException(pse.toString());
        }
        }
        out = response.getWriter();
        response.setContentType("text/html");
        String[] scriptlets = new String[] {
        		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse", 
        		"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
        		"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge"};
        out.write("<html><head>");
        out.write(htmlHeader(scriptlets));
        out.write("</head><body>");
        out.write(htmlBody(ids, brief, false, dao, display));
        out.write("</body></html>");
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.dashboard.ui.servlet.AbstractItemDetail#itemFooter(gov.va.med.hds.dashboard.items.IDashboardItem, java.lang.StringBuffer)
     * 
     * This is overloaded to add the links to the task, and patient context bubbles on the
     * result box.
     */
    
    public void itemFooter(IDashboardItem item, StringBuffer html) {
        
        Object patientID = null;
        try {
            // Any exception while reading the patient leaves patientID null, and the footer then
            // shows no links.
            patientID = ((IDashboardPatient)item.getPatient()).getPatientId();
        } catch (Exception pse) {}

        html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
        html.append("<td width='380'>&nbsp;");
        // Each link needs both a known patient id and its plugin. The task link is tagged with the
        // category "Appointment".
        if (patientID != null) {
        if (taskPlugin != null) {
        	html.append("<a href=\"");
        	html.append(taskPlugin.getLinkToTaskURL(item.getTitle(), "Appointment", item.getID(), patientID));
        	html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
        }
        if (contextPlugin != null) {
        	html.append("<a href=\"");
        	html.append(contextPlugin.getCcowHref(patientID));
        	html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
        }
        }
        html.append("</td>");
        html.append("</table>");
    }
}
