/*
 * Runs the inherited plugin-reader tests against TreeDataPluginReader, built around a TestRuntime
 * so the runtime-context check passes.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.TreeDataPluginReader;

public class ValidTreeDataPluginReaderTest extends ValidPluginReaderTest
{

	public ValidTreeDataPluginReaderTest( String name )
	{
		super( name );
	}
	
	@Override
	protected IPluginReader createPluginReader() {
		return new TreeDataPluginReader( new TestRuntime() );
	}
}
