/*
 * Checks that a plugin source built by PluginClassFactory reports the manifest and class loader of
 * the spec it was given. A bare MockPluginSpec yields null for both, while one built from
 * manifest1.xml and this class's loader yields those same objects. The TestUtils helper created in
 * setUp loads the manifest, so setUp must run first.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

public class PluginSourceTest extends TestCase {
	
	private TestUtils utils;

	public void testSourceCreation()
		throws IOException, 
			ParserConfigurationException, 
			FactoryConfigurationError,
			TreeDataException {
		
		IPluginSource source = PluginClassFactory.newPluginSource( new MockPluginSpec() );
		// A spec without a manifest or loader gives nulls rather than an exception.
		assertNull( source.getManifest() );
		assertNull( source.getClassLoader() );
		
		ITreeData xml = utils.getManifestXML( "manifest1.xml" );
		ClassLoader loader = getClass().getClassLoader();
		IPluginSpec spec = new MockPluginSpec( xml, loader );
		source = PluginClassFactory.newPluginSource( spec );
		assertEquals( xml, source.getManifest() );
		assertEquals( loader, source.getClassLoader() );
	}
	
	public PluginSourceTest( String name ) {
		super( name );
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		utils = new TestUtils( this ); 
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
}
