package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import junit.framework.TestCase;

/**
 * SpecFileEntryTest class is used to test the SpecFileEntry class. 
 *  
 */
public class SpecFileEntryTest extends TestCase
{
    /**
     * testPackages - this method tests packages added to the entry.
     */
    public void testPackages( )
    {
        // The constructor arguments are the file name, CRC and size, in that order, as the getters
        // below confirm.
        SpecFileEntry entry = new SpecFileEntry( "testFile", 1, 2 );
        
        assertEquals( "testFile", entry.getFileName( ) );
        assertEquals( 1, entry.getCRC( ) );
        assertEquals( 2, entry.getSize( ) );
        
        // No package list exists until a non-null package is added. Adding null is ignored and
        // leaves it null.
        assertNull( entry.getPackages( ) );
        entry.addPackage( null );
        assertNull( entry.getPackages( ) );
        
        entry.addPackage( "one.two.three" );
        assertNotNull( entry.getPackages( ) );
        assertEquals( 1, entry.getPackages( ).size( ) );

        entry.addPackage( "three.four.five" );
        // Adding a package already present does not grow the list, so the size stays at 2.
        entry.addPackage( "one.two.three" );
        assertEquals( 2, entry.getPackages( ).size( ) );
        assertTrue( entry.getPackages( ).contains( "one.two.three" ) );
        assertTrue( entry.getPackages( ).contains( "three.four.five" ) ); 
    }
    
    /**
     * Constructor
     * @param name the name of the test.
     */
    public SpecFileEntryTest( String name ) { super( name ); }

    /**
     * setUp - Called before every test case method.
     * 
     * @throws Exception when a unknown error occurs during setup.
     */
    protected void setUp( ) throws Exception
    {
        super.setUp( );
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
}
