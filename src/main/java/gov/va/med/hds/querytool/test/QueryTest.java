/*
 * Tests Query both on its own and as loaded through the DAO layer. The standalone tests build a
 * Query directly and check stored properties, change events and the changed flag. The DAO tests
 * rely on setUp, which loads QueryToolTest.xml into the test runtime, takes the DAO registry
 * plugin and looks up IQueryDAO by interface name. They then fetch queries 78 and 77 and inspect
 * the constraints and display fields produced by that data. Fields written by anonymous listeners
 * let the assertions see whether an event fired and where it came from.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.types.Empty;
import gov.va.med.hds.querytool.types.NoEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.textui.TestRunner;

public class QueryTest extends RuntimeTestCase {
    
    private IQuery query = null;
    /**
     * Set by the anonymous listeners; each step clears it first, so an assertion sees only the
     * event from the call just made.
     */
    private boolean testProperty = false;
    /**
     * Records the event source so tests can check that events are reported as coming from the
     * query itself.
     */
    private Object source;
    /**
     * Filled in setUp from the DAO registry; every DAO-backed test depends on it.
     */
    private IQueryDAO queryDao;
    /**
     * Counts only parm.clearConstraint events, in testClearTag.
     */
    private int eventCount;
    

    /**
     * Constructor for QueryTest.
     */
    public QueryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        // Runs the tests through the console TestRunner.
        TestRunner.run(QueryTest.class);
    }

    public void testQuery() {
        query = new Query(QueryID.nullID, null);
        assertNotNull("Query constructor failed.", query);
    }

    public void testGetUserContext() {
        query = new Query(QueryID.nullID, null);
        Object uc = query.getUserContext();
        // With null as the second constructor argument, getUserContext is expected to return null.
        assertNull("Query.getUserContext failed: null user context expected.", uc);
    }

    public void testSetGetQueryID() {
        query = new Query(QueryID.nullID, null);
        query.setQueryID(new QueryID("1111"));
        QueryID idObj = new QueryID("1111");
        assertEquals("Query.getQueryID failed:", idObj.toString(), query.getQueryID().toString());
    }

    public void testSetGetDisplayName() {
        query = new Query(QueryID.nullID, null);
        query.setDisplayName("ThIs Is FrEd.!");
        assertEquals("Query.setDisplayName or getDisplayName failed:",
                "ThIs Is FrEd.!", query.getDisplayName());
    }

    public void testSetGetQueryParameters() {
        query = new Query(new QueryID("12345"), null);
        // Counts by iterating because getConstraints is only used as an iterable here; a fresh
        // query is expected to hold exactly one constraint entry.
        int size = 0;
        for(@SuppressWarnings("unused")
        Iterator i = query.getConstraints().iterator(); i.hasNext();)
        { i.next(); size++; }
        assertEquals("Query.getQueryParameters failed:", 1, size);
    }

    public void testSetGetDisplayFields() {
        query = new Query(new QueryID("12345"), null);
        assertNotNull("Query.getDisplayFields failed: null displayFields",
                query.getDisplayFields());
        // A fresh query has a display field list that is non-null and empty.
        assertEquals("Query.getDisplayFields failed:", 0, query.getDisplayFields().size());
    }
    
    public void testSetGetName() {
        query = new Query(new QueryID("40"), null);
        assertNotNull("Query.getName failed: Name is null.", query.getName());
        // The name starts as an empty string, not null.
        assertEquals("Query.getName failed: Name is not blank:", "", query.getName());
        query.setName("fred:fred");
        assertEquals("Query.setName failed:", "fred:fred", query.getName());
    }

    public void testAddParameterChangeListener() {
        query = new Query(QueryID.nullID, null);
        PropertyChangeListener aListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                source = e.getSource();
                testProperty = true;
            }
          };
        
        query.addPropertyChangeListener(aListener);
        testProperty = false;
        source = null;
        query.setDisplayName("fred");
        assertTrue("Query.setDisplayName failed: Listener not fired.", testProperty);
        assertTrue("Query.setDisplayName failed: Listener not fired.", source == query);

        testProperty = false;
        source = null;
        query.setQueryID(new QueryID("1111"));
        assertTrue("Query.setQueryID failed: Listener not fired.", testProperty);
        assertTrue("Query.setQueryID failed: Listener not fired.", source == query);
        
        testProperty = false;
        source = null;
        NoEditor ne = new NoEditor();
        ne.setID("0");
        // Adding a value to the constraints must notify the query's listeners with the query as
        // source, so constraint changes are relayed up to the query.
        query.getConstraints().addValue(ne);
        assertTrue("Query.createConstraintValue failed: Listener not fired.", testProperty);
        assertTrue("Query.createConstraintValue failed: Listener not fired.", source == query);

        testProperty = false;
        List l = new ArrayList();
        l.add(new String("one"));
        // Changing a value that was already added also fires on the query, so the query keeps
        // listening to the values it holds.
        ne.setValues(l);
        assertTrue("Query.setQueryParameters failed: Listener not fired.", testProperty);
        
        testProperty = false;
        query.setName("fred");
        assertTrue("Query.setName failed: Listener not fired.", testProperty);
    }

    public void testRemoveParameterChangeListener() {
        query = new Query(QueryID.nullID, null);
        PropertyChangeListener aListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                testProperty = true;
            }
          };
        
        query.addPropertyChangeListener(aListener);
        // Removed straight after being added, so none of the changes below may reach it.
        query.removePropertyChangeListener(aListener);
        testProperty = false;
        query.setDisplayName("fred");
        assertFalse("Listener fired.", testProperty);

        testProperty = false;
        query.setQueryID(new QueryID("1111"));
        assertFalse("Listener fired.", testProperty);
        
        testProperty = false;
        // Adding a display field is also checked for silence here, though
        // testAddParameterChangeListener does not cover that change.
        query.getDisplayFields().add(new DisplayField());
        assertFalse("Listener fired.", testProperty);

        testProperty = false;
        query.setName("fred");
        assertFalse("Listener fired.", testProperty);
    }

    public void testIsQueryChanged() {
        query = new Query(new QueryID("12345"), null);
        // A freshly built query starts unchanged.
        assertFalse("Query change is incorrect.", query.isQueryChanged());

        // Clearing the flag before each mutation shows which single change set it.
        query.setChanged(false);
        query.setDisplayName("fred");
        assertTrue("Query change is incorrect.", query.isQueryChanged());
        
        query.setChanged(false);
        query.setQueryID(new QueryID("54321"));
        assertTrue("Query change is incorrect.", query.isQueryChanged());

        query.setChanged(false);
        IDisplayField df = new DisplayField();
        df.setDisplayText("123");
        df.setID("1.1");
        query.getDisplayFields().add(df);
        assertTrue("Query change is incorrect.", query.isQueryChanged());
        
        query.setChanged(false);
        // Editing a field already in the list marks the query changed, so the query tracks its
        // fields' own properties.
        df.setColumnWidth(1000);
        assertTrue("Query change is incorrect.", query.isQueryChanged());
        
        query.setChanged(false);
        IValue val = new Empty();
        val.setID("0");
        query.getConstraints().addValue(val);
        assertTrue("Query change is incorrect.", query.isQueryChanged());
        
        query.setChanged(false);
        query.getDisplayFields().removeAt(0);
        assertTrue("Query change is incorrect.", query.isQueryChanged());
        
        query.setChanged(false);
        df.setColumnWidth(9999);
        // Once removeAt(0) takes it out, the field is no longer tracked, so changing its width
        // leaves the query unchanged.
        assertFalse("Query change is incorrect.", query.isQueryChanged());
    }
    
    public void testIsNewQuery() {
        query = new Query(new QueryID("12345"), null);
        // An ID of "12345" counts as saved, while the nullID query reports a null ID.
        assertFalse("New query test failed.", query.isUnsavedQueryID());
        query = new Query(QueryID.nullID, null);
        assertTrue("New query test failed.", query.isNullQueryID());
    }
    

    public void testReset() throws QueryDAOException {
        IQuery q;
        // init fills the constraints, so criterion "1000500" is present afterwards. reset removes
        // it, and a second init restores it, showing init can be run again after reset.
        q = queryDao.getAsync(new QueryID("78"), "waaaaa");
        q.init();
        assertNotNull("Query.reset failed: value not returned.",
                q.getConstraints().getCriterion("1000500"));
        q.reset();
        assertNull("Query.reset failed: value returned.",
                q.getConstraints().getCriterion("1000500"));
        q.init();
        assertNotNull("Query.reset failed: value not returned.",
                q.getConstraints().getCriterion("1000500"));
    }


