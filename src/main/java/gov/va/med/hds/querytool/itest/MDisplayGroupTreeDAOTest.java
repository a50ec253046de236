package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.tree.TreeModel;

import junit.textui.TestRunner;

/**
 * Integraton tests for DisplayGroupTreeDAO.
 * 
 */
public class MDisplayGroupTreeDAOTest extends MAbstractTestCase {
	/**
	 * Looked up by interface name from the inherited daoRegistry.
	 */
	private IDisplayGroupTreeDAO displayGroupTreeDAO;

	/**
	 * Constructor for MDisplayGroupTreeDAOTest.
	 * 
	 * @param name
	 */
	public MDisplayGroupTreeDAOTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(MDisplayGroupTreeDAOTest.class);
	}

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// Must run first, because it prepares daoRegistry, which the lookup below reads.
		super.setUp();
		// The cast throws ClassCastException if the registry returns an object of another type.
		displayGroupTreeDAO = (IDisplayGroupTreeDAO) daoRegistry
				.getDAO(IDisplayGroupTreeDAO.class.getName());
	}

	// ---------------------------------------------//
	// test methods //
	// ---------------------------------------------//
	/**
	 * Tests the data access method for retrieving the tree of available display
	 * groups.
	 * 
	 * @throws QueryDAOException
	 */
	public void testGetTree() throws QueryDAOException {
		// retrieve the tree
		TreeModel tree = displayGroupTreeDAO.getTree();

		// test tree for non-null
		assertNotNull("MDisplayGroupTreeDAO.getTree failed: "
				+ "null tree returned.", tree);

		// test tree root for non-null
		assertNotNull("MDisplayGroupTreeDAO.getTree failed: "
				+ "null root returned.", tree.getRoot());

	}
}
