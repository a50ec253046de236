package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * Runs the M layer tests against the stand-in VistA server: starts the server on a free port, a
 * test runtime with the M test registry, and signs on through the security plugin.
 */
public abstract class StandInFixture extends TestCase {

	/** The stand-in server. */
	protected VistaServer server;

	/** The runtime of the current test. */
	protected TestRuntime runtime;

	private ISecurity security;

	/**
	 * @param name test name
	 */
	protected StandInFixture(String name) {
		super(name);
	}

	/**
	 * Starts the server and a runtime holding the M test registry.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		server = TestSupport.startServer();
		runtime = new TestRuntime();
		runtime.readPluginDescriptors(getClass().getResourceAsStream("/gov/va/med/hds/cd/m/Registry.xml"));
	}

	/**
	 * Logs out when still signed on, then stops the runtime and the server.
	 */
	protected void tearDown() throws Exception {
		try {
			if (security != null) {
				security.logout();
			}
		} finally {
			security = null;
			runtime.shutdown();
			server.stop();
			super.tearDown();
		}
	}

	/**
	 * Gives the runtime the stand-in's connection settings (vistalink, silent test sign-on).
	 * @param mumpsExtra elements to add inside &lt;mumpsConnection&gt;
	 */
	protected void useStandIn(String mumpsExtra) throws Exception {
		String xml = server.getSettingsXml("");
		xml = xml.replaceFirst("</mumpsConnection>", mumpsExtra + "</mumpsConnection>");
		readSettings(xml);
	}

	/**
	 * @param xml a settings document
	 */
	protected void readSettings(String xml) throws Exception {
		runtime.readSettings(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * Signs on through the security plugin; tearDown logs out.
	 * @return the security plugin
	 */
	protected ISecurity login() throws Exception {
		ISecurity s = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		s.login();
		security = s;
		return s;
	}

	/**
	 * @return the M plugin's own IMumps (rpc keys ECHO, TEXT, LIST, USER DEMOS)
	 */
	protected IMumps createMumps() throws Exception {
		IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m");
		return factory.create(runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m"));
	}
}
