package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import java.io.IOException;

/**
 *  Generates the HTML for a patient detail view.
 *
 */
public class PatientDetail implements IServlet {

    IRuntimeContext runtime;
	ServletWriter out;
    IPatientListDAO patientDAO;
    protected static IContextModule contextPlugin = null;

	/**
	 *  Processes a request for a patient detail view.
	 *
	 */
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		runtime = request.getRuntimeContext();
		String patientId = request.getParameter("patientID");
		String itemType = request.getParameter("itemtype");
        // A missing or non-"true" brief parameter yields false, because Boolean.valueOf treats
        // null as false.
        boolean brief = Boolean.valueOf(
                request.getParameter("brief")).booleanValue();

        // The DAO is resolved once per servlet instance, using the itemtype of the first request.
        // Later requests reuse it whatever itemtype they send.
        if ( patientDAO == null ) {
            try {
                IDashboardItemTypes types =
                        (IDashboardItemTypes)runtime.getPluginInstance(
                                "gov.va.med.hds.dashboard.items");
                patientDAO =
                        (IPatientListDAO)types.getItemType(
                                itemType).getItemDAOInstance();
            }
            catch (Exception e) {
                // Lookup failures are rethrown as IOException, the only checked exception service
                // may throw.
                throw new IOException(e.toString());
            }
        }

        out = response.getWriter();
		response.setContentType("text/html");
        String[] scriptlets = new String[] {"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
                                            "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
                                            "gov.va.med.hds.cd.ccow.ui.Hyperlink"};

		out.write("<html><head>");
		out.write(htmlHeader(scriptlets));
		out.write("</head><body>");
		out.write(htmlBody(patientId, brief));
		out.write("</body></html>");
	}


    /**
     * Returns the HTML code required for the document's head element.
     * This includes 'meta' elements which import scriptlets as well
     * as the CSS stylesheet reference.
     * @return String containing the required HTML code
     */
    public String htmlHeader( String[] scriptlets ) {
        StringBuffer html = new StringBuffer();

        for( int s=0; s < scriptlets.length; s++ ) {

            html.append(
                    "<meta name='scriptlet' content='"+scriptlets[s]+"'>" );
        }
        html.append( "<link rel='stylesheet' type='text/css' href='dashboard.css'>" );
        return html.toString();
    }

    /**
     * Returns the HTML code to be inserted between the &lt;body&gt; tags.
     * @param patientId patient identifier
     * @param brief true if displaying only essential information
     * @return String containing the required HTML code
     */
    public String htmlBody( String patientId, boolean brief ) {
        StringBuffer html = new StringBuffer();
        html.append( "<pre>" );
        html.append( out.escapeEntities( patientDAO.getPatientDemographics(
                patientId).toString(), false) );
        html.append( "</pre>" );

        // contextPlugin is static, so one successful lookup serves every instance. A failed lookup
        // leaves it null, which omits the chart link and retries the lookup on the next request.
        if( this.contextPlugin == null ) {

            try {

                this.contextPlugin =
                        (IContextModule)runtime.getPluginInstance(
                                "gov.va.med.hds.cd.ccow" );
            }
            catch( Exception e ) {
            }
        }

        if( contextPlugin != null ) {
            html.append( "<a href=\"" );
            // String.valueOf turns a null href into the text "null" rather than throwing.
            html.append( out.escapeEntities( String.valueOf(
                    contextPlugin.getCcowHref( patientId )), false) );
            html.append( "\">Go to Chart</a>&nbsp;&nbsp;&nbsp;" );
        }
        return html.toString();
    }
}
