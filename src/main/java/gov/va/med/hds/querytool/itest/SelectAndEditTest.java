/*
 * Tests the SelectAndEdit state with the test class itself standing in for its query DAO, query
 * collection and available-columns list. Most stub methods do nothing or return null, false or 0.
 * setModel holds the real checks for testSetCurrentQuery: the isTest1 and isTest2 flags pick which
 * assertion runs, which verifies the query passed to setCurrentQuery reaches the columns list. The
 * other tests check that setters and getters return the same object, and that reset produces a
 * non-null query collection.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryCollectionListener;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.SelectAndEdit;

import java.util.List;

import javax.swing.event.ListDataListener;

/**
 * Test harness for SelectAndEdit.
 */
public class SelectAndEditTest extends MAbstractTestCase 
    implements IQueryDAO, ICombinedQueryCollection, IAvailableColumnsList
{

    private IQueryToolState state;
    /**
     * Both flags are true only around a single setCurrentQuery call. Any setModel call outside
     * those windows asserts nothing.
     */
    private boolean isTest1;
    private boolean isTest2;

    public SelectAndEditTest(String name) {
        super(name);
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run(SelectAndEditTest.class);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // A new state object for each test, built on the inherited runtime.
        state = new SelectAndEdit(runtime);
    }

    // setCurrentQuery
    public void testSetCurrentQuery() {
        // The list must be registered before setCurrentQuery so that setModel calls reach this
        // test.
        state.setAvailableColumnList(this);
        IQuery q = new Query(new QueryID("whatever"), null);
        isTest1 = true;
        // Only a setModel call made during this call is checked, because the flag is cleared right
        // after it returns.
        state.setCurrentQuery(q);
        isTest1 = false;
        isTest2 = true;
        // A null query is expected to reach setModel as null.
        state.setCurrentQuery(null);
        isTest2 = false;
    }

    // getQueryDAO
    public void testGetQueryDAO() {
        state.setQueryDAO(this);
        // assertEquals relies on equals, which this class does not override, so the getter must
        // return this instance.
        assertEquals("SelectAndEdit.getQueryDAO failed:",
                     this,
                     state.getQueryDAO());
    }

    // getQueryCollection
    public void testGetQueryCollection() throws InterruptedException {
        // The DAO is set before reset, so reset has a DAO to use.
        state.setQueryDAO(this);
        state.reset();
        synchronized(Thread.currentThread()) {
            // A 200 ms wait on the current thread's monitor gives reset's work time to finish
            // before the collection is checked.
            Thread.currentThread().wait(200);
        }
        assertNotNull("SelectAndEdit.getQueryCollection failed:",
                      state.getQueryCollection());
    }

    // getAvailableColumnList
    public void testGetAvailableColumnList() {
        state.setAvailableColumnList(this);
        assertEquals("SelectAndEdit.getAvailableColumnList failed:",
                     this,
                     state.getAvailableColumnList());

    }

    // implement IQueryDAO
    public void setQuery(IQuery query) { }
    /**
     * These IQueryDAO stubs return null or false and do nothing, so any code that loads through
     * this DAO gets null queries.
     */
    public void clearQuery(IQuery query) { }
    public IQuery getAsync(IQueryID queryID, String displayName) 
        throws QueryDAOException { return null; }
    public IQuery getNew(String displayName) throws QueryDAOException
    { return null; }
    public IQuery getSync(IQueryID id) throws QueryDAOException
    { return null; }
    public void save(IQuery query) throws QueryDAOException {}
    public boolean delete(IQueryID id) throws QueryDAOException
    { return false; }
    public List getReportStrings(IQuery query) { return null; }
    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement configuration,
                                      String strData,
                                      Object objData) 
        throws Exception {};

    // implement ICombinedQueryCollection
    public void addChangeListener(IQueryCollectionListener inListener) {}
    /**
     * The ICombinedQueryCollection stubs report an empty collection: sizes are 0 and every
     * membership test is false.
     */
    public boolean containsDisplayName(String displayName) { return false; }
    public ISoftListItem getUserQueryItem(int index) { return null; }
    public ISoftListItem getPredefinedQueryItem(int pos) { return null; }
    public boolean isPredefinedItem(ISoftListItem item) { return false; }
    public boolean isUserQuery(ISoftListItem item) { return false; }
    public void reloadChangedQuery(ISoftListItem item) 
        throws QueryCollectionException { }
    public void removeChangeListener(IQueryCollectionListener inListener) { }
    public void removeUserItem(ISoftListItem item) 
        throws QueryCollectionException { }
    public void setQueryDAO(IQueryDAO dao) { }
    public int getSize() { return 0; };
    public int getUserDefinedQuerySize() { return 0; }
    public int getPredefinedQuerySize() { return 0; }
    public boolean isQueryItem(Object item) { return false; }
    public IQuery getQuery(Object item) throws QueryCollectionException 
    { return null; }
    public void saveQuery(IQuery query) throws QueryCollectionException {}
    public void refresh() throws QueryCollectionException {}
    public void addQueryWithoutSave(IQuery query) throws QueryCollectionException {}
    public boolean isPredefinedQuery(IQuery query) { return false; }
    public void removeUserQuery(IQuery query) throws QueryCollectionException {}

    // implement IAvailableColumnsList
    public void addListDataListener(ListDataListener listener) {}
    public void removeListDataListener(ListDataListener listener) {}
    /**
     * An empty columns list: get and getMutable return null and size returns 0.
     */
    public IDisplayField get(int index) { return null; }
    public int size() { return 0; }

    public IDisplayField getMutable(int index) { return null; }
    /**
     * This is where testSetCurrentQuery's assertions run, chosen by whichever flag is set.
     */
    public void setModel(IQuery model) {
        if (isTest1) {
            assertNotNull("SelectAndEdit.setCurrentQuery failed: query is null.",
                          model);
        }
        if (isTest2) {
            assertNull("SelectAndEdit.setCurrentQuery failed: query is not null.",
                       model);
        }
    }
    public void setRuntime(IRuntimeContext runtime) {}
    public int indexOf(IDisplayField field) { return 0; }
}
