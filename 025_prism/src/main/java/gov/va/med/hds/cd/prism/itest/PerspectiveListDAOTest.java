package gov.va.med.hds.cd.prism.itest;

import gov.va.med.hds.cd.prism.internal.PerspectiveListDAO;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vistaserver.VistaServer;

/**
 * Reads the perspective list (RPC key PERSEL) through the shell's DAO from the stand-in VistA
 * server, signed on as the server's default test user. The plug-in descriptors are the
 * repository's own (plugins/&lt;id&gt;/manifest.xml): security, m and prism.core with what they
 * require. Run from the repository root.
 */
public class PerspectiveListDAOTest extends RuntimeTestCase
{
	/** Folder of the plug-in descriptor sources, relative to the repository root. */
	private static final String PLUGINS_DIR = "plugins";

	private static final Pattern REQUIRES = Pattern.compile("<requires\\s+plugin=\"([^\"]+)\"");

	private VistaServer server;

	private ISecurity security;

	public PerspectiveListDAOTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		server = VistaServer.start(0, new File(VistaServer.DEFAULT_DATA_DIR));
		getRuntime().readPluginDescriptors(registryOf(new String[] {
			"gov.va.med.hds.cd.security", "gov.va.med.hds.cd.m", "gov.va.med.hds.cd.prism.core" }));
		getRuntime().readSettings(new ByteArrayInputStream(server.getSettingsXml("").getBytes("UTF-8")));
		security = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
	}

	protected void tearDown() throws Exception
	{
		try {
			if (security != null) {
				security.logout();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
			super.tearDown();
		}
	}

	/**
	 * The signed-on user's perspectives come back one id per line, in the server's order.
	 */
	public void testAvailablePerspectiveIds() throws Exception
	{
		PerspectiveListDAO dao = new PerspectiveListDAO();
		dao.setInitializationData(getRuntime(), null, null, null);
		String[] ids = dao.getAvailablePerspectiveIds();
		assertEquals(Arrays.asList(new String[] {
			"clinicianDashboard", "dashboard.signatureList", "queryTool" }), Arrays.asList(ids));
	}

	/**
	 * Builds a registry document of the given plug-ins' descriptors and, transitively, of the
	 * plug-ins they require (the runtime's own descriptor is built in).
	 */
	private static InputStream registryOf(String[] pluginIds) throws Exception
	{
		List pending = new ArrayList(Arrays.asList(pluginIds));
		List done = new ArrayList();
		StringBuffer registry = new StringBuffer("<registry>");
		while (!pending.isEmpty()) {
			String id = (String) pending.remove(0);
			if (done.contains(id) || id.equals("gov.va.med.hds.cd.runtime")) {
				continue;
			}
			done.add(id);
			String manifest = read(new File(new File(PLUGINS_DIR, id), "manifest.xml"));
			registry.append(manifest.replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
			Matcher m = REQUIRES.matcher(manifest);
			while (m.find()) {
				pending.add(m.group(1));
			}
		}
		registry.append("</registry>");
		return new ByteArrayInputStream(registry.toString().getBytes("UTF-8"));
	}

	private static String read(File file) throws Exception
	{
		return new String(StreamUtilities.convertStreamToByteArray(new FileInputStream(file), true), "UTF-8");
	}
}
