package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateNotifier;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UnauthorizedUpdateException;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.net.URLClassLoader;

import junit.framework.TestCase;

/**
 * Drives Boot.main end to end against the test directories. The test registers itself as the abort
 * manager, update notifier and startup info factory, so aborts and fatal messages are recorded in
 * fields instead of reaching the user.
 */
public class PassthroughTest
	extends TestCase
	implements IBootConstants,
		IMUMTestConstants,
		IUpdateConstants,
		IAbortManager,
		IUpdateNotifier,
		IStartupInfoFactory {

	private File root;
	private File plugins;
	private File startup;
	
	/**
	 * The shared loader setting in force before the test, restored afterwards
	 */
	private boolean oldForce;
	private String[] args;
	private Throwable error;
	private File appFile;
	private static File serverList;
	private ClassLoader parentLoader;
	private String fatalError;
	private String fatalTitle;

	private static final String mergedXML = 
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
		"<settings>\r\n" +
		"  <testSetting1>one</testSetting1>\r\n" + 
		"  <testSetting2 setting=\"two\">22222</testSetting2>\r\n" + 
		"  <testSetting3 setting=\"three\">three</testSetting3>\r\n" +
		"</settings>"; 
	
	/**
	 * The in-progress check must run first and release its update lock in its finally block, or
	 * the full passthrough that follows would also abort.
	 */
	public void testCompletePassthrough() throws Throwable {
		internalTestUpdateInProgress();
		intenralCompletePassthroughTest();
	}
	
	/**
	 * Complete test performed using UNC references 
	 */
	public void testCompletePassthroughUNC() throws Throwable {
		// Runs only on Windows and only on the one named machine; anywhere else it passes without
		// checking anything.
		if ( WinUtils.notWindows() ) {
			return;
		}
		String pc = "DEVHOST.example"; 
		if ( ! pc.equals( WinUtils.getMachineName() ) ) {
			return;
		}
			
		// Prefix the arguments with the machine name
		StringBuffer buf = new StringBuffer( args[1] );
		// Drops everything up to and including the first colon, e.g. "C:/tmp/a.xml" becomes
		// "/tmp/a.xml" and then "\tmp\a.xml". With no colon idx is -1 and nothing is deleted.
		int idx = buf.indexOf( ":" );
		buf.delete( 0, idx+1 );
		args[1] = "\\\\DEVHOST.example\\C Drive" + buf.toString().replace( '/', '\\' );
		
		File file = new File( args[1] );
		// Skips silently when the share path cannot be reached.
		if ( file.exists() ) {
			intenralCompletePassthroughTest();
		}
	}
	
	/**
	 * Test that update in progress handled correctly
	 *
	 */
	private void internalTestUpdateInProgress() throws Throwable {
		// beginUpdate holds an update open, so Boot.main must refuse to start. The refusal reaches
		// abort() as a SilentAbortException wrapping UnauthorizedUpdateException, and the same
		// message arrives through fatalErrorMessage.
		error = null;
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		updater.beginUpdate( TestFileBuilder.getDestFile(), null, null, 0 );
		try {
			Boot.main( parentLoader, args );
			assertNotNull( error );
			assertEquals( SilentAbortException.class, error.getClass() );
			assertNotNull( error.getCause() );
			assertEquals( UnauthorizedUpdateException.class, error.getCause().getClass() );
			assertEquals( UPDATE_IN_PROGRESS_ERROR, error.getCause().getMessage() );
			assertEquals( UPDATE_IN_PROGRESS_ERROR, fatalError );
			assertEquals( "Update Aborted", fatalTitle );
		} finally {
			// Always ends the update, even when an assertion fails, so later runs are not blocked.
			updater.endUpdate( null );
		}
	}
	
	public void intenralCompletePassthroughTest() throws Throwable {
		error = null;

		// Verify initial conditions
		assertPlugin( 2 );
		assertPlugin( 4 );
		assertPlugin( 18 );
		assertPlugin( 10 );
		assertPlugin( 11 );
		assertPlugin( 15 );
		assertPlugin( 16 );
		assertPlugin( 20 );
		assertPlugin( 4 );
		assertNoPlugin( 3 );
		assertNoPlugin( 19 );
		assertNoPlugin( 6 );
		assertNoPlugin( 7 );
		assertNoPlugin( 9 );
		assertNoPlugin( 17 );
		assertNoPlugin( 12 );
		assertNoPlugin( 13 );
		assertNoPlugin( 14 );
		assertFalse( appFile.exists() );
		
		Boot.main( parentLoader, args );
		// abort() only records the error, so it is rethrown here to fail the test.
		if ( error != null ) {
			throw error;
		}
		
		// Check that the removed plugins didn't get removed
		assertPlugin( 3 );
		assertPlugin( 19 );

		// check that all of the new plugins WERE installed
		assertPlugin( 6 );
		assertPlugin( 7 );
		assertPlugin( 9 );
		assertPlugin( 17 );
		assertPlugin( 12 );
		assertPlugin( 13 );
		assertPlugin( 14 );

		assertTrue( appFile.exists() );
		
		// Read in the file and check that the output was the merged settings
		StringBuffer buf = new StringBuffer();
		// FileReader uses the platform default charset. The comparison is exact, including the
		// \r\n line endings in mergedXML.
		BufferedReader reader = new BufferedReader( new FileReader( appFile ) );
		try {
			char[] buffer = new char[1024];
			int count;
			while ( ( count = reader.read( buffer ) ) != -1 ) {
				buf.append( buffer, 0, count );
			}
		} finally {
			reader.close();
		}
		assertEquals( mergedXML, buf.toString() );

	}

	
	public PassthroughTest(String name) {
		super(name);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();

		TestFileBuilder.ensureTestDirectories( true );
		TestFileBuilder.writeDummyXMLFile();
		TestFileBuilder.copyStartupAsLauncher( 4 );

		// Ensure the existence of a file must we create by starting the
		// correct application
		appFile = new File( TestFileBuilder.getDestFile().getPath() + File.separator + "application.was.run.flag" );
		// A leftover flag from an earlier run would break the assertFalse check before Boot.main.
		if ( appFile.exists() ) {
			appFile.delete();
		}
		
		// Reset the abort etc
		error = null;
		// Boot keeps this setup in static state, so everything assigned here must be undone in
		// tearDown or it leaks into other tests.
		Boot.setDoSplashScreen( false );
		
		// Assign the abort manager and startup info factory
		Boot.assignAbortManager( this );
		Boot.assignStartupInfoFactory( this );

		// Ensure we start the correct startup class
		Boot.assignStartupClass( "mumtest.mum.AnotherTestStartup" );
		
		// Ensure the loader will be used
		oldForce = ClassLoaderManager.getForcedSharedLoader();
		ClassLoaderManager.setForceSharedLoader( false );
		
		// Ensure no server listing file
		if ( ( serverList != null ) && serverList.exists() ) {
			serverList.delete();
		}
		ChecksumCalculator.setJarTestMode( true );
		
		// An empty loader that delegates to the test class loader and acts as Boot's parent.
		parentLoader = new URLClassLoader( new URL[0], 
			getClass().getClassLoader() );
		
		// Setup the update notifier
		UpdateManagerFactory.assignUpdateNotifier( this );
		fatalError = null;
		fatalTitle = null;

		root = TestFileBuilder.getDestFile();
		plugins = new File( root, "plugins" );
		startup = new File( plugins, "VendorNoteEditor_0.0.1" ); 
		
		args = new String[2];
		// The application writes appFile, which proves it was started. args[1] is rewritten by the
		// UNC test.
		args[0] = "-testfile="+appFile.getPath();
		args[1] = TestFileBuilder.dummyXMLFileName();

		// Copy the settings file into the correct location
		String settingsFileName = TestFileBuilder.dummyXMLFileName();
		// "dummy.xml" becomes "dummy.settings". A name with no dot makes lastIndexOf return -1,
		// and substring then throws.
		int dotIndex = settingsFileName.lastIndexOf( '.' );
		settingsFileName = settingsFileName.substring( 0, dotIndex ) + ".settings";
		File settings = new File( settingsFileName );
		URL url = getClass().getClassLoader().getResource( "gov/va/med/hds/cd/mum/update/testdata/configurations/settings.xml" );
		FileUtilities.copy( url, settings );
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		
		TestFileBuilder.eraseTestDirectories( true );
		ChecksumCalculator.setJarTestMode( false );
		UpdateManagerFactory.assignUpdateNotifier( null );
		Boot.setDoSplashScreen( true );
		Boot.assignAbortManager( null );
		Boot.assignStartupInfoFactory( null );
		Boot.assignStartupClass( null );
		ClassLoaderManager.setForceSharedLoader( oldForce );
	}

	/**
	 * Record the error that caused the abort
	 */
	public void abort( Throwable e, boolean warnUser ) {
		// Records the error only; the caller decides whether the test fails.
		error = e;
	}
	
	/**
	 * Make sure a plugin was installed 
	 * 
	 * @param index the plugin to check for 
	 */
	private void assertPlugin( int index ) {
		assertTrue( getPluginFile( index ).exists() );
	}
	
	/**
	 * Make sure a plugin was NOT installed 
	 * 
	 * @param index the plugin to check for
	 */
	private void assertNoPlugin( int index ) {
		assertFalse( getPluginFile( index ).exists() );
	}
	
	/**
	 * Get the plugin file  
	 * 
	 * @param index the plugin to check for  
	 */
	private File getPluginFile( int index ) {
		// index selects a row of MOCKJAR_DATA and must be within its bounds. Column 0 names the
		// plugin directory.
		return new File( TestFileBuilder.getDestFile().getPath() + File.separator +
			"plugins" + File.separator + MOCKJAR_DATA[index][0] + File.separator +
			"manifest.xml" );
	}
	
	/**
	 * Set the message and title for the fatal error 
	 */
	public void fatalErrorMessage( String message, String title ) {
		fatalError = message;
		fatalTitle = title;
	}

	/**
	 * Set the message and a common title for the fatal error 
	 */
	public void fatalErrorMessage( String message ) {
		// Uses the title that internalTestUpdateInProgress asserts.
		fatalErrorMessage( message, "Update Aborted" );
	}

	/**
	 * Ignores Boot's own directory lookup and points it at the directories fixed in setUp.
	 */
	public IStartupInfo createStartupInfo( String[] args ) {
		TestStartupInfo info = new TestStartupInfo( args );
		info.setRootDirectory( root );
		info.setPluginsDirectory( plugins );
		info.setStartupDirectory( startup );
		return info;
	}
}
