/*
 * Defines a reusable JUnit suite that checks a plugin-manifest reader against two fixed XML
 * manifests. Subclasses supply the reader through createPluginReader. Each test builds a fresh
 * reader and parses a manifest string with the test class's own class loader. It then asserts the
 * fields of the resulting PluginDescriptor. The Runtime manifest covers a plugin that declares one
 * extension point and nothing else, while the Prism manifest covers prerequisites with each match
 * rule and two extensions with nested configuration elements. A descriptor exception is turned
 * into a JUnit failure carrying the full stack trace.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.io.StringReader;

import junit.framework.TestCase;

public abstract class ValidPluginReaderTest extends TestCase implements IRuntimeConstants {
	
	/**
	 * Manifest with a class attribute and one extension point but no prerequisites or extensions,
	 * so the Runtime test expects empty arrays for those.
	 */
	protected static final String VALID_RUNTIME_MANIFEST_XML =
		"<?xml version=\"1.0\"?>"
		+ "<plugin name=\"Runtime\""
		+ " id=\"gov.va.med.hds.cd.runtime\""
		+ " version=\"0.2.3.test\""
		+ " class=\"some.test.class\""
		+ " provider-name=\"CPRS Re\">"
		+ "<extension-points>"
		+ "<extension-point name=\"Main Plugin\""
		+ " id=\"mainPlugin\""
		+ " schema=\"MainPlugin.xsd\"/>"
		+ "</extension-points>"
		+ "</plugin>";
	
	/**
	 * Manifest with no class attribute and no extension points; its six requires entries cover an
	 * absent match attribute plus each named match value, with perfect used twice, and its two
	 * extensions target different extension points.
	 */
	protected static final String VALID_PRISM_MANIFEST_XML =
		"<?xml version=\"1.0\"?>"
		+ "<plugin name=\"Prism\""
		+ " id=\"gov.va.med.hds.cd.prism\""
		+ " version=\"0.1\""
		+ " provider-name=\"CPRS Re\">"
		+ "<prerequisites>"
		+ "<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"0.2.3.test\"/>"
		+ "<requires plugin=\"some.test.plugin1\" version=\"3232.45.324\" match=\"greaterOrEqual\"/>"
		+ "<requires plugin=\"some.test.plugin2\" version=\"3232.45.324\" match=\"compatible\"/>"
		+ "<requires plugin=\"some.test.plugin3\" version=\"3232.45.324\" match=\"equivalent\"/>"
		+ "<requires plugin=\"some.test.plugin4\" version=\"3232.45.324\" match=\"perfect\"/>"
		+ "<requires plugin=\"some.test.plugin5\" version=\"3232.45.324\" match=\"perfect\"/>"
		+ "</prerequisites>"
		+ "<extensions>"
		+ "<extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\">"
		+ "<!-- some content that is validated by MainEntryPoint.xsd -->"
		+ "<mainEntryPoint class=\"gov.va.med.hds.cd.ui.Prism\"/>"
		+ "<root>"
		+ "<child1/>"
		+ "<child2 aTestAttribute=\"theAttributeValue\">"
		+ "<child21/>"
		+ "</child2>"
		+ "<child3/>"
		+ "</root>"
		+ "<aValue>testValue</aValue>"
		+ "<aSecondValue>aSecondTestValue</aSecondValue>"
		+ "</extension>"
		+ "<extension extends=\"some.test.plugin1.testExtensionPoint\">"
		+ "<plugin>prerequisite</plugin>"
		+ "</extension>"
		+ "</extensions>"
		+ "</plugin>";
		
	public ValidPluginReaderTest( String name )
	{
		super( name );
	}
	
	/**
	 * Factory for the reader under test, called at the start of each test so no reader is shared
	 * between tests. The Runtime test expects the reader's runtime context to be a TestRuntime, so
	 * implementations must build the reader around one.
	 */
	protected abstract IPluginReader createPluginReader() ;
	
	public void testReadRuntimePlugin() {
		try {
			IPluginReader reader = createPluginReader();
			// read in the Runtime validation plugin (valid one only).
			PluginDescriptor plugin = reader.readPlugin( new StringReader( VALID_RUNTIME_MANIFEST_XML ), getClass().getClassLoader() );
			assertEquals( "gov.va.med.hds.cd.runtime", plugin.getUniqueIdentifier() );
			assertEquals( new Version( "0.2.3.test" ), plugin.getVersion() );
			assertEquals( "CPRS Re", plugin.getProviderName() );
			assertEquals( "some.test.class", plugin.getClassName() );
			// The class loader handed to readPlugin must come back unchanged as the plugin's class
			// loader.
			assertEquals( getClass().getClassLoader(), plugin.getPluginClassLoader() );
			assertTrue( plugin.getRuntimeContext() instanceof TestRuntime );
			assertEquals( 0, plugin.getPluginPrerequisites().length );
			assertEquals( 1, plugin.getExtensionPoints().length );
			// Lookups by an undeclared id are expected to return null rather than throw.
			assertNull( plugin.getExtensionPoint( "some.test.id" ) );
			IExtensionPoint mainPlugin = plugin.getExtensionPoint( "mainPlugin" );
			assertNotNull( mainPlugin );
			assertEquals( plugin , mainPlugin.getDeclaringComponentDescriptor() );
			// The unique identifier is the plugin id joined by a dot to the simple id:
			// gov.va.med.hds.cd.runtime plus mainPlugin gives
			// gov.va.med.hds.cd.runtime.mainPlugin.
			assertEquals( "gov.va.med.hds.cd.runtime.mainPlugin", mainPlugin.getUniqueIdentifier() );
			assertEquals( "mainPlugin", mainPlugin.getSimpleIdentifier() );
			assertEquals( "Main Plugin", mainPlugin.getLabel() );
			assertEquals( "MainPlugin.xsd", mainPlugin.getSchemaReference() );
			assertEquals( 0, plugin.getExtensions().length );
			assertNull( plugin.getExtension( "someTestName" ) );
		} catch ( InvalidPluginDescriptorException e ) {
			// Any descriptor error fails the test with the full stack trace as the message, so the
			// cause shows in the test report.
			fail( ExceptionStackTrace.getStackTrace( e ) );
		}
	}
	
	public void testReadPrismPlugin() {
		try {
			IPluginReader reader = createPluginReader();
			// read in the Prism plugin (a much more involved manifest).
			PluginDescriptor plugin = reader.readPlugin( new StringReader( VALID_PRISM_MANIFEST_XML ), getClass().getClassLoader() );
			assertEquals( "gov.va.med.hds.cd.prism", plugin.getUniqueIdentifier() );
			// The version string 0.1 is split at the dot into major 0 and minor 1.
			assertEquals( 0, plugin.getVersion().getMajorComponent() );
			assertEquals( 1, plugin.getVersion().getMinorComponent() );
			// The Prism manifest has no class attribute, so the class name is expected to be null.
			assertNull( plugin.getClassName() );
			assertEquals( "CPRS Re", plugin.getProviderName() );
			assertEquals( getClass().getClassLoader(), plugin.getPluginClassLoader() );
			assertNotNull( plugin.getRuntimeContext() );
			
			// check the details on each of the pre-requisites (there are six)
			IPluginPrerequisite[] prereqs = plugin.getPluginPrerequisites();
			// The lookups below find entries by id, so they do not depend on the order in which
			// the reader returns the prerequisites.
			assertEquals( 6, prereqs.length );
			
			IPluginPrerequisite prereq = getPrerequisite( prereqs, "gov.va.med.hds.cd.runtime" );
			assertNotNull( prereq );
			assertEquals( new Version( "0.2.3.test" ), prereq.getVersion() );
			// Each prerequisite must carry the match rule it declares; an absent match reads as
			// greaterOrEqual.
			assertTrue(  prereq.isMatchedAsGreaterOrEqual() );
			
			prereq = getPrerequisite( prereqs, "some.test.plugin1" );
			assertNotNull( prereq );
			assertEquals( new Version( "3232.45.324" ), prereq.getVersion() );
			assertTrue(  prereq.isMatchedAsGreaterOrEqual() );
			
			prereq = getPrerequisite( prereqs, "some.test.plugin2" );
			assertNotNull( prereq );
			assertEquals( new Version( "3232.45.324" ), prereq.getVersion() );
			assertTrue(  prereq.isMatchedAsCompatible() );
			
			prereq = getPrerequisite( prereqs, "some.test.plugin3" );
			assertNotNull( prereq );
			assertEquals( new Version( "3232.45.324" ), prereq.getVersion() );
			assertTrue(  prereq.isMatchedAsEquivalent() );
			
			prereq = getPrerequisite( prereqs, "some.test.plugin4" );
			assertNotNull( prereq );
			assertEquals( new Version( "3232.45.324" ), prereq.getVersion() );
			assertTrue(  prereq.isMatchedAsPerfect() );
			
			prereq = getPrerequisite( prereqs, "some.test.plugin5" );
			assertNotNull( prereq );
			assertEquals( new Version( "3232.45.324" ), prereq.getVersion() );
			assertTrue(  prereq.isMatchedAsPerfect() );

			assertEquals( 0, plugin.getExtensionPoints().length );
			assertNull( plugin.getExtensionPoint( "some.test.id" ) );
			
			// test the Extensions
			IExtension[] extensions = plugin.getExtensions();
			assertEquals( 2, extensions.length );
			
			assertNull( plugin.getExtension( "someTestName" ) );
			
			// the extensions may come back in either order; id0 is the mainPlugin extension
			int id0 = 0, id1 = 1;
			// Swaps the indexes when the reader returned the extensions in reverse order: if
			// extensions[0] targets some.test.plugin1.testExtensionPoint, id0 becomes 1 and id1
			// becomes 0.
			if( !"gov.va.med.hds.cd.runtime.mainPlugin".equals( extensions[id0].getExtensionPointUniqueIdentifier() ) ) {
				id0 = 1;
				id1 = 0;
			}
			assertEquals( plugin, extensions[id0].getDeclaringPluginDescriptor() );
			// Neither extension element carries an id or name attribute, so identifier and label
			// are expected to be null.
			assertNull( extensions[id0].getUniqueIdentifier() );
			assertNull( extensions[id0].getSimpleIdentifier() );
			assertNull( extensions[id0].getLabel() );
			assertEquals( "gov.va.med.hds.cd.runtime.mainPlugin", extensions[id0].getExtensionPointUniqueIdentifier() );

			assertEquals( plugin, extensions[id1].getDeclaringPluginDescriptor() );
			assertNull( extensions[id1].getUniqueIdentifier() );
			assertNull( extensions[id1].getSimpleIdentifier() );
			assertNull( extensions[id1].getLabel() );
			assertEquals( "some.test.plugin1.testExtensionPoint", extensions[id1].getExtensionPointUniqueIdentifier() );

			// inspect first extension
			IConfigurationElement[] configElements = extensions[id0].getConfigurationElements();
			// The XML comment inside the extension is not counted. The four elements are
			// mainEntryPoint, root, aValue and aSecondValue, and the index-based checks below
			// require them in document order.
			assertEquals( 4, configElements.length );
			assertEquals( "mainEntryPoint", configElements[0].getName() );
			assertEquals( extensions[id0], configElements[0].getDeclaringExtension() );
			assertEquals( "gov.va.med.hds.cd.ui.Prism", configElements[0].getAttribute( "class" ) );
			// An empty element is expected to yield an empty children array, not null.
			assertEquals( 0, configElements[0].getChildren().length );
			assertEquals( "root", configElements[1].getName() );
			assertEquals( extensions[id0], configElements[1].getDeclaringExtension() );
			IConfigurationElement[] children1 = configElements[1].getChildren();
			assertEquals( 3, children1.length );
			assertEquals( "child1", children1[0].getName() );
			// Nested elements must report the same declaring extension as the top-level ones.
			assertEquals( extensions[id0], children1[0].getDeclaringExtension() );
			assertEquals( "child2", children1[1].getName() );
			assertEquals( extensions[id0], children1[1].getDeclaringExtension() );
			assertEquals( "theAttributeValue", children1[1].getAttribute("aTestAttribute" ) );
			assertEquals( "child3", children1[2].getName() );
			assertEquals( extensions[id0], children1[2].getDeclaringExtension() );
			assertEquals( 1, children1[1].getChildren().length );
			assertEquals( "child21", children1[1].getChildren()[0].getName() );
			assertEquals( "aValue", configElements[2].getName() );
			// The text content of a leaf element is read through getValue, separately from its
			// attributes.
			assertEquals( "testValue", configElements[2].getValue() );
			assertEquals( "aSecondValue", configElements[3].getName() );
			assertEquals( "aSecondTestValue", configElements[3].getValue() );
			
			// inspect second extension
			configElements = extensions[id1].getConfigurationElements();
			assertEquals( 1, configElements.length );
			assertEquals( extensions[id1], configElements[0].getDeclaringExtension() );
			// An element named plugin inside an extension is expected as plain configuration
			// content with its text as the value.
			assertEquals( "plugin", configElements[0].getName() );
			assertEquals( "prerequisite", configElements[0].getValue() );
				
		} catch ( InvalidPluginDescriptorException e ) {
			fail( ExceptionStackTrace.getStackTrace( e ) );
		}
	}
	
	/**
	 * Linear search that returns the first prerequisite whose id equals prerequisiteId, or null
	 * when none does. The callers' assertNotNull then reports a missing prerequisite as a failure.
	 */
	private IPluginPrerequisite getPrerequisite( IPluginPrerequisite[] prereqs, String prerequisiteId ) {
		for( int i = 0; i < prereqs.length; i++ ) {
			if( prereqs[i].getUniqueIdentifier().equals( prerequisiteId ) ) {
				return prereqs[i];
			}
		}
		return null;
	}

}
