/*
 * Builds a CombinedQueryCollection with no DAOs and records its change events through a listener.
 * The test adds one user query without saving, then checks the event id, both list sizes, the
 * display-name lookup and the item-to-query mapping. Adding the same query a second time must
 * throw and leave the size unchanged.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.CombinedQueryCollection;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryCollectionEvent;
import gov.va.med.hds.querytool.IQueryCollectionListener;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryID;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Tests CombinedQueryCollection on its own lists (no query list DAOs are needed).
 */
public class CombinedQueryCollectionTest extends TestCase {

  /**
   * Id of the latest collection event, written by the listener. It stays 0 until an event arrives.
   */
  private int lastEventID;

  public CombinedQueryCollectionTest(String name) {
    super(name);
  }

  public static void main(String[] args) {
    TestRunner.run(CombinedQueryCollectionTest.class);
  }

  /**
   * Method testAddQueryWithoutSave.
   * @throws QueryCollectionException
   */
  public void testAddQueryWithoutSave() throws QueryCollectionException {
    ICombinedQueryCollection collection = new CombinedQueryCollection();
    collection.addChangeListener(new IQueryCollectionListener() {
      public void collectionChanged(IQueryCollectionEvent event) {
        lastEventID = event.getEventID();
      }
    });
    IQuery query = new Query(new QueryID("34"), null);
    query.setDisplayName("My Report");
    // Sets the display name before the add, so that containsDisplayName can match it. It matches
    // here when given in upper case.
    collection.addQueryWithoutSave(query);
    // A user query goes to the user list, and its insert is passed on as collection event 1.
    assertEquals("CombinedQueryCollection.addQueryWithoutSave failed:", 1, lastEventID);
    assertEquals("CombinedQueryCollection.addQueryWithoutSave failed:", 1, collection.getUserDefinedQuerySize());
    assertEquals("CombinedQueryCollection.addQueryWithoutSave failed:", 0, collection.getPredefinedQuerySize());
    assertTrue("CombinedQueryCollection.containsDisplayName failed:", collection.containsDisplayName("MY REPORT"));
    // getQuery maps the user list item at index 0 back to the very same instance.
    assertSame("CombinedQueryCollection.getQuery failed:", query,
            collection.getQuery(collection.getUserQueryItem(0)));
    try {
      collection.addQueryWithoutSave(query);
      fail("CombinedQueryCollection.addQueryWithoutSave failed: the same query was added twice.");
    } catch (QueryCollectionException e) {
      // A size of 1 shows the failed add left the collection unchanged.
      assertEquals(1, collection.getSize());
    }
  }
}
