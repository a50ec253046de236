/*
 * Checks the plugin registry built from a registry XML that declares one plugin. Before each test,
 * setUp parses VALID_REGISTRY_XML through the reader from createRegistryReader and stores the
 * result in the registry field. testReadRegistry then queries that field. The assertions expect
 * three descriptors in total: the runtime and runtime.core ids as well as the Prism plugin
 * declared in the XML.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;

import java.io.StringReader;

import junit.framework.TestCase;

public class ValidPluginRegistryReaderTest extends TestCase
			 implements IRuntimeConstants {

	/**
	 * The Prism prerequisite's version is taken from RuntimeDescriptor.VERSION, so the requirement
	 * names the same runtime version the code under test reports.
	 */
	protected static final String VALID_REGISTRY_XML = new StringBuilder()
		.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><registry>")
		.append("<plugin name=\"Prism\" id=\"gov.va.med.hds.cd.prism\" version=\"0.1\" provider-name=\"CPRS Re\">")
		.append("<library name=\"prism.jar\"/>")
		.append("<prerequisites>")
		.append("<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"")
		.append(RuntimeDescriptor.VERSION.toString() ).append("\"/>")
		.append("</prerequisites>")
		.append("<extensions>")
		.append("<extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\">")
		.append("<!-- some content that is validated by MainEntryPoint.xsd -->")
		.append("<mainEntryPoint class=\"gov.va.med.hds.cd.ui.Prism\"/>")
		.append("<root>")
		.append("<child1/>")
		.append("<child2>")
		.append("<child21/>")
		.append("</child2>")
		.append("<child3/>")
		.append("</root>")
		.append("</extension>")
		.append("</extensions>")
		.append("</plugin>")
		.append("</registry>")
		.append("\n").toString();
	
	
	private IPluginRegistry registry;
	
	/**
	 * Reads the registry from the valid registry XML.
	 * @throws java.lang.Exception
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		StringReader sr = new StringReader( VALID_REGISTRY_XML );
		IRegistryReader reader = createRegistryReader();
		registry = reader.readPluginRegistry( sr );
	}
	
	/**
	 * Overridable factory, so subclasses can run the same assertions against another registry
	 * reader.
	 */
	protected IRegistryReader createRegistryReader() {
		return new DOMRegistryReader( null );
	}

	public ValidPluginRegistryReaderTest( String name ) {
		super( name );
	}

	public void testReadRegistry() {
		assertNotNull( registry );
		assertEquals( 3, registry.getPluginDescriptors().length );
		assertEquals( 0, registry.getPluginDescriptors( "some.test.id" ).length );
		assertNotNull( registry.getPluginDescriptors( "gov.va.med.hds.cd.runtime" ) );
		assertEquals( 1, registry.getPluginDescriptors( "gov.va.med.hds.cd.runtime" ).length );
		assertNotNull( registry.getPluginDescriptors( "gov.va.med.hds.cd.runtime.core" ) );
		assertEquals( 1, registry.getPluginDescriptors( "gov.va.med.hds.cd.runtime.core" ).length );
		assertNotNull( registry.getPluginDescriptors( "gov.va.med.hds.cd.prism" ) );
		assertEquals( 1, registry.getPluginDescriptors( "gov.va.med.hds.cd.prism" ).length );
		assertNull( registry.getPluginDescriptor( "some.test.id" ) );
		// Asking for a major version one above the runtime's must find nothing, for example 3.0.0
		// when the runtime major is 2. The exact VERSION and a lookup with no version both find
		// the runtime.
		assertNull( registry.getPluginDescriptor( "gov.va.med.hds.cd.runtime", new Version( RuntimeDescriptor.VERSION.getMajorComponent() + 1, 0, 0 ) ) );
		assertNotNull( registry.getPluginDescriptor( "gov.va.med.hds.cd.runtime", RuntimeDescriptor.VERSION ) );
		assertNotNull( registry.getPluginDescriptor( "gov.va.med.hds.cd.runtime" ) );
	}

}
