package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.textui.TestRunner;

/**
 * Tests AvailableColumnsList on a query read through the query DAO; the columns come from the
 * field definition DAO.
 */
public class AvailableColumnsListTest extends MAbstractTestCase {

  private List eventList = new ArrayList();

  public AvailableColumnsListTest(String name) {
    super(name);
  }

  public static void main(String[] args) {
    TestRunner.run(AvailableColumnsListTest.class);
  }

  /**
   * Method testSetModel.
   * @throws Exception
   */
  public void testSetModel() throws Exception {
    IQueryDAO queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
    // Query "88" is the "Everything Report" of the test data (see QueryUtilTest).
    IQuery query = queryDAO.getSync(new QueryID("88"));
    AvailableColumnsList columnList = new AvailableColumnsList(runtime);
    columnList.addListDataListener(new ListDataListener() {
      public void intervalAdded(ListDataEvent e) {      eventList.add(e); }
      public void intervalRemoved(ListDataEvent e) {    eventList.add(e); }
      public void contentsChanged(ListDataEvent e) {    eventList.add(e); }
    });

    columnList.setModel(query);
    assertTrue("AvailableColumnsList.setModel failed: no columns.", columnList.size() > 0);
    assertEquals("AvailableColumnsList listener failed:", 1, eventList.size());
    assertEquals("AvailableColumnsList listener failed:", columnList.size() - 1,
            ((ListDataEvent) eventList.get(0)).getIndex1());

    // The mutable field is a copy of the listed one.
    IDisplayField field = columnList.getMutable(0);
    assertNotSame("AvailableColumnsList.getMutable failed:", columnList.get(0), field);
    assertEquals("AvailableColumnsList.getMutable failed:", columnList.get(0).getID(), field.getID());
    assertNull("AvailableColumnsList.getMutable failed:", columnList.getMutable(columnList.size()));

    // Without a model the list is empty again.
    columnList.setModel(null);
    assertEquals("AvailableColumnsList.setModel failed:", 0, columnList.size());
    assertEquals("AvailableColumnsList listener failed:", 2, eventList.size());
  }
}
