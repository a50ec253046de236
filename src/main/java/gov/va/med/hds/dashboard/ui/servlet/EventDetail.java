/*
 * Serves an HTML page of dashboard event items. service reads the patientID, id, brief and display
 * parameters, gets the events DAO on first use, and writes a page that includes expand/collapse,
 * window and acknowledge scriptlets. htmlBody adds a deferred-load section to the inherited item
 * rendering; the section's address comes from the patient's entry in the clinician plugin's
 * patient list model. htmlBody reads the patientID field that service sets, and it only adds this
 * section when that field is non-null.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.IDashPatients;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.dao.IDashboardEventsDAO;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class EventDetail extends AbstractItemDetail
{
	/**
	 * Looked up once in service and reused on later calls.
	 */
	IDashboardEventsDAO dao;
	String patientID;
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		
		init(request.getRuntimeContext());
		
		patientID = request.getParameter("patientID");
		String[] ids = request.getParameterList("id");
		// Boolean.valueOf gives false for a missing value or any text other than a
		// case-insensitive "true", so brief is off by default.
		boolean brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();
		
		// Unlike brief, display defaults to true and changes only when the parameter is present.
		boolean display = true;
		if(request.getParameter("display") != null)
			display = Boolean.valueOf(request.getParameter("display")).booleanValue();
		
		if (null == dao)
		{
			try
			{
				IDashboardItemTypes items = 
					(IDashboardItemTypes)
						runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
				IItemEntry item = items.getItemType("dashboard.events");
				dao = (IDashboardEventsDAO) item.getItemDAOInstance();	
			}
			catch(Exception pse)
			{
				// Lookup failures are rethrown as IOException, the one checked exception service
				// declares, carrying the cause's text.
				throw new IOException(pse.toString());
			}
		}
		
		out = response.getWriter();
		response.setContentType("text/html");
		
		String pages[] = {
				"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
				"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
				"gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge",
			};
	        
        out.write("<html><head>");
        
        out.write(htmlHeader(pages));
        
        out.write("</head><body>");
        
		// Events are rendered with autoack set to true.
		out.write(htmlBody(ids, brief, true, dao, display));
        
        out.write("</body></html>");
	}
	
	/**
	 * the code required to close the item
	 */
	public void itemFooter(IDashboardItem item, StringBuffer html)
	{
		// A local variable that shadows the patientID field; its value comes from the item, not
		// the request.
		Object patientID = null;
		try
		{
			// Any failure here, such as an item without a patient or a patient of another type,
			// leaves patientID null, and then neither link below is written.
			patientID = ((IDashboardPatient) item.getPatient()).getPatientId();
		}
		catch (Exception e)
		{
			// do nothing
		}

		html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");

		html.append("<td width='380'>&nbsp;");
	
		if(!(patientID == null))
		{
			if(taskPlugin != null)
			{
				html.append("<a href=\"");
				// The task link URL is built from the item title, the fixed kind "Event", the item
				// ID and the patient ID.
				html.append(taskPlugin.getLinkToTaskURL(item.getTitle(), "Event", item.getID(), patientID));
				html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
			}
			if(contextPlugin != null)
			{
				html.append("<a href=\"");
				html.append(contextPlugin.getCcowHref(patientID));
				html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
			}
		}
		html.append("</td>");
		html.append("</tr></table>");
	}

	
	@Override
	public String htmlBody(String[] ids, boolean brief, boolean autoack, IDashboardItemDAO itemDAO, boolean display)
	{
		StringBuffer html = 
			new StringBuffer(super.htmlBody(ids, brief, autoack,itemDAO, display));
		if (null != patientID)
		{
			try
			{
				IDashboardPlugin plugin =
					(IDashboardPlugin) runtime.getPluginInstance(
						"gov.va.med.hds.dashboard.clinician");
				IDashboardEntry def = plugin.getDashboardItemDefinition(
						"dashboard.events");
				DashboardPatientTableModel model = null;
					
				JComponent patients = plugin.getPatientListComponent();
				// The patient list component may be wrapped in a scroll pane, so its view is
				// unwrapped before checking for the patients interface.
				if (patients instanceof JScrollPane)
				{
					patients = (JComponent)
						((JScrollPane) patients).getViewport().getView();
				}
				if (patients instanceof IDashPatients)
				{
					model = (DashboardPatientTableModel)
						((IDashPatients) patients).getInternalModel();
				}
				// If neither check produced a model, no deferred section is added.
				if (null != model)
				{
					IDashboardPatient patient = model.getPatient(patientID);
					// The definition's sequence is negated before the call; a sequence of 3, for
					// example, is passed as -3 along with 1.
					String url =
						(String) patient.visualizeDashItems(-def.getSequence(),1);
					// The URL goes into a deferredsrc attribute on an otherwise empty div, rather
					// than its content being inlined here.
					html.append("<div deferredsrc='" + url + "'>&nbsp;</div>");
				}
			}
			catch(Exception e)
			{
				// On any error the message is logged and the page still returns the item HTML the
				// superclass already built.
				runtime.getLogger(getClass()).error(e.getLocalizedMessage(), e);
			}
		}

		return html.toString();
	}
}
