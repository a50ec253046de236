/*
 * Serves an HTML page of signable dashboard items. Each item gets a header and a detail section
 * that may start hidden; full pages also get a footer with task and chart links and either a
 * status note or an Add to Sign List checkbox. service gets the signable DAO once, reads the
 * request flags, and adds a checkbox scriptlet; the page body calls disableCheckboxes() on load.
 * Whether details start open depends on the signer and display parameters and, when display is not
 * given, on the first item's status. Only the first item can ever start open.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardSignableDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardSignable;
import gov.va.med.hds.signature.ISignableItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * DESCRIPTION: DashboardItemDetail servlet for Signable items
 */
public class SignableDetail extends AbstractItemDetail
{
    /**
     * Obtained once through the item-types plugin and reused by later calls to service.
     */
    private IDashboardSignableDAO dao;
    /**
     * The public htmlBody overload passes this as canSign; service passes the signer parameter
     * instead.
     */
    private boolean canSign = false;

    public void service(IServletRequest request, IServletResponse response)
            throws IOException
    {
        init(request.getRuntimeContext());

        String[] ids = request.getParameterList("id");
        boolean brief =
                Boolean.valueOf(request.getParameter("brief")).booleanValue();

        boolean display = true;
        boolean displaySet = false;
        boolean signer = false;
        // A signer parameter sets both signer and the default for display, so signer=false starts
        // details collapsed unless display says otherwise.
        if (request.getParameter("signer") != null)
        {
            signer =
                    Boolean.valueOf(request.getParameter("signer")).booleanValue();
            display = signer;
        }

        // An explicit display parameter overrides signer and sets displaySet, which turns off the
        // per-item status check.
        if (request.getParameter("display") != null)
        {
            display =
                    Boolean.valueOf(request.getParameter("display")).booleanValue();
            displaySet = true;
        }

        if (null == dao)
        {
            try
            {
                IDashboardItemTypes items = (IDashboardItemTypes) runtime
                        .getPluginInstance("gov.va.med.hds.dashboard.items");
                IItemEntry item = items.getItemType("dashboard.signable");
                dao = (IDashboardSignableDAO) item.getItemDAOInstance();
            }
            catch (Exception pse)
            {
                throw new IOException(pse.toString());
            }
        }

        out = response.getWriter();
        response.setContentType("text/html");

        String pages[] =
                {
                        "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
                        "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
                        "gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge",
                        "gov.va.med.hds.dashboard.ui.scriptlet.DisableCheckboxScriptlet",};

        out.write("<html><head>");

        out.write(htmlHeader(pages));

        out.write("</head><body onload=\"disableCheckboxes()\">");

        // autoack is false here, and the request's signer flag takes the canSign position instead
        // of the canSign field.
        out.write(htmlBody(ids, brief, false, dao, display, displaySet, signer));

        out.write("</body></html>");
    }

    /**
     * Public entry point without a signer flag; it renders using the canSign field.
     */
    public String htmlBody(String[] ids, boolean brief, boolean autoack,
            IDashboardItemDAO itemDAO, boolean display, boolean displaySet)
    {
        return htmlBody(ids, brief, autoack, itemDAO, display, displaySet,
                canSign);
    }

    private String htmlBody(String[] ids, boolean brief, boolean autoack,
            IDashboardItemDAO itemDAO, boolean display, boolean displaySet,
            boolean canSign)
    {
        StringBuffer html = new StringBuffer();

        // ids must be non-null, because Arrays.asList throws on a null array.
        List items = itemDAO.getItems(Arrays.asList(ids));
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            IDashboardItem item = (IDashboardItem) iter.next();
            // Without an explicit display parameter, the first item opens only if its status is
            // not "complete" (ignoring case). For example, statuses pending then complete leave
            // only the first item open; complete then pending leave both closed.
            if (display && !displaySet)
                display = !"complete".equalsIgnoreCase(item
                        .getStatus());
            String itemID = item.getID();

            html.append("<div class='resultbox'>");

            // The header gets brief only while the item is also being displayed.
            itemHeader(item, brief && display, html);

            // The detail div takes the item ID as its element id, and the displaynone class when
            // it is hidden.
            html.append("<div "
                    + (display ? "" : "class='displaynone'")
                    + " id='"
                    + itemID
                    + "'>");
            html.append("<div>");
            itemDetail(item, brief, autoack, canSign, html);
            html.append("</div></div>");

            if (!brief) itemFooter(item, html);
            html.append("</div>");
            // Once display is cleared, every later item renders collapsed with a non-brief header,
            // whatever its status.
            if (display) display = false;
        }
        if (!brief) pageFooter(html);
        return html.toString();
    }

    /**
     * the footer for a single item
     */
    public void itemFooter(IDashboardItem item, StringBuffer html)
    {
        String itemID = item.getID();
        // Assumes every item here is a DashboardSignable, and further down an ISignableItem; any
        // other item type throws ClassCastException.
        boolean requiresEnc =
                ((DashboardSignable) item).isRequiresEncounter();
        // Index into chartMsg: 1, for items needing an encounter, gives "Go to Chart to Sign
        // Document"; 0 gives "Go to Chart".
        int chartMsgIndicator = (requiresEnc) ? 1 : 0;
        String[] chartMsg =
                {"Go to Chart", "Go to Chart to Sign Document"};

        Object patientID = null;
        try
        {
            // Any failure leaves patientID null, and then the row has no task or chart link.
            patientID = ((IDashboardPatient) item.getPatient()).getPatientId();
        }
        catch (Exception e)
        {
            // do nothing
        }

        html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");

        // The 380 width is set only when no encounter is required.
        html.append("<td" + (requiresEnc ? "" : " width='380'") + ">&nbsp;");

        if (!(patientID == null))
        {
            if (taskPlugin != null)
            {
                html.append("<a href=\"");
                html.append(taskPlugin.getLinkToTaskURL(item.getTitle(),
                        "Sign", item.getID(), patientID));
                html.append("\">Link Task</a>&nbsp;&nbsp;&nbsp;");
            }
            if (contextPlugin != null)
            {
                html.append("<a href=\"");
                html.append(contextPlugin.getCcowHref(patientID));
                html.append("\">" + chartMsg[chartMsgIndicator]
                        + "</a>&nbsp;&nbsp;&nbsp;");
            }
        }
        html.append("</td>");

        // The right cell shows, in priority order, the encounter notice, a Signed label, or a
        // checkbox. An unsigned item that needs an encounter gets no checkbox.
        if (requiresEnc)
        {
            html.append("<td align='right'>Encounter data may be required&nbsp;</td>");
        }
        else if (((ISignableItem) item).isSigned())
        {
            html.append("<td align='right'>Signed&nbsp;</td>");
        }
        else
        {
            // The checkbox id is ck_ plus the item ID, and its change handler passes that id and
            // the item type to acknowledge(); it starts checked if the item is already complete.
            html
                    .append("<td align='right'><input itemtype='"
                            + item.getTypeID() + "' type='checkbox' id='ck_"
                            + itemID
                            + "' onChange=\"acknowledge('ck_"
                            + itemID
                            + "', '"
                            + item.getTypeID()
                            + "')\""
                            + ((item.isComplete()) ? " checked" : "")
                            + " label='Add to Sign List'>&nbsp;</td>");
        }

        html.append("</tr></table>");

    }
}
