package gov.va.med.hds.cd.prism.itest;

import gov.va.med.hds.cd.prism.internal.PerspectiveListDAO;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import vistaserver.VistaServer;

/**
 * Reads the perspective list (RPC key PERSEL) through the shell's DAO from the stand-in VistA
 * server, signed on as the server's default test user. The plug-in descriptors are the
 * repository's own, as the development launcher reads them (xml/registry.xml). Run from the
 * repository root.
 */
public class PerspectiveListDAOTest extends RuntimeTestCase
{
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
		getRuntime().readPluginDescriptors(new FileInputStream("xml/registry.xml"));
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
			"clinicianDashboard", "dashboard.signatureList", "queryTool",
			"gov.va.med.hds.cd.rpclogger.uitest.perspective" }), Arrays.asList(ids));
	}
}
