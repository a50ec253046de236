/*
 * JUnit test for the display field DAO taken from the DAO registry. setUp parses
 * QueryToolTest.xml, looks up the DAO by interface name and builds a new Query with ID "77" for
 * each test. testGet passes twelve lines to get and checks the ID, header and width of the third
 * display field. main runs the class through the JUnit text runner.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

public class MockMDisplayFieldListDAOTest
extends RuntimeTestCase
{

    /**
     * Filled by setUp before each test.
     */
    private IDisplayFieldListDAO dflDAO = null;
    private IQuery query;
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    public MockMDisplayFieldListDAOTest(String name)
    {
        super(name);
    }

    //------------------------------------------------------------
    // Test support.
    //------------------------------------------------------------

    protected void setUp() throws Exception
    {
        super.setUp();
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        dflDAO = (IDisplayFieldListDAO) daoRegistry.getDAO(IDisplayFieldListDAO.class.getName());
        // A new query per test, so display fields from one test do not carry into the next.
        query = new Query(new QueryID("77"), null);
    }

    public void testGet() throws QueryDAOException {
        String[] stringList = new String[12];
        stringList[0]  = new String("Document.Cosigner");
        stringList[1]  = new String("ColumnName=Document.Cosigner");
        stringList[2]  = new String("ColumnHeader=Expected Cosigner");
        stringList[3]  = new String("ColumnWidth=80");
        stringList[4]  = new String("ColumnName=Document.Reference");
        stringList[5]  = new String("ColumnHeader=Note Date/Time");
        stringList[6]  = new String("ColumnWidth=80");
        stringList[7]  = new String("ColumnWidth=80");
        stringList[8]  = new String("ColumnHeader=Note Date/Time");
        stringList[9]  = new String("ColumnName=Document.Setting");
        stringList[10] = new String("ColumnHeader=Settings ");
        stringList[11] = new String("ColumnWidth=79");
        this.dflDAO.get(query, stringList);
        // Index 2 is the third field, Setting, provided the query held no display fields before
        // get.
        IDisplayField df = (IDisplayField) query.getDisplayFields().get(2);
        assertNotNull("MDisplayFieldListDAO failed: null pointer not expected.", df);
        assertEquals("MDisplayFieldListDAO returned incorrect data:", "Document.Setting", (Object) df.getID());
        // The trailing space in "Settings " is expected to survive, so NameValuePair must not trim
        // the right side.
        assertEquals("MDisplayFieldListDAO returned incorrect data:", "Settings ", df.getDisplayText());
        // Width is compared as an int after get parsed "79".
        assertEquals("MDisplayFieldListDAO returned incorrect data:", 79, df.getColumnWidth());
    }

    //------------------------------------------------------------
    // main entry point
    //------------------------------------------------------------

    public static void main(String[] args)
    {
        TestRunner.run(MockMDisplayFieldListDAOTest.class);
    }

}
