/*
 * Integration test that loads a saved query through the query DAO, waits for its asynchronous load
 * to finish, and fills an HTML selection model from the query through HTMLQueryTextFactory. It
 * then compares the model's HTML with two expected pages built by hand. The test thread, stored in
 * setUp, is the shared monitor: the property-change listener notifies on it and the test waits on
 * it, so setUp must run before testCreate. The first comparison uses the model's default
 * rendering. The second passes a font and expects a different body style, with the rest of the
 * page unchanged.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import junit.textui.TestRunner;

/**
 * Extends MAbstractTestCase, whose setUp supplies the runtime and daoRegistry and makes any
 * message sent to the root logger fail the test.
 */
public class HTMLSelectionModelFactoryTest extends MAbstractTestCase {

    /**
     * Monitor shared by the test thread and the listener. It holds the thread that ran setUp, and
     * JUnit 3 runs the test method on that same thread.
     */
    private Thread testThread;

    /**
     * Constructor for HTMLSelectionModelFactoryTest.
     * @param arg0
     */
    public HTMLSelectionModelFactoryTest(String arg0) {
        // Passes the test method name to JUnit, which runs the method of that name.
        super(arg0);
    }

    public static void main(String[] args) {
        // Runs every test method of this class with the console runner.
        TestRunner.run(HTMLSelectionModelFactoryTest.class);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // Base setUp gets the integration runtime, attaches a handler that fails the test on any
        // root-logger message, and loads daoRegistry. It has to run first because testCreate reads
        // daoRegistry to find the query DAO.
        super.setUp();
        // Stored here so that the listener, which may run on another thread, notifies the same
        // object that the test waits on.
        this.testThread = Thread.currentThread();
    }
    /**
     * Tests the creation of linkable html with factory that populates it
     * 
     * @throws PluginNotFoundException
     * @throws PluginStartupException
     * @throws Exception
     * @throws QueryDAOException
     * @throws InterruptedException
     */
    public void testCreate() throws PluginNotFoundException, PluginStartupException, Exception, QueryDAOException, InterruptedException {

        // set up
        IQueryDAO queryDAO =  (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
        IQuery q = null;
       
        // get the completed query which also fires the factory events 
        // (so set the html page and tell it to listen to an object that fires the events)
        q = queryDAO.getAsync(new QueryID("88"), "title");
        // The listener does not check which property changed, so the first change event of any
        // kind wakes the waiting test.
        q.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // notify is only legal while holding the object's monitor; without this block it
                // throws IllegalMonitorStateException.
                synchronized (testThread) {
                    testThread.notify();
                }
            }
        });

        q.getName(); // don't care, this triggers the data being setup via above listener
        
        // wait also needs the monitor, and it releases the monitor while waiting, so the
        // listener's synchronized block can enter and notify.
        synchronized (this.testThread) {
            // Returns on the listener's notify or after 5000 ms. The test goes on in both cases
            // and does not check which one happened.
            testThread.wait(5000);
        }

        // create the html page
        IHTMLSelectionModel model = new HTMLSelectionModel();

        // attach the factory to fill it from it's events
        HTMLQueryTextFactory.updateText(model, q);

        // set up to test method
        StringBuffer buf = new StringBuffer();
        // The comparison is exact string equality, so every tag, entity and space in the expected
        // page must match what the model builds.
        buf.append("<html>");
        buf.append("<header></header>");
        // The default rendering is expected to name Dialog.bold at size 12 on a white background
        // in the body style.
        buf.append("<body STYLE=\"font-family:Dialog.bold;font-size:12;"
                + "background-color:#FFFFFF;\">");

        // Each criterion is plain text followed by a link. The links are numbered .1. to .20. in
        // the order they appear, so a change in the order or count of the query's linked criteria
        // shifts every later number.
        buf.append("Patient Lists for Search:&nbsp;");
        // In the expected page, links that hold a chosen value use color #800080, while links that
        // hold an angle-bracket prompt use #0000FF.
        buf.append("<a href=\"http://.1.\" style=\"color: #800080\"> Specialty: Blind Rehab Observation and Specialty: Domiciliary Chv and Specialty: Medical Observation and Specialty: Medicine and Specialty: Neurology Observation and Specialty: Psychiatric Observation and Specialty: Rehab Medicine Observation and Specialty: Spinal Cord Injury Observation and Specialty: Surgery and Specialty: Surgical Observation and Local HepC Registry</a>");
        buf.append("<br>");
        // Indented lines begin with five &nbsp; entities so that the indentation survives HTML's
        // collapsing of plain whitespace.
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;include only patients with inpt/outpt/pharmacy visits&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        buf.append("<a href=\"http://.2.\" style=\"color: #800080\">during Today</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the primary outpatient provider is&nbsp;");
        buf.append("<a href=\"http://.3.\" style=\"color: #800080\">HOLLOWAY,FRANK</a>");
        buf.append("<br>");
        buf.append("Searching Reports&nbsp;");
        buf.append("<a href=\"http://.4.\" style=\"color: #800080\">during 2002</a>");
        buf.append("<br>");
        // A section heading has no link and no indentation. Each of the four headings is followed
        // by its criteria and ends with a "List only patients where NO ..." line.
        buf.append("Find Orders");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the service category (display group) is&nbsp;");
        // The angle brackets around placeholder prompts are escaped as &lt; and &gt; so they show
        // as text, not as tags.
        buf.append("<a href=\"http://.5.\" style=\"color: #0000FF\">&lt; select service category &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the order contains&nbsp;");
        buf.append("<a href=\"http://.6.\" style=\"color: #0000FF\">&lt; enter text &gt;</a>");
        buf.append("<br>");
        // A criterion with no value, such as this one, is plain text with no link, so it takes no
        // link number.
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order has abnormal results or significant findings");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order status is&nbsp;");
        buf.append("<a href=\"http://.7.\" style=\"color: #0000FF\">&lt; select order status &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;");
        buf.append("<a href=\"http://.8.\" style=\"color: #0000FF\">&lt; select signature status &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;");
        buf.append("<a href=\"http://.9.\" style=\"color: #0000FF\">&lt; select clinician &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO ORDERS meeting the above criteria were found.");
        buf.append("<br>");

        // Link numbering carries on from the previous section rather than restarting, so this
        // section's first link is .10.
        buf.append("Find Consults");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consulting service is&nbsp;");
        buf.append("<a href=\"http://.10.\" style=\"color: #800080\">GMRCTVTEST</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the consult request contains&nbsp;");
        buf.append("<a href=\"http://.11.\" style=\"color: #800080\">RRE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult has significant findings");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult status is&nbsp;");
        buf.append("<a href=\"http://.12.\" style=\"color: #800080\">PENDING</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;");
        buf.append("<a href=\"http://.13.\" style=\"color: #800080\">NOT REQUIRED due to cancel</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;");
        buf.append("<a href=\"http://.14.\" style=\"color: #800080\">MERRITT,JANE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO CONSULTS meeting the above criteria were found.");
        buf.append("<br>");

        // Continues the numbering at .15.
        buf.append("Find Documents");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document class is&nbsp;");
        buf.append("<a href=\"http://.15.\" style=\"color: #800080\">Progress Notes</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the title is&nbsp;");
        buf.append("<a href=\"http://.16.\" style=\"color: #800080\">DISCHARGE SUMMARY or ERRONEOUS DISCHARGE SUMMARY</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document status is&nbsp;");
        buf.append("<a href=\"http://.17.\" style=\"color: #800080\">UNTRANSCRIBED</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the author is&nbsp;");
        buf.append("<a href=\"http://.18.\" style=\"color: #800080\">OSGOOD,CLARA</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit location is&nbsp;");
        buf.append("<a href=\"http://.19.\" style=\"color: #800080\">GENERAL MEDICINE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO DOCUMENTS meeting the above criteria were found.");
        buf.append("<br>");

        // Holds the last link, .20.
        buf.append("Find Appointments/Visits");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit is for&nbsp;");
        buf.append("<a href=\"http://.20.\" style=\"color: #800080\">REPORT OF CONTACTS</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO VISITS meeting the above criteria were found.");
        buf.append("<br>");

        // The page ends straight after the last <br>. Anything extra, even whitespace, makes the
        // exact comparison fail.
        buf.append("</body>");
        buf.append("</html>");
        // Holds the expected page. assertEquals takes it as the expected argument and
        // model.getHTML() as the actual one.
        String actualResult = buf.toString();

        // test
        assertEquals("HTMLQueryTextFactory.create failed:", actualResult,
                model.getHTML());
         
        // compare to alternate font ...
        // set up to test method
        buf = new StringBuffer();
        // The model is not rebuilt, so getHTML(aFont) renders the same loaded query; only the
        // expected string is replaced.
        buf.append("<html>");
        buf.append("<header></header>");
        // Only this body tag differs from the first expected page: it names sansserif instead of
        // Dialog.bold and keeps the same size and background.
        buf.append("<body STYLE=font-family:sansserif;font-size:12;background-color:#FFFFFF;\">");

        // From here the body matches the first page line for line, so passing a font is expected
        // to change the style alone.
        buf.append("Patient Lists for Search:&nbsp;");
        buf.append("<a href=\"http://.1.\" style=\"color: #800080\"> Specialty: Blind Rehab Observation and Specialty: Domiciliary Chv and Specialty: Medical Observation and Specialty: Medicine and Specialty: Neurology Observation and Specialty: Psychiatric Observation and Specialty: Rehab Medicine Observation and Specialty: Spinal Cord Injury Observation and Specialty: Surgery and Specialty: Surgical Observation and Local HepC Registry</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;include only patients with inpt/outpt/pharmacy visits&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        buf.append("<a href=\"http://.2.\" style=\"color: #800080\">during Today</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the primary outpatient provider is&nbsp;");
        buf.append("<a href=\"http://.3.\" style=\"color: #800080\">HOLLOWAY,FRANK</a>");
        buf.append("<br>");
        buf.append("Searching Reports&nbsp;");
        buf.append("<a href=\"http://.4.\" style=\"color: #800080\">during 2002</a>");
        buf.append("<br>");
        buf.append("Find Orders");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the service category (display group) is&nbsp;");
        buf.append("<a href=\"http://.5.\" style=\"color: #0000FF\">&lt; select service category &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the order contains&nbsp;");
        buf.append("<a href=\"http://.6.\" style=\"color: #0000FF\">&lt; enter text &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order has abnormal results or significant findings");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the order status is&nbsp;");
        buf.append("<a href=\"http://.7.\" style=\"color: #0000FF\">&lt; select order status &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;");
        buf.append("<a href=\"http://.8.\" style=\"color: #0000FF\">&lt; select signature status &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;");
        buf.append("<a href=\"http://.9.\" style=\"color: #0000FF\">&lt; select clinician &gt;</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO ORDERS meeting the above criteria were found.");
        buf.append("<br>");

        buf.append("Find Consults");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consulting service is&nbsp;");
        buf.append("<a href=\"http://.10.\" style=\"color: #800080\">GMRCTVTEST</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the text of the consult request contains&nbsp;");
        buf.append("<a href=\"http://.11.\" style=\"color: #800080\">RRE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult has significant findings");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the consult status is&nbsp;");
        buf.append("<a href=\"http://.12.\" style=\"color: #800080\">PENDING</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the signature status is&nbsp;");
        buf.append("<a href=\"http://.13.\" style=\"color: #800080\">NOT REQUIRED due to cancel</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the requesting clinician is&nbsp;");
        buf.append("<a href=\"http://.14.\" style=\"color: #800080\">MERRITT,JANE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO CONSULTS meeting the above criteria were found.");
        buf.append("<br>");

        buf.append("Find Documents");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document class is&nbsp;");
        buf.append("<a href=\"http://.15.\" style=\"color: #800080\">Progress Notes</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the title is&nbsp;");
        buf.append("<a href=\"http://.16.\" style=\"color: #800080\">DISCHARGE SUMMARY or ERRONEOUS DISCHARGE SUMMARY</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the document status is&nbsp;");
        buf.append("<a href=\"http://.17.\" style=\"color: #800080\">UNTRANSCRIBED</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the author is&nbsp;");
        buf.append("<a href=\"http://.18.\" style=\"color: #800080\">OSGOOD,CLARA</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit location is&nbsp;");
        buf.append("<a href=\"http://.19.\" style=\"color: #800080\">GENERAL MEDICINE</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO DOCUMENTS meeting the above criteria were found.");
        buf.append("<br>");

        buf.append("Find Appointments/Visits");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where the visit is for&nbsp;");
        buf.append("<a href=\"http://.20.\" style=\"color: #800080\">REPORT OF CONTACTS</a>");
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;List only patients where NO VISITS meeting the above criteria were found.");
        buf.append("<br>");

        buf.append("</body>");
        buf.append("</html>");
        // Reusing the variable discards the first expected string, which has already been
        // compared.
        actualResult = buf.toString();

        // Style 0 is Font.PLAIN, and size 12 matches the font-size in the expected page. The test
        // expects the font name MS Sans Serif to come out as the family sansserif.
        Font aFont = new java.awt.Font("MS Sans Serif", 0, 12);
        // test
        assertEquals("HTMLQueryTextFactory.create failed:", actualResult,
                model.getHTML(aFont));

    }
}
