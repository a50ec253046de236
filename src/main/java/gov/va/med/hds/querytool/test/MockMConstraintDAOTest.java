/*
 * JUnit test that loads QueryToolTest.xml and fetches the constraint DAO from the DAO registry
 * plugin by interface name. Its only test checks that the lookup returned a non-null DAO, so it
 * covers the registry wiring and the DAO's construction but never calls get. main runs it through
 * the JUnit text runner.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IConstraintDAO;

import junit.textui.TestRunner;

public class MockMConstraintDAOTest
extends RuntimeTestCase
{

    // Instance variables.
    private IConstraintDAO  constraintDAO = null;
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    public MockMConstraintDAOTest(String name)
    {
        super(name);
    }

    //------------------------------------------------------------
    // Test fixture
    //------------------------------------------------------------

    protected void setUp() throws Exception
    {
        super.setUp();
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The registry file decides which class answers to this interface name.
        constraintDAO = (IConstraintDAO) daoRegistry.getDAO(IConstraintDAO.class.getName());
    }
    
    //------------------------------------------------------------
    // Test methods
    //------------------------------------------------------------
    public void testGet() {
        // Asserts only that the DAO exists.
        assertNotNull("MockMConstraintDAO is null.", constraintDAO);
    }    
  

    //------------------------------------------------------------
    // main entry point
    //------------------------------------------------------------

    public static void main(String[] args)
    {
        TestRunner.run(MockMConstraintDAOTest.class);
    }

}