@Override
protected void setUp() throws Exception {
    super.setUp();
    
    // Loads the registry descriptions that the DAO lookup below depends on, so it must come first.
    parseRegistryResource("QueryToolTest.xml");
    
    IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
    // The DAO is registered under its interface's fully qualified name.
    queryDao = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
}
    
    
    public void testClearTag() throws QueryDAOException, InterruptedException {
        IQuery q;
        q = queryDao.getAsync(new QueryID("78"), "waaaaa");
        q.init();
        // wait requires holding the monitor of the object waited on, hence the synchronized block;
        // this pauses 300 ms before the query is inspected.
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(300);
        }
        
        eventCount = 0;
        // The listener is attached after the pause, so only events raised by clearTag are counted.
        q.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("parm.clearConstraint")) {
                    ++eventCount;
                }
            }
        });
        
        assertEquals("Query.clearTag failed:", 4, q.getDisplayFields().size());
        
        q.getConstraints().clearTag("0");
        assertEquals("Query.clearTag failed:", 1, eventCount);
        // Clearing tag "0" is expected to fire exactly one parm.clearConstraint event and remove
        // all four display fields.
        assertEquals("Query.clearTag failed:", 0, q.getDisplayFields().size());
    }

    public void testIsValueSetComplete() throws QueryDAOException {
        IQuery q;
        q = queryDao.getAsync(new QueryID("78"), "waaaaa");
        q.init();
        // After init, the loaded query's value set is expected to be incomplete.
        assertFalse("Query.isValueSetComplete failed: should return FALSE.",
                q.isValueSetComplete());
    }
    
    public void testGetDisplayFieldTypes() throws QueryDAOException,
            InterruptedException {
        IQuery q;
        q = queryDao.getAsync(new QueryID("78"), "waaaaa");
        q.init();
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(200);
        }
        
        assertNotNull("Query.getDisplayFieldTypes failed: null type field list.",
                q.getDisplayFieldTypes());
        
        String[] tsf = (String[]) q.getDisplayFieldTypes().
            toArray(new String[0]);
        // Expects exactly two types, "P" then "O", in the order toArray returns them.
        assertEquals("Query.getDisplayFieldTypes failed:", 2, tsf.length);
        assertEquals("Query.getDisplayFieldTypes failed:",
                "P", tsf[0]);
        assertEquals("Query.getDisplayFieldTypes failed:",
                "O", tsf[1]);
    }

    public void testSetHydrateRequested() throws QueryDAOException {
        IQuery q;
        q = queryDao.getAsync(new QueryID("78"), "waaaaa");
        
        // Set before init; afterwards the display name must equal the name passed to getAsync.
        q.setHydrateRequested(true);
        q.init();
        assertEquals("Query.setHydrateRequested failed:",
                "waaaaa", q.getDisplayName());
    }
    
    public void testDisplayFieldRemoval() throws QueryDAOException {
        IQuery q;
        // Unlike the other DAO tests this uses getSync, and it calls neither init nor wait before
        // inspecting the query.
        q = queryDao.getSync(new QueryID("77"));
        
        q.getConstraints().clearTag("2000500");
        // Clearing tag "2000500" is expected to leave five display fields.
        assertEquals("Query.clearTag failed:", 5, q.getDisplayFields().size());
    }
}
