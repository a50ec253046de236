/*
 * Checks how a plugin locator from PluginClassFactory reacts to bad input: a null directory or a
 * null result map must raise NullPointerException, and a directory that does not exist must raise
 * FileNotFoundException. Each call sits in its own try block, so a wrong outcome fails the test
 * with its own message.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.update.IPluginLocator;
import gov.va.med.hds.cd.mum.update.InvalidPluginDirectoryException;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.File;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

public class PluginLocatorTest extends TestCase {

	public void testErrors()
		throws InvalidPluginDirectoryException
	{
		IPluginLocator locator = PluginClassFactory.newPluginLocator( false );
		// A made-up relative path, so only the last call gets past the null checks to the
		// missing-directory check.
		File file = new File( "fkdlfd/saf/dsaf/dsaf/dsa/fsda/few421/4fds/a41" );
		ListMap list = new ListMap();
		
		try {
			locator.locatePlugins( null, null );
			fail( "Should have thrown an NullPointerException" );
		} catch ( NullPointerException e ) {
			// Success
		} catch ( FileNotFoundException e ) {
			fail( e.getMessage() );
		}
		
		try {
			locator.locatePlugins( null, list );
			fail( "Should have thrown an NullPointerException" );
		} catch ( NullPointerException e ) {
			// Success
		} catch ( FileNotFoundException e ) {
			fail( e.getMessage() );
		}
		
		try {
			// Even with a missing directory, a null map must give NullPointerException, so the
			// null check has to come before any file check.
			locator.locatePlugins( file, null );
			fail( "Should have thrown an NullPointerException" );
		} catch ( NullPointerException e ) {
			// Success
		} catch ( FileNotFoundException e ) {
			fail( e.getMessage() );
		}
		
		try {
			locator.locatePlugins( file, list );
			fail( "Should have thrown a FileNotFoundException" );
		} catch ( FileNotFoundException e ) {
			// Success
		}
	}
	
	public PluginLocatorTest( String name ) {
		super( name );
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

}
