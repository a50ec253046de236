/*
 * Copies a stored query into a blank one through QueryUtil.copyContents and checks that the copy
 * matches the test data for query 88. The display name, four display fields and 31 constraints are
 * compared by position. The DAO comes from the inherited daoRegistry, and a TypeFactory built on
 * the inherited runtime is handed to the copy.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test QueryUtil utility class
 */
public class QueryUtilTest extends MAbstractTestCase {
    /**
     * Constructor
     * @param name
     */
    public QueryUtilTest(String name){
        super(name);
    }

    /**
     * JUnit test runner
     * @param args
     */
    public static void main(String[] args) {
        // Runs this test class in the JUnit text runner, outside any IDE.
        junit.textui.TestRunner.run(QueryUtilTest.class);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    /**
     * test copyContents
     * @throws Exception
     */
    public void testCopyContents() throws Exception {
        // The registry is keyed by the interface's fully qualified class name.
        IQueryDAO queryDAO = (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
        // Query 88 must exist in the test data, because every later assertion depends on its
        // contents.
        IQuery oldQuery = queryDAO.getSync(new QueryID("88"));
        // A fresh query with a null display name is the copy target, so every value it holds after
        // the copy came from oldQuery.
        IQuery newQuery = queryDAO.getNew(null);

        // The factory is given to copyContents along with both queries.
        ITypeFactory typeFactory = new TypeFactory(runtime);

        QueryUtil.copyContents(oldQuery, newQuery, typeFactory);

        // The display name is copied unchanged.
        assertEquals("QueryUtil.copyContents failed:", "Everything Report", newQuery.getDisplayName());
        assertEquals("QueryUtil.copyContents failed:", 4, newQuery.getDisplayFields().size());
        // Only the first and last of the four fields are checked, at indexes 0 and 3.
        IDisplayField field = (IDisplayField)newQuery.getDisplayFields().get(0);
        assertEquals("QueryUtil.copyContents failed:", "Name", field.getDisplayText());
        field =  (IDisplayField)newQuery.getDisplayFields().get(3);
        assertEquals("QueryUtil.copyContents failed:", "Ward", field.getDisplayText());

        // check contraints
        List list = new ArrayList();
        // The constraints are drained into a list so they can be checked by position. The first
        // (index 0) and the last (index 30) are checked by editor ID and constraint name.
        Iterator i = newQuery.getConstraints().iterator();
        while(i.hasNext()) {
            list.add(i.next());
        }
        assertEquals("QueryUtil.copyContents failed:", 31, list.size());
        assertEquals("QueryUtil.copyContents failed:",
                     "1",
                     ((IValue)list.get(0)).getEditorID());
        assertEquals("QueryUtil.copyContents failed:",
                     "Patient.ListSource",
                     ((IValue)list.get(0)).getConstraintName());
        assertEquals("QueryUtil.copyContents failed:",
                     "12",
                     ((IValue)list.get(30)).getEditorID());
        assertEquals("QueryUtil.copyContents failed:",
                     "Visit.NegativeSearch",
                     ((IValue)list.get(30)).getConstraintName());

        // asset test data setup
        assertEquals("QueryUtil failed: test data not set up.",
                     4,
                     oldQuery.getConstraints().getDisplayFieldTypes().size());

        // check that displayFieldCategory gets set correctly
        assertNotNull("QueryUtil.copyContents failed: null displayFieldCategory.",
                      ((IValue)list.get(0)).getDisplayFieldCategory());
    }
}
