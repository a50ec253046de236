package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.ArrayList;
import java.util.List;

import junit.textui.TestRunner;

/**
 * Integration tests for FieldDefnDAO.
 * 
 */
public class MFieldDefnDAOTest extends MAbstractTestCase {
  private IFieldDefnDAO fieldDefnDAO;
  private List list;
  private int count;
  
  /**
   * Constructor for MFieldDefnDAOTest.
   * 
   * @param name
   */
  public MFieldDefnDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MFieldDefnDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    fieldDefnDAO = (IFieldDefnDAO)daoRegistry.getDAO(
      IFieldDefnDAO.class.getName());
    // A new list for each test, filled by addField.
    list = new ArrayList();
  }
  
  //
  // helpers
  // 
  /**
   * Adds the specified field to the retrieved list and tests several
   * of its attributes.
   * @param field field to be added
   */
  public void addField(IDisplayField field) {
    // The field is kept even if an assertion below then fails.
    list.add(field);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:",
      field.getCategory().toString().length() > 0);
    // Exact width, not a minimum.
    assertEquals("MFieldDefnDAO.getFieldsRequest failed:",
      80, field.getColumnWidth());
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:",
      field.getDisplayText().length() > 0);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:",
      field.getID().toString().length() > 0);
    assertTrue("MFieldDefnDAO.getFieldsRequest failed:",
      field.getListDisplayName().length() > 0);
    // Reached only when every assertion above has passed.
    count++;
  }
  
  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving a list of field definitions
   * given the list of of query types.
   * @throws QueryDAOException
   */
  public void testGetFields() throws QueryDAOException {
    // specify list of field categories to be retrieved
    List request = new ArrayList();
    // The expected total of 20 is for these four categories together, so adding or removing one
    // changes it.
    request.add("P");
    request.add("O");
    request.add("D");
    request.add("V");
    
    // retrieve the field definitions
    List list = fieldDefnDAO.getFields(request);
    
    // test number of field definitions received
    assertEquals("MFieldDefnDAO.getFieldsRequest failed:", 20, list.size());
  }
}
