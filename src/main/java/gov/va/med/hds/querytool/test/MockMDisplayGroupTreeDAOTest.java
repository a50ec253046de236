/*
 * Checks that MockMDisplayGroupTreeDAO builds a tree model from its built-in rows. It asserts only
 * that getTree returns a non-null model, not the shape of the tree.
 */
package gov.va.med.hds.querytool.test;

import javax.swing.tree.TreeModel;

import junit.framework.TestCase;

public class MockMDisplayGroupTreeDAOTest extends TestCase {

	public MockMDisplayGroupTreeDAOTest(String arg0) {
		super(arg0);
	}

	public void testGetTreeModel()  {
		
		MockMDisplayGroupTreeDAO treeDAO = new MockMDisplayGroupTreeDAO();
		TreeModel model = treeDAO.getTree();
		assertNotNull( "MockMDisplayGroupTreeDAO.getTree failed: null tree returned.", model );
	}



}
