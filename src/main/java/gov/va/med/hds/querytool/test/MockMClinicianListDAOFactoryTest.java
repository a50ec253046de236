/*
 * JUnit test that checks that the clinician-list factory found in the DAO registry returns a
 * non-null listener from getBufferModelDAO. setUp parses QueryToolTest.xml, gets the DAO registry
 * plugin and looks up the factory by interface name. The test then calls the factory once. main
 * runs it through the JUnit text runner.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import junit.textui.TestRunner;

public class MockMClinicianListDAOFactoryTest extends RuntimeTestCase
{
    /**
     * Filled by setUp before each test runs.
     */
    private IClinicianListDAOFactory clinicianListDAOFactory;

    public MockMClinicianListDAOFactoryTest ( String name )
    {
        super ( name );
    }

    //=========================================================================
    // Main entry point.
    //=========================================================================

    public static void main ( String[] args )
    {
        TestRunner.run ( MockMClinicianListDAOFactoryTest.class );
    }

    protected void setUp () throws Exception
    {
        super.setUp ();
        parseRegistryResource ( "QueryToolTest.xml" );
        IDaoRegistry daoRegistry =
                ( IDaoRegistry ) getRuntime ().getPluginInstance (
                        "gov.va.med.hds.cd.daoregistry" );
        // The registry file decides which implementation this interface name resolves to.
        clinicianListDAOFactory =
                ( IClinicianListDAOFactory ) daoRegistry.getDAO (
                        IClinicianListDAOFactory.class.getName () );
    }

    /**
     * unit test for MockMClinicianListDAOFactory
     */
    public void testGetBufferModelDAO () throws BufferModelException
    {
        IDataNeededListener listener =
                clinicianListDAOFactory.getBufferModelDAO ();
        // Only non-null is asserted; the listener's class is not checked.
        assertNotNull (
                "MockMClinicianListDAOFactory.getBufferModelDAO failed: null item returned.",
                listener );
    }

}
