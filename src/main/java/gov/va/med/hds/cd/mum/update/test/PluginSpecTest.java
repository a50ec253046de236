package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.loader.test.TestLinkedPluginLoader;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

/**
 * Class is used to test the PluginSpec class.
 * 
 */
public class PluginSpecTest
    extends TestCase
    implements IUpdateConstants, IPluginConstants, IBootConstants, IMUMConstants
{
    /**
     * Test the getName method.
     * 
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException   when XML parser can not be retrieved.
     * @throws FactoryConfigurationError      when XML parser can not be retrieved.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     */
    public void testName( ) throws IOException, ParserConfigurationException, FactoryConfigurationError, 
                TreeDataException, InvalidConfigurationException
    {
        // These tests expect config1.xml to hold exactly three plugin entries in this order. Each
        // nextPlugin call moves to the next one, so the calls must stay in sequence.
        loadGoodConfig( );

        nextPlugin( );
        // The first plugin's name keeps its spaces exactly as configured.
        assertEquals( "One Two Three Four Five", plugin.getName( ) );

        nextPlugin( );
        // The second plugin has no name entry, and getName returns null for it rather than an
        // empty string.
        assertNull( plugin.getName( ) );

        nextPlugin( );
        assertEquals( "Testing", plugin.getName( ) );

        nextPlugin( );
        // A fourth call finds no further plugin child and sets plugin to null, which confirms the
        // config holds only three.
        assertNull( plugin );
    }

    /**
     * Test the getDirectory method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testDirectory( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        // The directory is the id and the version joined by "_". For example,
        // "one.two.three.four.five" and "1.0.0" give "one.two.three.four.five_1.0.0".
        assertEquals( "one.two.three.four.five_1.0.0", plugin.getDirectory( ) );

        nextPlugin( );
        // The version part may carry a non-numeric fourth segment, here "whatever".
        assertEquals( "one.two.three.four.five.six_0.0.0.whatever", plugin.getDirectory( ) );

        nextPlugin( );
        assertEquals( "this.is.a.test_1.2.3.4", plugin.getDirectory( ) );

        nextPlugin( );
        assertNull( plugin );
    }

    /**
     * Test the getSourceDirectory method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testSourceDirectory( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        assertEquals( "testing", plugin.getSourceDirectory( ) );

        nextPlugin( );
        // For the second plugin the source directory equals its directory string. The other two
        // plugins give unrelated values.
        assertEquals( "one.two.three.four.five.six_0.0.0.whatever", plugin.getSourceDirectory( ) );

        nextPlugin( );
        assertEquals( "This Is A Test", plugin.getSourceDirectory( ) );

    }

    /**
     * Test the getID method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testID( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        assertEquals( "one.two.three.four.five", plugin.getID( ) );

        nextPlugin( );
        assertEquals( "one.two.three.four.five.six", plugin.getID( ) );

        nextPlugin( );
        assertEquals( "this.is.a.test", plugin.getID( ) );
    }
    
    /**
     * Test the getVersion method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testVersion( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        assertEquals( "1.0.0", plugin.getVersion( ).toString( ) );

        nextPlugin( );
        // The version string round-trips through toString, including the text qualifier segment.
        assertEquals( "0.0.0.whatever", plugin.getVersion( ).toString( ) );

        nextPlugin( );
        assertEquals( "1.2.3.4", plugin.getVersion( ).toString( ) );
    }

    /**
     * Test the getModule method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testModule( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        assertEquals( "one.two.three", plugin.getModule( ) );

        nextPlugin( );
        // The module need not share a prefix with the plugin id.
        assertEquals( "some.other.module", plugin.getModule( ) );

        nextPlugin( );
        assertEquals( "this.is.a.test", plugin.getModule( ) );
        
    }

    /**
     * Test the getApplicationClassName method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testApplicationClass( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        // The first two plugins have no application entry, so getApplicationClassName returns
        // null.
        assertNull( plugin.getApplicationClassName( ) );

        nextPlugin( );
        assertNull( plugin.getApplicationClassName( ) );

        nextPlugin( );
        assertEquals( "some.pacakge.Application", plugin.getApplicationClassName( ) );
        
    }
    
    /**
     * Test the publishAllClasses method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testPublishAllClasses( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        assertFalse( plugin.publishAllClasses( ) );

        nextPlugin( );
        // Only the second plugin publishes all classes. See testPublished, where the same plugin
        // still reports an empty published list.
        assertTrue( plugin.publishAllClasses( ) );

        nextPlugin( );
        assertFalse( plugin.publishAllClasses( ) );
        
    }
    
    /**
     * Test the getPublished method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testPublished( ) throws InvalidConfigurationException, TreeDataException, 
            IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        // Only membership is checked, so the order of published class names does not matter.
        assertEquals( 2, plugin.getPublished( ).size( ) );
        assertTrue( plugin.getPublished( ).contains( "this.is.a.test.SomeClass" ) );
        assertTrue( plugin.getPublished( ).contains( "this.is.a.test.SomeOtherClass" ) );

        nextPlugin( );
        // Publishing all classes leaves getPublished empty rather than holding a "*" entry.
        assertEquals( 0, plugin.getPublished( ).size( ) );

        nextPlugin( );
        assertEquals( 0, plugin.getPublished( ).size( ) );
    }


    /**
     * Test the various file name access methods.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testFileEntries( ) throws InvalidConfigurationException, TreeDataException,
        IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );
        
        nextPlugin( );
        assertEquals( 2, plugin.getFileCount( ) );
        // assertFile matches an entry by both CRC and file name. A null package array means the
        // entry must have no package list at all.
        assertFile( 1232101, "manifest.xml", null );
        assertFile( 1232102, "one.jar", new String[]
            {"pkg.one.two.three","pkg.one.two.three.four","pkg.one.two.four","pkg.whatever"} );

        nextPlugin( );
        assertEquals( 4, plugin.getFileCount( ) );
        assertFile( 1232103, "manifest.xml", null );
        assertFile( 1232104, "one.jar", new String[]
                {"pkg.one.two.three","pkg.this.is.a.test"} );
        assertFile( 1232105, "two.jar", null );
        // An empty string counts as a package entry, so this file's package list has size 2.
        assertFile( 1232106, "three.jar", new String[]
                {"testing.default.package",""} );

        nextPlugin( );
        assertEquals( 1, plugin.getFileCount( ) );
        assertFile( 1232107, "manifest.xml", null );
    }

    /**
     * Test the requiredPlugins method.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testRequiredPlugins( ) throws IOException, ParserConfigurationException, 
                    FactoryConfigurationError, TreeDataException, InvalidConfigurationException
    {
        loadGoodConfig( );

        nextPlugin( );
        assertEquals( 2, plugin.requiredPlugins( ).size( ) );
        // requiredPlugins is keyed by "id_version" strings, the same form as getDirectory.
        assertTrue( plugin.requiredPlugins( ).containsKey( "some.other.plugin_7.34.16.whatever" ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "third.party.plugin_1.0.0" ) );

        nextPlugin( );
        assertEquals( 0, plugin.requiredPlugins( ).size( ) );

        nextPlugin( );
        assertEquals( 5, plugin.requiredPlugins( ).size( ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "ug1_1.0.0" ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "ug2_2.0.0" ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "ug3_3.0.0" ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "ug4_4.0.0" ) );
        assertTrue( plugin.requiredPlugins( ).containsKey( "ug5_5.0.0" ) );
    }

    /**
     * Test the getFiles and getURLs methods.
     * 
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testGetFilesAndURLs( ) throws InvalidConfigurationException, TreeDataException,
        IOException, ParserConfigurationException, FactoryConfigurationError
    {
        // Expected paths are the root, then "plugins", then the plugin directory, then the file
        // name. For example, /dir/subdir + plugins + one.two.three.four.five_1.0.0 + one.jar.
        File root = new File( "/dir/subdir" );
        loadGoodConfig( );
        
        nextPlugin( );
        File[] files = plugin.getFiles( root );
        // getURLs must return the same count and order as getFiles, because the two are compared
        // by index.
        assertFilesMatchURLs( files, plugin.getURLs( root ) );
        assertEquals( 2, files.length );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five_1.0.0/manifest.xml" );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five_1.0.0/one.jar" );

        nextPlugin( );
        files = plugin.getFiles( root );
        assertFilesMatchURLs( files, plugin.getURLs( root ) );
        assertEquals( 4, files.length );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/manifest.xml" );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/one.jar" );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/two.jar" );
        assertHasFile( files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/three.jar" );


        nextPlugin( );
        files = plugin.getFiles( root );
        assertFilesMatchURLs( files, plugin.getURLs( root ) );
        assertEquals( 1, files.length );
        assertHasFile( files, "/dir/subdir/plugins/this.is.a.test_1.2.3.4/manifest.xml" );
    }

    /**
     * Test the setClassLoader method.
     *
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     */
    public void testSetClassLoader( ) throws InvalidConfigurationException, TreeDataException,
        IOException, ParserConfigurationException, FactoryConfigurationError
    {
        loadGoodConfig( );

        nextPlugin( );
        try
        {
            // The system class loader is rejected, and the exact exception message is asserted.
            plugin.setClassLoader( ClassLoader.getSystemClassLoader( ) );
            fail( "Should have thrown IllegalArgumentException" );
        }
        catch( IllegalArgumentException e )
        {
            assertEquals( "Plugin Class Loader must be a descendant of the java.lang.ClassLoader Class",
                           e.getMessage( ) );
        }

        // Both test loader types are accepted. Setting a loader a second time on the same spec is
        // also allowed.
        plugin.setClassLoader( new TestLinkedPluginLoader( null ) );
        plugin.setClassLoader( new TestSharedClassLoader( null ) );
    }

    /**
     * Test the loadManifest and getManifestXML methods.
     *
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     * @throws InvalidPluginException  if manifest does not have proper root node
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws IOException        if manifest can not be found
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     * @throws TreeDataException  if manifest contains invalid structure.
   */
    public void testLoadManifests( ) throws InvalidConfigurationException, InvalidPluginException,
        IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
    {
        loadGoodConfig( );

        nextPlugin( );
        // Before any manifest is loaded, both the plugin ID and the manifest XML are null.
        assertNull( plugin.getPluginID( ) );
        assertNull( plugin.getManifestXML( ) );

        plugin.loadManifest( utils.getManifestURL( "manifest1.xml" ) );
        ITreeData xml = plugin.getManifestXML( );
        assertNotNull( xml );
        // The manifest root's "id" attribute must equal the spec's ID. The plugin ID then formats
        // as "id vversion".
        assertEquals( plugin.getID( ), xml.getAttribute( xml.getRootID( ), "id" ) );
        assertEquals( "one.two.three.four.five v1.0.0", plugin.getPluginID( ).toString( ) );
        assertEquals( "one", xml.getAttribute( xml.getRootID( ), "testing" ) );

        try
        {
            // NoPlugin.xml lacks the expected root node, so loading it throws
            // InvalidPluginException.
            plugin.loadManifest( utils.getManifestURL( "NoPlugin.xml" ) );
            fail( "Should have thrown InvalidPluginException" );
        }
        catch( InvalidPluginException e )
        {
            utils.assertManifestError( e, "Invalid manifest file" );
        }

        // After the failed load the same spec still accepts manifests. Each successful load
        // replaces the previous manifest XML.
        plugin.loadManifest( utils.getManifestURL( "manifest2.xml" ) );
        xml = plugin.getManifestXML( );
        assertEquals( "two", xml.getAttribute( xml.getRootID( ), "testing" ) );

        plugin.loadManifest( utils.getManifestURL( "manifest3.xml" ) );
        xml = plugin.getManifestXML( );
        assertEquals( "three", xml.getAttribute( xml.getRootID( ), "testing" ) );
    }


    /**
     * Test the error conditions that are caught.
     * 
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     */
    public void testErrorConditions( ) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException
    {
        try
        {
            // A null node with index -1 is rejected at once with a fixed message.
            plugin = PluginClassFactory.newPluginSpec( null, -1 );
            fail( "Should have thrown an InvalidConfigurationException" );
        }
        catch( InvalidConfigurationException e ) 
        {
            assertEquals( "Plugin node was null", e.getMessage( ) );
        }

        // From here on, plugin specs are taken by child position in badConfig.xml through
        // getPlugin, not by nextPlugin.
        loadBadConfig( );
        assertError( "Plugin directory information not found in configuration", noDirectory );
        // A missing name part, a missing version part and badVersion1 all fail the "name_version"
        // format check. For these, no cause class is asserted.
        assertError( "Plugin directory is not in the format \"name_version\"", missingDirectory );
        assertError( "Plugin directory is not in the format \"name_version\"", missingVersion );
        assertError( "Plugin directory is not in the format \"name_version\"", badVersion1 );
        // These cases must fail with a VersionFormatException as the cause, not just with the
        // message.
        assertError( "Plugin directory version is invalid", VersionFormatException.class, badVersion2 );
        assertError( "Plugin directory version is invalid", VersionFormatException.class, badVersion3 );
        assertError( "Plugin directory version is invalid", VersionFormatException.class, badVersion4 );
        assertError( "Plugin module entry can not be blank", badModule );
        assertError( "No more than one application entry is allowed", badApp1 );
        assertError( "application entry has a blank or missing class value", emptyAppClass );
        assertError( "application entry has a blank or missing class value", missingAppClass );
        // A "*" publish entry must be the only publish entry.
        assertError( "No other publish entries allowed with \"*\" published entry", badPublish1 );
        assertError( "No configuration wild card publish classes allowed other than \"*\" published entry", badPublish2 );
        assertError( "No configuration wild card publish classes allowed other than \"*\" published entry", badPublish3 );
        assertError( "No configuration wild card publish classes allowed other than \"*\" published entry", badPublish4 );
        // The same published class listed twice is rejected instead of being merged.
        assertError( "The same class is entered twice in the configuration", badPublish5 );
        assertError( "publish entry has a blank or missing class value", badPublish6 );
        assertError( "publish entry has a blank or missing class value", badPublish7 );
        // A plugin with no file entries fails the same manifest.xml check as one whose files lack
        // manifest.xml.
        assertError( "No manifest.xml file found in plugin", noFiles );
        assertError( "No manifest.xml file found in plugin", noManifest );
        assertError( "File entry does not have a valid file name or crc", noFileCRC );
        assertError( "File entry does not have a valid file name or crc", emptyFileCRC );
        assertError( "File entry does not have a valid file name or crc", noFilename );
        assertError( "File entry does not have a valid file name or crc", emptyFilename );
        // A CRC that does not parse surfaces as a NumberFormatException cause under the common
        // file entry message.
        assertError( "File entry does not have a valid file name or crc", NumberFormatException.class, badCRC1 );
        assertError( "File entry does not have a valid file name or crc", NumberFormatException.class, badCRC2 );
        assertError( "File entry does not have a valid file name or crc", NumberFormatException.class, badCRC3 );
    }

    /**
     * Constructor.
     * 
     * @param name the name of the test.
     */
    public PluginSpecTest( String name )
    {
        super( name );
    }

    /**
     * Override to set up the test cases.
     * 
     * @throws Exception when a unknown error occurs during setup.
     */
    protected void setUp( ) throws Exception
    {
        super.setUp( );
        // A new TestUtils is made for each test, so config and manifest lookups start from this
        // test instance.
        utils = new TestUtils( this );
    }

    /**
     * Override to tear down the test cases.
     * 
     * @throws Exception when a unknown error occurs during teardown.
     */
    protected void tearDown( ) throws Exception
    {
        super.tearDown( );
    }

    /**
     * Load the bad configuration file.
     * 
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     */
    private void loadBadConfig( ) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException
    {
        loadConfig( "badConfig.xml" );
    }
    
    
    /**
     * Load the test configuration file.
     *
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     */
    private void loadGoodConfig( ) throws IOException, ParserConfigurationException,
        FactoryConfigurationError, TreeDataException
    {
        loadConfig( "config1.xml" );
    }
    
    /**
     * Load a configuration document into the tests.
     *
     * @param configFileName  the name of the configuration document.
     *
     * @throws IOException        if the configuration file can not be found.
     * @throws ParserConfigurationException when the XML configuration file is not valid.
     * @throws FactoryConfigurationError    when no XML configuration file reader can be found.
     * @throws TreeDataException  if add data is assigned to a non-existent element.
     */
    private void loadConfig( String configFileName ) throws IOException, ParserConfigurationException,
        FactoryConfigurationError, TreeDataException
    {
        // Loading a config replaces the document used by nextPlugin and getPlugin.
        xml = utils.getConfigDocument( configFileName );
        xmlRoot = xml.getRootID( );
        
        // nextPlugin feeds the previous index back into findChildID. -1 marks that no plugin has
        // been read from this document yet.
        pluginIndex = -1;
    }

    /**
     * Create the next plug-in specification from the current configuration document.
     *
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     */
    private void nextPlugin( ) throws InvalidConfigurationException
    {
        // A negative result means no further plugin child, and plugin is then set to null instead
        // of throwing.
        pluginIndex = xml.findChildID( xmlRoot, "plugin", pluginIndex );
        if( pluginIndex >= 0 ) plugin = PluginClassFactory.newPluginSpec( xml, pluginIndex );
        else plugin = null;
    }

    /**
     * Get the specified plugin for data assert.
     *
     * @param index  the index of the plug-in to retrieve.
     *
     * @throws InvalidConfigurationException  if a entry in the configuration file is not valid.
     */
    private void getPlugin( int index ) throws InvalidConfigurationException
    {
        // The index is a raw child position counting every child of the root, not only plugin
        // nodes. An index past the end sets plugin to null without throwing, so assertError then
        // fails.
        if( index < xml.getChildCount( xmlRoot ) )
                plugin = PluginClassFactory.newPluginSpec( xml, xml.getChildID( xmlRoot, index ) );
        else plugin = null;
    }

    /**
     * Each value is the child position of that case in badConfig.xml. Reordering or inserting
     * entries in that file means updating these numbers.
     */
    private int noDirectory = 0;
    private int missingDirectory = 1;
    private int missingVersion = 2;
    private int badVersion1 = 3;
    private int badVersion2 = 4;
    private int badVersion3 = 5;
    private int badVersion4 = 6;
    private int badModule = 7;
    private int badApp1 = 8;
    private int badPublish1 = 9;
    private int badPublish2 = 10;
    private int badPublish3 = 11;
    private int badPublish4 = 12;
    private int badPublish5 = 13;
    private int badPublish6 = 14;
    private int badPublish7 = 15;
    private int emptyAppClass = 16;
    private int missingAppClass = 17;
    private int noFiles = 18;
    private int noManifest = 19;
    private int noFileCRC = 20;
    private int emptyFileCRC = 21;
    private int noFilename = 22;
    private int emptyFilename = 23;
    private int badCRC1 = 24;
    private int badCRC2 = 25;
    private int badCRC3 = 26;
    
    /**
     * This holds the spec under test, shared by nextPlugin, getPlugin and the assert helpers.
     */
    private IPluginSpec plugin;
    private ITreeData xml;
    private int xmlRoot;
    private int pluginIndex;

    private TestUtils utils;

    /**
     * An empty message skips the message comparison, and a null class skips the cause check.
     */
    private void assertError( int index )
    {
        assertError( "", null, index );
    }

    private void assertError( String message, int index )
    {
        assertError( message, null, index );
    }

    private void assertError( String message, Class exceptionClass, int index )
    {
        try
        {
            // Any spec built without throwing counts as a failure here.
            getPlugin( index );
            fail( "Should have thrown an InvalidConfigurationException" );
        }
        catch( InvalidConfigurationException e )
        {
            // An empty message turns the message comparison off.
            if( message.length( ) > 0 ) assertEquals( message, e.getMessage( ) );
            // The cause must be exactly this class, so a subclass does not match.
            if( exceptionClass != null )
                    assertTrue( e.getCause( ).getClass( ) == exceptionClass );
        }
    }

    /**
     * This checks the spec last set by nextPlugin or getPlugin.
     */
    public void assertFile( long crc, String fileName, String[] pkgs )
    {
        assertFile( plugin, crc, fileName, pkgs );
    }

    /**
     * The file list is scanned for an entry with both this CRC and this name. Package order is
     * ignored, but the package count must match exactly.
     */
    public static void assertFile( IPluginSpec plugin, long crc, String fileName, String[] pkgs )
    {
        for( int i = 0; i < plugin.getFileCount( ); i++ )
        {
            if( plugin.getFile( i ).getCRC( ) == crc &&
                plugin.getFile( i ).getFileName( ).equals( fileName ) )
            {
                if( pkgs == null )
                {
                    assertNull( plugin.getFile( i ).getPackages( ) );
                }
                else
                {
                    assertNotNull( plugin.getFile( i ).getPackages( ) );
                    assertEquals( pkgs.length, plugin.getFile( i ).getPackages( ).size( ) );
                    for( int j = 0; j < pkgs.length; j++ )
                            assertTrue( "Should have had package " + pkgs[j], 
                                        plugin.getFile( i ).getPackages( ).contains( pkgs[j] ) );
                }
                // The first matching entry decides the result, and later entries with the same CRC
                // and name are not examined.
                return;
            }
        }
        // The failure message only runs when no entry matches both the CRC and the name.
        fail( "Should have had file " + fileName + " with a CRC of " + Long.toString( crc ) );
    }

    private void assertHasFile( File[] files, String fileName )
    {
        // Expected paths are written with '/' and converted to the platform separator, because
        // File.getPath returns native separators.
        String file = fileName.replace( '/', File.separatorChar );
        
        for( int i = 0; i < files.length; i++ )
                if( files[i].getPath( ).equals( file ) ) return;

        // On a miss, the actual paths are printed before failing so the difference can be seen.
        for( int i = 0; i < files.length; i++ )
                System.out.println( files[i].toString( ) );
        fail( "Should have had file " + file );
    }
    
    private void assertFilesMatchURLs( File[] files, URL[] urls ) throws MalformedURLException
    {
        // The lengths must match first. Otherwise indexing urls by the files loop could run past
        // its end.
        assertEquals( files.length, urls.length );
        // Each File is turned into a file: URL and compared by string with the URL at the same
        // index.
        for( int i = 0; i < files.length; i++ )
                assertEquals( files[i].toURL( ).toString( ), urls[i].toString( ) );
    }
}
