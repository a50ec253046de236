/*
 * Integration tests for the query-tool constraint DAO and query DAO, both fetched by interface
 * name from the inherited daoRegistry in setUp. testGet builds an empty Query, hands the
 * constraint DAO a flat list of key=value report lines and checks that criteria were built under
 * two of the listed tags. testGetTag loads a query through the query DAO's async call, changes its
 * constraint tags, and blocks on this test object's monitor until a property change listener sees
 * the new tag value or ten seconds pass. Only then does it inspect the tags and the criterion
 * lists.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

/**
 * Extends MAbstractTestCase rather than TestCase directly; the daoRegistry field used in setUp is
 * not declared here, so it comes from that base class.
 */
public class MConstraintDAOTest extends MAbstractTestCase {
    
    /**
     * Looked up again in every setUp, so each test method gets whatever instance the registry
     * hands out at that point; null before setUp runs.
     */
    private IConstraintDAO constraintDAO = null;
    /**
     * Used only by testGetTag, which needs a query loaded through the DAO rather than one built by
     * hand.
     */
    private IQueryDAO queryDAO = null;
    
    /**
     * Constructor for MConstraintDAOTest.
     * @param arg0
     */
    public MConstraintDAOTest(String arg0) {
        // JUnit 3 passes the test method name here, and the framework uses it to choose which test
        // method this instance runs.
        super(arg0);
        
    }
    
    /**
     * Runs every public test method in the class through the JUnit text runner, so the tests can
     * be started without an IDE.
     */
    public static void main(String[] args) {
        TestRunner.run(MConstraintDAOTest.class);
    }
    
    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // Must come first: the registry lookups below rely on whatever the base class prepares in
        // its own setUp.
        super.setUp();
        
        // The cast throws ClassCastException if the registry returns an object that is not an
        // IConstraintDAO; a null result passes the cast and only fails later, when a test calls
        // the DAO.
        constraintDAO = (IConstraintDAO) daoRegistry
        .getDAO(IConstraintDAO.class.getName());
        
