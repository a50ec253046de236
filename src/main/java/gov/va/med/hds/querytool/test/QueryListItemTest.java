/*
 * Tests how a QueryListItem reports its display name and ID before, during and after it holds a
 * Query. setUp gives each test a fresh empty item backed by a HardReferenceManager. The tests then
 * show that an attached query's name and ID take the place of the item's own, and that these
 * values remain after the query is detached with setItem(null). Equality and ordering are checked
 * against items built with the three-argument constructor.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.HardReferenceManager;
import gov.va.med.hds.querytool.IHardReferenceManager;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListItem;

import junit.framework.TestCase;

public class QueryListItemTest extends TestCase {
    
    /**
     * Recreated in setUp before every test, so an assignment in one test, such as
     * testConstructorFull, never leaks into another.
     */
    private ISoftListItem item;
    /**
     * Shared by the items the tests construct directly; the setUp item gets its own manager.
     */
    private IHardReferenceManager refManager = new HardReferenceManager();
    /**
     * Constructor for QueryListItemTest.
     */
    public QueryListItemTest(String arg0) {
        super(arg0);
    }

    public static void main(String[] args) {
    }

    public void testGetItem() {
        IQuery q = new Query(new QueryID("88"), null);
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        // A new item holds no query until setItem is called.
        assertNull("QueryListItem.getItem failed: item not null.", item.getItem());
        item.setItem(q);
        assertNotNull("QueryListItem.getItem failed: null item returned.", 
                item.getItem());
    }

    public void testGetDisplayName() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("fred");
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        assertEquals("QueryListItem.getDisplayName failed:", "one-two", item.getDisplayName());
        item.setItem(q);
        assertEquals("QueryListItem.getDisplayName failed:", "fred", item.getDisplayName());
        item.setItem(null);
        // After detaching, the name last taken from the query remains instead of reverting to
        // "one-two".
        assertEquals("QueryListItem.getDisplayName failed:", "fred", item.getDisplayName());
    }

    public void testGetID() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("fred");
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        assertEquals("QueryListItem.getID failed:", "whoa", item.getID().toString());
        item.setItem(q);
        assertEquals("QueryListItem.getID failed:", "88", item.getID().toString());
        q.setQueryID(new QueryID("john"));
        // The item reads the ID from the attached query each time, so a later change to the
        // query's ID shows up through the item.
        assertEquals("QueryListItem.getID failed:", "john", item.getID().toString());
        item.setItem(null);
        // The detached item keeps the last ID it saw, "john", not its original "whoa".
        assertEquals("QueryListItem.getID failed:", "john", item.getID().toString());
    }

    public void testToString() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("fred");
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        assertEquals("QueryListItem.toString failed:", "one-two", item.toString());
        item.setItem(q);
        assertEquals("QueryListItem.toString failed:", "fred", item.toString());
        item.setItem(null);
        assertEquals("QueryListItem.toString failed:", "fred", item.toString());
    }

    public void testEqualsObject() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("frEd");
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        item.setItem(q);
        item.setDisplayName("waa");
        ISoftListItem item2 = new QueryListItem(new QueryID("88"), "fred", refManager);
        // Expected equal even though the display names differ ("waa" or "frEd" against "fred"), so
        // the expected equality cannot rest on display names; both carry ID "88".
        assertTrue("QueryListItem.equals failed: items not equal.", item.equals(item2));
    }

    public void testCompareTo() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("a1");
        item.setDisplayName("one-two");
        item.setID(new QueryID("whoa"));
        item.setItem(q);
        ISoftListItem item2 = new QueryListItem(new QueryID("87"), "A2", refManager);
        ISoftListItem item3 = new QueryListItem(new QueryID("89"), "adam", refManager);
        
        // Lowercase "a1" is expected before "A2", which fits a name comparison that ignores case.
        // ID order would not give this result, since "88" follows "87".
        assertTrue("QueryListItem.compareTo failed: item & item2 compare wrong.", item.compareTo(item2) < 0);
        assertTrue("QueryListItem.compareTo failed: item & item3 compare wrong.", item.compareTo(item3) < 0);
        assertTrue("QueryListItem.compareTo failed: item2 & item3 compare wrong.", item2.compareTo(item3) < 0);
        assertTrue("QueryListItem.compareTo failed: item3 & item2 compare wrong.", item3.compareTo(item2) > 0);
    }

    public void testConstructorFull() {
        IQuery q = new Query(new QueryID("88"), null);
        q.setDisplayName("fred");
        // The query passed in takes precedence over the ID "44" and name "jane" given alongside
        // it.
        item = new QueryListItem(new QueryID("44"), q, "jane", refManager);
        assertEquals("QueryListItem constructor failed:", "fred", item.getDisplayName());
        assertEquals("QueryListItem constructor failed:", "88", item.getID().toString());
        assertNotNull("QueryListItem constructor failed: item is null.", item.getItem());
        item.setItem(null);
        assertEquals("QueryListItem constructor failed:", "fred", item.getDisplayName());
        assertEquals("QueryListItem constructor failed:", "88", item.getID().toString());
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        
        item = new QueryListItem();
        // Installs a reference manager on the default-constructed item before any test calls
        // setItem on it.
        item.setReferenceManager(new HardReferenceManager());
        
        
    }

}
