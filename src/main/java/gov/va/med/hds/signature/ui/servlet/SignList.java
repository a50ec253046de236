/*
 * Renders the sign list as an HTML page. service looks up the signature plugin, collects signature
 * candidates from the DAO of every entry in the plugin's values, and sorts them by patient and
 * type. htmlBody then groups consecutive items into one box per patient and one table per type,
 * with a checked checkbox and a shortened, escaped title per item. service sets the shared fields
 * runtime, logger, plugin and out on each request before the helpers run, and htmlBody calls
 * out.escapeEntities, so out must be set before it is used.
 */
package gov.va.med.hds.signature.ui.servlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/*
 * Servlet that generates the sign list
 */
public class SignList implements IServlet
{
    /**
     * Number of title characters kept before "..." is added.
     */
    private static final int MAX_TITLE_WIDTH = 115;
    
    private IRuntimeContext runtime;
    private ILogger logger;
    /**
     * Stays null if the plugin lookup fails; signableItems then returns an empty list and the page
     * body is empty.
     */
    private ISignaturePlugin plugin = null;
    private ServletWriter out;

    // Entry point for servlet request
    public void service(IServletRequest request, IServletResponse response) throws IOException
    {
        runtime = request.getRuntimeContext();
        logger = runtime.getLogger(getClass());

        try
        {
            // Both lookup failures are only logged, so the page is still written without any
            // items.
            plugin = (ISignaturePlugin)runtime.getPluginInstance("gov.va.med.hds.signature");
        }
        catch (PluginStartupException pse)
        {
            logger.error(pse.getLocalizedMessage(), pse);
        }
        catch (PluginNotFoundException pnfe)
        {
            logger.error(pnfe.getLocalizedMessage(), pnfe);
        }

        out = response.getWriter();

        // Set content type
        response.setContentType("text/html");

        // Defines scriptlets for this page
        String[] scriptlets = { "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
                                "gov.va.med.hds.signature.ui.scriptlet.Signature" };

        // html
        out.write("<html><head>");
        out.write(htmlHeader(scriptlets));
        out.write("</head><body>");
        // signableItems runs first; its sorting is what lets htmlBody group items by looking only
        // at the previous item.
        out.write(htmlBody(signableItems()));
        out.write("</body></html>");
    }

    /**
     * Create the html header and add scriptlets
     * @param scriptlets - array of scriptlets
     * @return htmlHeader - String with html header information
     */
    protected String htmlHeader(String[] scriptlets)
    {
        StringBuffer html = new StringBuffer();
        for (int s=0; s<scriptlets.length; s++)
        {
            // Each scriptlet class name becomes a meta tag with name 'scriptlet'.
            html.append("<meta name='scriptlet' content='" + scriptlets[s] + "'>");
        }
        html.append("<link rel='stylesheet' type='text/css' href='signature.css'>");
        return html.toString();
    }

