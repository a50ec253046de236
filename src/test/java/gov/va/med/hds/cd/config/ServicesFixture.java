package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * Runs platform services as the runtime joins them from the repository's descriptors (plugins/),
 * against the stand-in VistA server: the plugins named and every plugin they require are read; a
 * required plugin with no descriptor is entered without a class. Run from the repository root.
 */
public abstract class ServicesFixture extends TestCase
{
	private static final String BUILT_IN = "gov.va.med.hds.cd.runtime";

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
			collect(roots[i], manifests);
		}
		StringBuffer registry = new StringBuffer();
		for (Iterator it = manifests.values().iterator(); it.hasNext();) {
			registry.append(it.next());
		}
		runtime.readPluginDescriptors(TestSupport.registry(registry.toString()));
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

	private static void collect(String id, Map manifests) throws IOException
	{
		if (manifests.containsKey(id) || BUILT_IN.equals(id)) {
			return;
		}
		File f = new File("plugins/" + id + "/manifest.xml");
		if (!f.exists()) {
			manifests.put(id, "<plugin id=\"" + id + "\" name=\"" + id + "\" version=\"1.0.0\">"
				+ "<prerequisites><requires plugin=\"" + BUILT_IN + "\" version=\"1.0\"/></prerequisites></plugin>");
			return;
		}
		String xml = TestSupport.manifest(id);
		manifests.put(id, xml);
		Matcher m = Pattern.compile("<requires\\s+plugin=\"([^\"]+)\"").matcher(xml);
		List required = new ArrayList();
		while (m.find()) {
			required.add(m.group(1));
		}
		for (int i = 0; i < required.size(); i++) {
			collect((String) required.get(i), manifests);
		}
	}
}
