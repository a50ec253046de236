package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UpdateException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

/**
 * PluginUpdaterTest - class is used to test the IPluginUpdater interface.
 * 
 */
public class PluginUpdaterTest
    extends TestCase
    implements IUpdateConstants
{
    /**
     * Test the error conditions the object catches.
     * 
     * @throws MalformedURLException if the URL used in the test is not correct.
     */
    
    public void testErrorConditions( ) throws MalformedURLException, 
                                             UpdateException, 
                                             UpdateAuthorizationFailureException
    {
        // These locations are not expected to exist. Every call in this test is expected to fail
        // before using them.
        URL pluginDir = new URL( "file:/fdsafdsaff/dsa/fds/afdsa/f/wer214" );
        File rootDir = new File( "/fdsa/fdsa/fd/saf/safweqr345rf/w" );
        IPluginSpec plugin = new MockPluginSpec();
 
        // Each of the seven combinations with at least one null argument must throw
        // NullPointerException.
        assertError( null, null, null );
        assertError( null, null, plugin );
        assertError( null, rootDir, null );
        assertError( null, rootDir, plugin );
        assertError( pluginDir, null, null );
        assertError( pluginDir, null, plugin );
        assertError( pluginDir, rootDir, null );
        
        // With all three arguments non-null, the failure comes instead from beginUpdate not having
        // been called on this fresh updater.
        try
        {
            updater.update( pluginDir, rootDir, plugin );
            fail( "Should have thrown an UpdateException" );
        }
        catch( UpdateException e )
        {
            // The exact message is asserted, so rewording it in the updater breaks this test.
            assertEquals( "beginUpdate must be called before updates are allowed", e.getMessage( ) );
        }
        
    }


    /** The plug-in updater to test */
    private IPluginUpdater updater;

    /**
     * Constructor.
     * 
     * @param name the name of the test.
     */
    public PluginUpdaterTest( String name )
    {
        super( name );
    }

    /**
     * setUp - Called before every test case method.
     * 
     * @throws Exception when a unknown error occurs during setup.
     */
    protected void setUp( ) throws Exception
    {
        super.setUp( );
        // A new updater is made before each test so no earlier beginUpdate state carries over.
        updater = PluginClassFactory.newPluginUpdater( );
    }

    /**
     * tearDown - Called after every test case method.
     * 
     * @throws Exception when a unknown error occurs during teardown.
     */
    protected void tearDown( ) throws Exception
    {
        super.tearDown( );
    }
    
    /**
     * Wrapper for the update call to assert the error  
     * 
     * @param pluginDir a File object representing the directory where 
     *                  the update archive is expanded.
     * @param rootDir   a File object representing the root directory 
     *                  where application is installed.
     * @param plugin    the plug-in specification updating.
     * 
     * @throws UpdateException when an error occurs designated UpdateException.
     * @throws UpdateAuthorizationFailureException if permission to update is denied.
     */
    private void assertError( URL pluginDir, File rootDir, IPluginSpec plugin ) throws UpdateException, UpdateAuthorizationFailureException
    {
        // Only NullPointerException is caught. An UpdateException or any other exception escapes
        // and errors the test instead of passing.
        try
        {
            updater.update( pluginDir, rootDir, plugin );
            // Reaching this line means the null argument was accepted.
            fail("Should have thrown an NullPointerException");
        }
        catch( NullPointerException e )
        {
            // This is okay since we are testing the null condition.  
        }
    }
    

}