    /**
     * Create the html body of the sign list
     * @param items - List of ISignableItem objects
     * @return String - html body of the sign list
     */
    protected String htmlBody(List items)
    {
        StringBuffer html = new StringBuffer();
        // The empty string means no patient box is open yet, so nothing needs closing before the
        // first box.
        String lastPatient = "";
        String lastType = "";

        // An empty list gives an empty body, so no stray closing tags are written.
        if (0 < items.size())
        {
            Iterator i = items.iterator();
            while (i.hasNext())
            {
                ISignableItem item = (ISignableItem)i.next();
                ISignaturePatient patient = item.getSignaturePatient();

                // See if this is a new patient line
                if (!lastPatient.equals(patient.getPatientId()))
                {
                    // close out previous entry
                    if (0 != lastPatient.length())
                    {
                        // Closes the type table and box of the previous patient.
                        html.append("</table></div>");
                    }
                    html.append("<div class='signbox'>");

                    PatientLine patLine = patient.getPatientLine();
                    html.append(patLine.getPatientLineHTML());

                    lastPatient = (String)patient.getPatientId();
                    // Resetting the type forces a new type table to start inside every new patient
                    // box, even when the type matches the previous patient's last type.
                    lastType = "";
                }

                if (!lastType.equals(item.getTypeID()))
                {
                    // A type table is open only once lastType has been set, so the first type in a
                    // box closes nothing.
                    if (0 < lastType.length())
                    {
                        html.append("</table>");
                    }
                    html.append("<table cellspacing='1' cellpadding='0'>");
                    String signableType = "";

                    /*
                     * The datatype ID may be made up of
                     * [transaction class ID]~[datatype]
                     * If it has no ~ in it, the datatype name is looked up
                     * in the plugin registry by matching the datatype ID
                     */                    
                    String itemTypeID = item.getTypeID();
                    // For example, with "txn42~Vitals" the index points at '~' and the label
                    // becomes "Vitals".
                    int suffixIdx = itemTypeID.lastIndexOf('~');
                    if (-1 != suffixIdx)
                    {
                        signableType = itemTypeID.substring(suffixIdx+1);
                    }
                    else
                    {
                    	// Every entry is checked and a later match overwrites an earlier one; if
                    	// nothing matches, the label stays empty.
                    	Iterator itemTypes = plugin.values().iterator();
                    	while (itemTypes.hasNext())
                    	{
                    		IItemEntry itemType = (IItemEntry)itemTypes.next(); 
                        	if (itemType.getID().equals(item.getTypeID()))
                        	{
                        		signableType = itemType.getName(); 
                        	}
                    	}
                    }                    
                    html.append("<tr><td><b>&nbsp; " + signableType + "</b></td></tr>");
                    // Stored as the full type ID, not the label, so grouping compares raw IDs.
                    lastType = item.getTypeID();
                }

                // The checkbox id is "ck_" plus the item ID, and its onchange passes that id and
                // the item's type ID to the script function signature.
                String id = item.getID();
                html.append("<tr><td><table cellpadding='2'>");
                html.append("<tr><td width='1%'>&nbsp;&nbsp;&nbsp;");
                html.append("<input type='checkbox' checked='true' id='ck_"+ id +"' " +
                            "onchange=\"signature('ck_" + id + "', '" + item.getTypeID() +"')\" label=''>");
                html.append("</td><td>");
                 
                // Truncated title; "..." is appended for titles longer than MAX_TITLE_WIDTH characters
                String title = item.getShortTitle();
                int titleLen = title.length();
                // For example, a 120-character title keeps its first 115 characters plus "...",
                // while a title of exactly 115 is shown whole. The cut is made before escaping, so
                // entities do not count toward the limit.
                html.append(out.escapeEntities(title.substring(0,Math.min(MAX_TITLE_WIDTH,titleLen)), false) +
                            (MAX_TITLE_WIDTH < titleLen ? "..." : "")
                            );
                
                html.append("</td></tr></table></td></tr>");
            }
            
            // Closes the last type table and the last patient box, which the loop leaves open.
            html.append("</table></div>");
        }

        return html.toString();
    }

    private List signableItems()
    {
        List candidates = new ArrayList();
        if (null != plugin)
        {
            Iterator signables = plugin.values().iterator();
            while (signables.hasNext())
            {
                IItemEntry itemType = (IItemEntry)signables.next();
                // A failing DAO is logged and skipped, so the other item types still add their
                // candidates.
                try
                {
                    ISignatureDAO dao = (ISignatureDAO)itemType.getItemDAOInstance();
                    candidates.addAll(dao.getSignatureCandidates());
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            
            // Sort the compiled list of candidates
            Collections.sort(candidates, ascendingID);
        }

        return candidates;
    }

    /**
     * Orders items by one string made of the patient's toString, the patient ID and the type ID,
     * so items for the same patient and type sit next to each other.
     */
    public static Comparator ascendingID = new Comparator()
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            // instanceof is already false for null, so the null checks add nothing.
            if (obj1 instanceof ISignableItem && null != obj1)
            {
                if (obj2 instanceof ISignableItem && null != obj2)
                {
                    ISignableItem item1 = (ISignableItem)obj1;
                    ISignableItem item2 = (ISignableItem)obj2;

                    String name1 = item1.getSignaturePatient().toString();
                    String id1 = item1.getSignaturePatient().getPatientId().toString();
                    String objId1 = item1.getTypeID();

                    String name2 = item2.getSignaturePatient().toString();
                    String id2 = item2.getSignaturePatient().getPatientId().toString();
                    String objId2 = item2.getTypeID();

                    // The parts are joined with no separator. For example, "Ann"+"12"+"T" and
                    // "Ann1"+"2"+"T" produce the same key, and such items compare as equal.
                    String compare1 = name1 + id1 + objId1;
                    String compare2 = name2 + id2 + objId2;

                    return compare1.compareTo(compare2);
                }
                else
                {
                    // When only the first object is an ISignableItem, it sorts after the other
                    // one.
                    return 1;
                }
            }
            else
            {
                // When the first object is not an ISignableItem, it sorts first.
                return -1;
            }
        }
    };
}
