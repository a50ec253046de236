/*
 * JUnit test that loads the QueryToolTest.xml registry and fetches the clinician-list DAO factory
 * from the DAO registry plugin. It then checks that the factory hands back a non-null buffer-model
 * data provider. setUp runs before each test so the factory field is filled; main runs the class
 * through the JUnit text runner.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import junit.textui.TestRunner;

public class MockMBufferListDAOTest
extends RuntimeTestCase
{
    /**
     * Filled in setUp and used by the test method.
     */
    private IClinicianListDAOFactory factory;

    //=========================================================================
    // Constructors.
    //=========================================================================

    /**
     * Standard Constructor.
     * @param name
     */
    public MockMBufferListDAOTest(String name) {
        super(name);
    }

    //=========================================================================
    // Test Fixture.
    //=========================================================================

    /**
     * startup
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // Loads the registry configuration that the plugin and DAO lookups below read from.
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance(
                "gov.va.med.hds.cd.daoregistry");
        // The DAO is looked up by the interface's fully qualified name, so which implementation
        // comes back is decided by the registry file, not by this test.
        factory = (IClinicianListDAOFactory) daoRegistry.getDAO(
                IClinicianListDAOFactory.class.getName());
    }
    
    /** Unit test for the clinician list buffer model DAO */
    public void testGetDAO()
        throws BufferModelException
    {
        // Only checks that something non-null comes back; neither the provider's type nor any data
        // it supplies is examined.
        IDataNeededListener bmdp = factory.getBufferModelDAO();
        assertNotNull("MockMClinBufferListDAOFactory.getBufferModelDAO returned a null value.", bmdp);
    }

    //=========================================================================
    // Main entry point.
    //=========================================================================
    /**
     * Run tests in batch mode.
     */
    public static void main(String[] args) {
        TestRunner.run(MockMBufferListDAOTest.class);
    }
}
