package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.util.LinkedHashMap;
import java.util.Map;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * Runs platform services as the runtime joins them from the repository's descriptors (plugins/),
 * against the stand-in VistA server: the plugins named and every plugin they require are read; a
 * required plugin with no descriptor is entered without a class. Run from the repository root.
 */
public abstract class ServicesFixture extends TestCase
{
	protected VistaServer server;
	protected TestRuntime runtime;
	protected ISecurity security;

	/**
	 * Starts the stand-in server and a runtime holding the given plugins and their prerequisites.
	 * @param roots plugin ids
	 * @param settings extra settings elements
	 */
	protected void start(String[] roots, String settings) throws Exception
	{
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readSettings(TestSupport.settings(server, settings));
		Map manifests = new LinkedHashMap();
		for (int i = 0; i < roots.length; i++) {
			TestSupport.collect(roots[i], manifests, null, false);
		}
		runtime.readPluginDescriptors(TestSupport.registry(manifests));
	}

	protected void tearDown() throws Exception
	{
		try {
			if (security != null) {
				security.logout();
			}
		} finally {
			if (runtime != null) {
				runtime.shutdown();
			}
			if (server != null) {
				server.stop();
			}
			super.tearDown();
		}
	}

	/**
	 * Signs on silently as the stand-in's test user.
	 */
	protected void login() throws Exception
	{
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
	}
}
