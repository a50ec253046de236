package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * Runs the query tool plugins (gov.va.med.hds.querytool.ui and every plugin it requires, read from plugins/) as
 * the runtime joins them, against the stand-in VistA server, signed on as ROWAN ELLERY (DUZ 10958). The desktop
 * shell is the windowless TestDesktop of the dashboard tests; a required plugin with no descriptor is entered bare.
 */
public abstract class QueryToolFixture extends TestCase
{
	private static final String BUILT_IN = "gov.va.med.hds.cd.runtime";

	protected VistaServer server;
	protected TestRuntime runtime;
	protected ISecurity security;
	protected IQueryTool qt;
	/** ids of the query tool events seen, in order */
	protected final List events = new ArrayList();

	protected void setUp() throws Exception
	{
		super.setUp();
		server = VistaServer.start(0, new File(VistaServer.DEFAULT_DATA_DIR));
		beforeStart();
		runtime = new TestRuntime();
		runtime.readSettings(new ByteArrayInputStream(server.getSettingsXml("").getBytes("UTF-8")));
		Map manifests = new LinkedHashMap();
		collect("gov.va.med.hds.querytool.ui", manifests);
		StringBuffer registry = new StringBuffer("<registry>");
		for (java.util.Iterator it = manifests.values().iterator(); it.hasNext();) {
			registry.append(it.next());
		}
		registry.append("</registry>");
		runtime.readPluginDescriptors(new ByteArrayInputStream(registry.toString().getBytes("UTF-8")));
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		qt = (IQueryTool) runtime.getPluginInstance("gov.va.med.hds.querytool");
		qt.addQueryToolListener(new IQueryToolListener()
		{
			public void actionOccured(IQueryToolEvent e)
			{
				synchronized (events) {
					events.add(new Integer(e.getEventID()));
					events.notifyAll();
				}
			}
		});
		// the query lists arrive asynchronously
		long end = System.currentTimeMillis() + 15000;
		while (qt.getQueryCollection().getPredefinedQuerySize() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}

	/** lets a test change the server's data before the plugins start */
	protected void beforeStart() throws Exception
	{
	}

	protected void tearDown() throws Exception
	{
		try {
			security.logout();
		} finally {
			runtime.shutdown();
			server.stop();
			super.tearDown();
		}
	}

	/** waits for a query tool event with the given id */
	protected void awaitEvent(int id) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		synchronized (events) {
			while (!events.contains(new Integer(id)) && System.currentTimeMillis() < end) {
				events.wait(200);
			}
			assertTrue("event " + id + " in " + events, events.contains(new Integer(id)));
		}
	}

	/** performs an action of the query tool's action map */
	protected void perform(String key, Object newValue)
	{
		IQueryActionEvent e = new QueryActionEvent(this, 0);
		e.setNewValue(newValue);
		qt.getQueryAction(key).actionPerformed((java.awt.event.ActionEvent) e);
	}

	/** the soft list item of a predefined or user query by its display name */
	protected ISoftListItem item(String displayName)
	{
		ICombinedQueryCollection c = qt.getQueryCollection();
		for (int i = 0; i < c.getPredefinedQuerySize(); i++) {
			if (c.getPredefinedQueryItem(i).getDisplayName().equals(displayName)) {
				return c.getPredefinedQueryItem(i);
			}
		}
		for (int i = 0; i < c.getUserDefinedQuerySize(); i++) {
			if (c.getUserQueryItem(i).getDisplayName().equals(displayName)) {
				return c.getUserQueryItem(i);
			}
		}
		return null;
	}

	private static void collect(String id, Map manifests) throws IOException
	{
		if (manifests.containsKey(id) || id.startsWith(BUILT_IN)) {
			return;
		}
		String xml = readManifest(id);
		if (xml == null) {
			manifests.put(id, "<plugin id=\"" + id + "\" name=\"" + id + "\" version=\"1.0.0\">"
				+ "<prerequisites><requires plugin=\"" + BUILT_IN + "\" version=\"1.0\"/></prerequisites></plugin>");
			return;
		}
		if ("gov.va.med.hds.cd.prism".equals(id)) {
			xml = xml.replaceFirst("(<plugin\\b[^>]*?)\\sclass=\"[^\"]*\"", "$1")
				.replaceFirst("(?s)<extensions>.*</extensions>", "")
				.replaceFirst("<plugin\\b", "<plugin class=\"gov.va.med.hds.dashboard.TestDesktop\"");
		}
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

	private static String readManifest(String id) throws IOException
	{
		File f = new File("plugins/" + id + "/manifest.xml");
		if (!f.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(f);
		try {
			byte[] b = new byte[(int) f.length()];
			int n = 0;
			while (n < b.length) {
				n += in.read(b, n, b.length - n);
			}
			return new String(b, "UTF-8").replaceFirst("<\\?xml[^>]*\\?>", "");
		} finally {
			in.close();
		}
	}
}