        // Same lookup pattern, keyed by the fully qualified interface name, which is the string
        // getDAO expects in every lookup in this class.
        queryDAO = (IQueryDAO) daoRegistry
        .getDAO(IQueryDAO.class.getName());
        
    }
    
    /**
     * Test method for
     * 'gov.va.med.hds.querytool.dao.IConstraintDAO.get(IQuery, String[])'
     */
    public void testGet() throws ConstraintDAOException {
        
        // A fresh query with ID "77" and no constraints yet; constraintDAO.get is what fills its
        // constraints from the strings below.
        IQuery q = new Query(new QueryID("77"), null);
        
        // Lines are read in order as key=value pairs. Blocks repeat QueryText, CriterionTag and
        // Caption, and where a block has them, ConstraintName, EditorID and Value lines follow;
        // the Column triples at the end describe result columns. The assertions below look only at
        // the blocks tagged 1000500 and 1500500, so changing other entries does not affect this
        // test unless parsing fails.
        String[] reportStrings = 
        {
                "Name=RPTU123456789065 EVERYTHING REPORT",
                "DisplayText=Everything Report",
                "QueryText=1",
                "CriterionTag=1000500",
                "Caption=Patient Lists for Search:",
                "QueryText=2",
                "CriterionTag=1000500",
                "Caption= Clinic: 1 Glen's Clinic and Clinic: Cardiology and Clinic: Diabetic Ede",
                "ConstraintName=Patient.ListSource",
                "EditorID=1",
                "Value=c:7:T",
                "Value=c:27:T",
                "Value=c:21:T",
                "Value=w:6:",
                "Value=w:1:",
                "Value=w:3:",
                "Value=t:172:",
                "Value=t:169:",
                "Value=t:150:",
                "Value=t:184:",
                "Value=s:7:",
                "Value=s:10:",
                "Value=s:3:",
                "Value=s:1:",
                "Value=p:7:",
                "Value=p:27:",
                "Value=p:21:",
                "Value=p:15:",
                "QueryText=3",
                "CriterionTag=1500500",
                "Caption=Date Range for Search:",
                "QueryText=4",
                "CriterionTag=1500500",
                "Caption=during the Past Month",
                "ConstraintName=Search.DateRange",
                "EditorID=2",
                "Value=3000201:T",
                "QueryText=5",
                "CriterionTag=1011000",
                "Caption=include only patients with inpt/outpt/pharmacy visits during",
                "ConstraintName=Patient.AnyVisit",
                "EditorID=12",
                "QueryText=6",
                "CriterionTag=1011000",
                "Caption=during the Current Year",
                "ConstraintName=Patient.DateRange",
                "EditorID=2",
                "Value=YF",
                "QueryText=7",
                "CriterionTag=1011500",
                "Caption=where the primary outpatient provider is",
                "QueryText=8",
                "CriterionTag=1011500",
                "Caption=AARONSON,ADA or ALLEN,TOM or BAKER,IRIS or BOYD,LEON orE",
                "ConstraintName=Patient.Primary",
                "EditorID=8",
                "Value=1323",
                "Value=1117",
                "Value=123456789031",
                "Value=1312",
                "Value=1360",
                "QueryText=9",
                "CriterionTag=2000500",
                "Caption=Find Orders",
                "ConstraintName=Order.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=10",
                "CriterionTag=2012000",
                "Caption=where the service category (display group) is",
                "QueryText=11",
                "CriterionTag=2012000",
                "Caption=LABORATORY or DIET ORDERS or CONSULTS or ACTIVITY or SURGERY or CONDITIN",
                "ConstraintName=Order.DisplayGroup",
                "EditorID=4",
                "Value=3",
                "Value=19",
                "Value=30",
                "Value=43",
                "Value=27",
                "Value=58",
                "QueryText=12",
                "CriterionTag=2013500",
                "Caption=where the text of the order contains",
                "QueryText=13",
                "CriterionTag=2013500",
                "Caption=tHIS IS fREE tEXT..D",
                "ConstraintName=Order.Text",
                "EditorID=9",
                "Value=tHIS IS fREE tEXT..D",
                "QueryText=14",
                "CriterionTag=2014000",
                "Caption=where the order has abnormal results or significant findings",
                "ConstraintName=Order.Abnormal",
                "EditorID=12",
                "Value=1",
                "QueryText=15",
                "CriterionTag=2014500",
                "Caption=where the order status is",
                "QueryText=16",
                "CriterionTag=2014500",
                "Caption=ACTIVE or DELAYED or DISCONTINUED/EDIT or HOLD or PARTIAL RESULTS or RED",
                "ConstraintName=Order.Status",
                "EditorID=6",
                "Value=6",
                "Value=10",
                "Value=12",
                "Value=3",
                "Value=9",
                "Value=15",
                "Value=11",
                "QueryText=17",
                "CriterionTag=2015000",
                "Caption=where the signature status is",
                "QueryText=18",
                "CriterionTag=2015000",
                "Caption=ON CHART w/written orders or NOT SIGNED or ON CHART w/printed orders orD",
                "ConstraintName=Order.SignStatus",
                "EditorID=7",
                "Value=0",
                "Value=2",
                "Value=4",
                "Value=7",
                "QueryText=19",
                "CriterionTag=2015500",
                "Caption=where the requesting clinician is",
                "QueryText=20",
                "CriterionTag=2015500",
                "Caption=AARONSON,BETH or AMES,OMAR or BARNACLE,BILL or BRADY,FRANK A oN",
                "ConstraintName=Order.Requestor",
                "EditorID=8",
                "Value=1307",
                "Value=123456789017",
                "Value=12",
                "Value=1314",
                "Value=123456789032",
                "QueryText=21",
                "CriterionTag=3000500",
                "Caption=Find Consults",
                "ConstraintName=Consult.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=22",
                "CriterionTag=3011500",
                "Caption=where the consulting service is",
                "QueryText=23",
                "CriterionTag=3011500",
                "Caption=TEST CONSULT TYPE or GMRCTVTEST or VTEST or ZZTEST CONSULT",
                "ConstraintName=Consult.DisplayGroup",
                "EditorID=14",
                "Value=3350",
                "Value=3354",
                "Value=3355",
                "Value=3357",
                "QueryText=24",
                "CriterionTag=3013000",
                "Caption=where the text of the consult request contains",
                "QueryText=25",
                "CriterionTag=3013000",
                "Caption=mORE FREE TESXT",
                "ConstraintName=Consult.Text",
                "EditorID=9",
                "Value=mORE FREE TESXT",
                "QueryText=26",
                "CriterionTag=3013500",
                "Caption=where the consult has significant findings",
                "ConstraintName=Consult.Abnormal",
                "EditorID=12",
                "Value=1",
                "QueryText=27",
                "CriterionTag=3014000",
                "Caption=where the consult status is",
                "QueryText=28",
                "CriterionTag=3014000",
                "Caption=ACTIVE or DISCONTINUED or EXPIRED or LAPSED or PENDING or SCHEDULED",
                "ConstraintName=Consult.Status",
                "EditorID=6",
                "Value=6",
                "Value=1",
                "Value=7",
                "Value=14",
                "Value=5",
                "Value=8",
                "QueryText=29",
                "CriterionTag=3014500",
                "Caption=where the signature status is",
                "QueryText=30",
                "CriterionTag=3014500",
                "Caption=ON CHART w/written orders or ELECTRONIC or NOT REQUIRED or ON CHART w/pD",
                "ConstraintName=Consult.SignStatus",
                "EditorID=7",
                "Value=0",
                "Value=1",
                "Value=3",
                "Value=4",
                "Value=7",
                "QueryText=31",
                "CriterionTag=3015000",
                "Caption=where the requesting clinician is",
                "QueryText=32",
                "CriterionTag=3015000",
                "Caption=ARNOLD,PETER or EVANS,HUGO or MERCER,GLEN or MOORE,LINDA A",
                "ConstraintName=Consult.Requestor",
                "EditorID=8",
                "Value=1299",
                "Value=1273",
                "Value=5",
                "Value=123456789025",
                "QueryText=33",
                "CriterionTag=4000500",
                "Caption=Find Documents",
                "ConstraintName=Document.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=34",
                "CriterionTag=4011000",
                "Caption=where the document class is",
                "QueryText=35",
                "CriterionTag=4011000",
                "Caption=Clinical Procedures or Discharge Summaries or Rad/Nuc Med Reports",
                "ConstraintName=Document.Class",
                "EditorID=13",
                "Value=1143",
                "Value=244",
                "Value=964",
                "QueryText=36",
                "CriterionTag=4011500",
                "Caption=where the title is",
                "QueryText=37",
                "CriterionTag=4011500",
                "Caption=519 or  or  or",
                "ConstraintName=Document.Title",
                "EditorID=10",
                "Value=8",
                "Value=723",
                "Value=1138",
                "Value=1091",
                "QueryText=38",
                "CriterionTag=4012000",
                "Caption=where the document status is",
                "QueryText=39",
                "CriterionTag=4012000",
                "Caption=ACTIVE or COMPLETED or INACTIVE or RETRACTED or UNCOSIGNED or UNRELEASED",
                "ConstraintName=Document.Status",
                "EditorID=11",
                "Value=11",
                "Value=7",
                "Value=13",
                "Value=15",
                "Value=6",
                "Value=3",
                "Value=5",
                "Value=2",
                "QueryText=40",
                "CriterionTag=4012500",
                "Caption=where the author is",
                "QueryText=41",
                "CriterionTag=4012500",
                "Caption=BROWN,CLINICIAN or MISSING,USER or MILLER,SETH or MONROE,PAUL or MY",
                "ConstraintName=Document.Author",
                "EditorID=8",
                "Value=1352",
                "Value=1121",
                "Value=1363",
                "Value=1343",
                "Value=1324",
                "QueryText=42",
                "CriterionTag=4013000",
                "Caption=where the visit location is",
                "QueryText=43",
                "CriterionTag=4013000",
                "Caption=ULTRASOUND CLINIC or REPORT OF CONTACTS or ROSE or GENERAL MEDICINE oC",
                "ConstraintName=Document.Location",
                "EditorID=3",
                "Value=20",
                "Value=38",
                "Value=30",
                "Value=15",
                "Value=21",
                "Value=27",
                "Value=7",
                "QueryText=44",
                "CriterionTag=5000500",
                "Caption=Find Appointments/Visits",
                "ConstraintName=Visit.Search",
                "EditorID=12",
                "Value=1",
                "QueryText=45",
                "CriterionTag=5011000",
                "Caption=where the visit is for",
                "QueryText=46",
                "CriterionTag=5011000",
                "Caption=XRAY CLINIC or PULMONARY CLINIC or Metal Health or DIABETIC EDUCATION-IC",
                "ConstraintName=Visit.Location",
                "EditorID=3",
                "Value=19",
                "Value=16",
                "Value=36",
                "Value=21",
                "Value=7",
                "ColumnName=Patient.Name",
                "ColumnHeader=Name",
                "ColumnWidth=130",
                "ColumnName=Document.Author",
                "ColumnHeader=Author",
                "ColumnWidth=80",
                "ColumnName=Document.Cosigner",
                "ColumnHeader=Expected Cosigner",
                "ColumnWidth=80",
                "ColumnName=Document.Reference",
                "ColumnHeader=Note Date/Time",
                "ColumnWidth=80",
                "ColumnName=Document.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80",
                "ColumnName=Document.Title",
                "ColumnHeader=Title",
                "ColumnWidth=80",
                "ColumnName=Order.Abnormal",
                "ColumnHeader=Abnormal",
                "ColumnWidth=80",
                "ColumnName=Order.Datetime",
                "ColumnHeader=Date",
                "ColumnWidth=80",
                "ColumnName=Order.Finding",
                "ColumnHeader=Finding",
                "ColumnWidth=80",
                "ColumnName=Order.Provider",
                "ColumnHeader=Requestor",
                "ColumnWidth=80",
                "ColumnName=Order.DisplayGroup",
                "ColumnHeader=Service",
                "ColumnWidth=80",
                "ColumnName=Order.Signature",
                "ColumnHeader=Signature",
                "ColumnWidth=80",
                "ColumnName=Order.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80",
                "ColumnName=Order.Text",
                "ColumnHeader=Order/Request",
                "ColumnWidth=80",
                "ColumnName=Patient.Age",
                "ColumnHeader=Age",
                "ColumnWidth=80",
                "ColumnName=Patient.Last4",
                "ColumnHeader=SSN",
                "ColumnWidth=80",
                "ColumnName=Patient.Ward",
                "ColumnHeader=Ward",
                "ColumnWidth=80",
                "ColumnName=Visit.Datetime",
                "ColumnHeader=Visit Date/Time",
                "ColumnWidth=80",
                "ColumnName=Visit.Location",
                "ColumnHeader=Clinic",
                "ColumnWidth=80",
                "ColumnName=Visit.Status",
                "ColumnHeader=Status",
                "ColumnWidth=80"
        };
        
        // Fills q's constraints in place and returns nothing the test uses; a parse failure
        // surfaces as ConstraintDAOException, which the test declares and lets fail the run.
        constraintDAO.get(q, reportStrings);
        
        // Checks only that some criterion exists for the patient-list tag, not its contents.
        assertNotNull("MConstraintDAO.get failed:",
                q.getConstraints().getCriterion("1000500"));
        
        // Takes the first element of the criterion list for tag 1500500 and casts it to IValue.
        // That list is built from the block whose Value line is "3000201:T".
        IValue value = (IValue)q.getConstraints().getCriterion("1500500").get(0);
        
        
        // The expected text differs from the raw "3000201:T" input, so this compares the DAO's
        // converted value, not a copy of the input string.
        assertEquals("MConstraintDAO.get failed:", 
                "T-1246:T",
                value.getValues().get(0).toString());
        
        
    }
    
    /**
     * Tests tag handling on a query whose loading runs on another thread, which is why the method
     * declares InterruptedException.
     */
    public void testGetTag() 
    throws QueryDAOException, InterruptedException {
        
        // getAsync returns the query object right away; its data may still be loading when the
        // next lines run.
        IQuery q = 
            queryDAO.getAsync(
                    new QueryID("88"),
            "wow");
        // init is called before the constraints are touched, and clearAll then removes any
        // criteria the loaded query brought with it. After that, only the tags set in this test
        // should hold criteria.
        q.init();
        q.getConstraints().clearAll();
        // Sets the first tag before the listener is attached, so its change event never reaches
        // the listener below.
        q.getConstraints().setTag("5000500");
        // Only gives other threads a chance to run; it guarantees nothing about whether background
        // loading has finished.
        Thread.yield();
        // Registered before the second setTag so that tag's change event can wake the waiting test
        // thread.
        q.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        // Reacts only to an event whose new value's string form is exactly
                        // "1010500". Null new values and other tags are ignored, so unrelated
                        // property changes do not end the wait early.
                        if ((e.getNewValue() != null) &&
                                ((e.getNewValue().toString().equals("1010500"))))
                            synchronized (MConstraintDAOTest.this) {
                                MConstraintDAOTest.this.notify();
                            }
                        
                    }
                }
                );
        // Second tag; the criteria for 5000500 are expected to stay, so after this both tags
        // should be present.
        q.getConstraints().setTag("1010500");
        // wait also requires holding this monitor. The 10000 ms bound means the test continues to
        // the assertions after ten seconds even if no matching event arrives.
        synchronized (MConstraintDAOTest.this) {
            MConstraintDAOTest.this.wait(10000);
        }
        // Setting a second tag must not have removed the criterion created for the first.
        assertNotNull("Constraint.getTag failed:",
                q.getConstraints().getCriterion("5000500"));
        assertNotNull("Constraint.getTag failed:",
                q.getConstraints().getCriterion("1010500"));
        // Raw List filled in place by getSetTags; the test only checks that "1010500" appears
        // among the returned tags.
        List list = new ArrayList();
        q.getConstraints().getSetTags(list);
        assertTrue("Constraint.getTag failed:tag not found.",
                list.contains("1010500"));
        // A second bounded pause of one second. It ends early only if the listener fires again for
        // "1010500"; otherwise it gives background work time to add to the criterion list.
        synchronized (MConstraintDAOTest.this) {
            MConstraintDAOTest.this.wait(1000);
        }
        // After the pause, the criterion list for 1010500 is expected to hold exactly two entries.
        // A different count, such as an empty list when the async work has not finished, fails the
        // assertion.
        List crit = q.getConstraints().getCriterion("1010500");
        assertEquals("Constraint.getTag failed:",
                2,
                crit.size());
        
        
    }
    
}
