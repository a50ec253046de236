/*
 * Serves an HTML page for one or more dashboard result items, named by repeated "id" request
 * parameters. service initialises inherited state from the runtime context, fetches the result DAO
 * from the items plugin if none is held yet, writes a head with three scriptlet imports, and
 * passes the ids, the brief and display flags and the DAO to the inherited htmlBody. The
 * overridden itemDetail, itemFooter and pageFooter supply the result-specific markup: lab tables
 * or preformatted text, task and chart links, and acknowledge checkboxes. Once set, the dao field
 * is kept across requests on the same instance, and getItem reads through it.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardResultDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardResultItem;
import gov.va.med.hds.dashboard.itemtype.IChemistryLabResult;

import java.io.IOException;
import java.util.Vector;

/**
 *  Servlet for rendering dashboard result items.
 *
 * @see gov.va.med.hds.dashboard.itemtype.DashboardResultItem
 */
public class ResultDetail extends AbstractItemDetail {

    /**
     * Set by the first service call and reused afterwards; getItem depends on service having set
     * it.
     */
    private IDashboardResultDAO dao = null;

	/**
	 *  Processes a request for a item detail view.
	 *
	 */
	@Override
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		// Called before the DAO lookup, which reads the inherited runtime field.
		init(request.getRuntimeContext());

		String[] ids = request.getParameterList("id");
		boolean brief =
                Boolean.valueOf(request.getParameter("brief")).booleanValue();
        // display defaults to true and changes only when the parameter is present, while an absent
        // brief gives false because Boolean.valueOf(null) is false; for either flag any value
        // other than "true", ignoring case, gives false.
        boolean display = true;
        if (null != request.getParameter("display")) {
            display = Boolean.valueOf(request.getParameter("display")).booleanValue();
        }           
        
        // Any lookup failure, such as a missing item type or a failed cast, is rethrown as an
        // IOException carrying the cause text, so no page is written.
        if (dao == null) {
            try {
                IDashboardItemTypes items =
                        (IDashboardItemTypes) runtime.getPluginInstance(
                                "gov.va.med.hds.dashboard.items");
                IItemEntry item =
                        items.getItemType(
                                "dashboard.result");
                dao = (IDashboardResultDAO) item.getItemDAOInstance();
            }
            catch (Exception pse) {
                throw new IOException(pse.toString());
            }
        }

		out = response.getWriter();
		response.setContentType("text/html");
        String[] scriptlets = new String[] {"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
                                            "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
                                            "gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge"};
		out.write("<html><head>");
		out.write(htmlHeader(scriptlets));
		out.write("</head><body>");
		out.write(htmlBody(ids, brief, false, dao, display));
		out.write("</body></html>");
	}

    @Override
    public void itemDetail(
            IDashboardItem item,
            boolean brief,
            boolean autoack,
            boolean hasPermission,
            StringBuffer html) {
        // The cast requires every item passed here to be a DashboardResultItem; a result type
        // other than 1 or 2 renders no body, but the comments are still appended.
        DashboardResultItem result = (DashboardResultItem) item;
        // 1 = text result, 2 = tabular lab data
        switch (result.getResultType()) {
            case 2:
                dataResult(result, html);
                break;
            case 1:
                textResult(result, html);
                break;
        }
        itemComments(item.getComments(), html);
    }

    @Override
    public void itemFooter(IDashboardItem item, StringBuffer html) {
        String itemID = item.getID();

        // Any failure while reading the patient, including a patient that is not an
        // IDashboardPatient, leaves patientID null, which drops both links but still draws the
        // acknowledge checkbox.
        Object patientID = null;

        try {
            patientID = ((IDashboardPatient)item.getPatient()).getPatientId();
        }

        catch (Exception e) {
        }

        html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
        html.append("<td width='380'>&nbsp;");

        if (patientID != null) {
            if (taskPlugin != null) {
                html.append("<a href=\"");
                html.append(taskPlugin.getLinkToTaskURL(
                        item.getTitle(),
                        "NResult",
                        item.getID(),
                        patientID));
                html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
            }

            if (null != contextPlugin) {
                html.append("<a href=\"");
                html.append(contextPlugin.getCcowHref(patientID));
                html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
            }

        }

        html.append("</td>");
        // The checkbox id is 'ck_' plus the item id, so item 42 gives ck_42, and that same id goes
        // to acknowledge along with the item type; the box starts checked when the item is
        // complete.
        html.append(
                "<td align='right'><input type='checkbox' id='ck_"
                        + itemID
                        + "' onChange=\"acknowledge('ck_"
                        + itemID
                        + "', '"+"dashboard.result"+"')\""
                        + (item.isComplete() ? " checked" : "")
                        + " label='Acknowledge'>&nbsp;</td>");
        html.append("</tr></table>");
    }

    @Override
    public void pageFooter(StringBuffer html) {
        html.append("<table class='appFont' width='98%'><tr><td align='right'>");
        html.append("<input type='checkbox' onChange='acknowledgeAll' label='Acknowledge All Results on this Page'>");
        html.append("</td></tr></table>");
    }

	
	protected void dataResult(DashboardResultItem result, StringBuffer html)
	{
		// Each element is cast to IChemistryLabResult and becomes one five-column row: name,
		// value, flag, units and reference range.
		Vector labResults = (Vector)result.getData();

		html.append("<table style='margin:0 0 0 8;' cellpadding='0' cellspacing='0'>");

		for(int idx = 0; idx < labResults.size(); idx++) {
			IChemistryLabResult labResult = (IChemistryLabResult)labResults.elementAt(idx);
			boolean isCritical = labResult.isCriticalResult();
			// A critical row bolds its name cell; the value cell takes its style from
			// getCriticalStyleSettings.
			html.append("<tr><td width='202' "  + (isCritical ? "style='font-weight:bold;'>" : ">"));
			html.append(asHTML(labResult.getResultName()));
			html.append("</td><td width='68' align='right' " + getCriticalStyleSettings(isCritical));
			html.append(asHTML(labResult.getResultValue()));
			html.append("</td><td width='23'>&nbsp; ");
			html.append(asHTML(labResult.getCriticalFlag()));
			html.append("</td><td width='64'>");
			html.append(asHTML(labResult.getUnits()));
			html.append("</td><td width='92' align='right'>");
			html.append(asHTML(labResult.getRefRange()));
			html.append("</td></tr>");
		}

		html.append("</table>");
	}

	/**
	 * Returns the text that closes the opening td tag, so the '>' is part of the result; under the
	 * desktop look and feel a critical value is bold and red, otherwise only bold, and a
	 * non-critical value gets just '>'.
	 */
	private String getCriticalStyleSettings(boolean isCritical) {
		String criticalStyle = "";
		if(LookAndFeelUtilities.isLookAndFeelDesktop()) {
			criticalStyle = isCritical ? "style='font-weight:bold;color:red;'>" : ">";
		}
		else {
			criticalStyle = isCritical ? "style='font-weight:bold;'>" : ">";
		}
        return criticalStyle;
	}

	
	/**
	 * The result text is escaped by asHTML and placed in a pre block so its line breaks and
	 * spacing are kept.
	 */
	protected void textResult(DashboardResultItem result, StringBuffer html)
	{
		html.append("<pre style='padding-left:10;'>");
		html.append(asHTML(result.getData().toString()));
		html.append("</pre>");
    }

    public IDashboardItem getItem(String id) {
        return (IDashboardItem)dao.getItem(id);
    }

}
