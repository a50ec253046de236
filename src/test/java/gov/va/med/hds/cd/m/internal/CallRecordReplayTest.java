package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.prism.internal.PerspectiveListDAO;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recording calls made against the stand-in server to a cache file (on logout), then answering the
 * same calls from that file through the cache driver.
 */
public class CallRecordReplayTest extends StandInFixture {

	private File file;

	/**
	 * @param name test name
	 */
	public CallRecordReplayTest(String name) {
		super(name);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Recorded results, parameters, the perspectives (a call with no parameters) and the user come
	 * back from the cache; an unrecorded call fails.
	 */
	public void testRecordThenReplay() throws Exception {
		// results holding CDATA delimiters must survive the file; the cache driver reads class path
		// resources: record into the test classes folder
		File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		file = new File(classes, "recorded-" + System.currentTimeMillis() + ".xml");
		useStandIn("<recordParams><record>true</record><fileName>" + file.getPath()
				+ "</fileName><appendToFile>false</appendToFile></recordParams>");
		String shell = TestSupport.manifest("gov.va.med.hds.cd.prism.core");
		runtime.readPluginDescriptors(TestSupport.registry(shell));
		ISecurity security = login();
		List perspectives = perspectives();
		IMumps mumps = createMumps();
		List params = new ArrayList();
		Map map = new HashMap();
		map.put("a", "x<y");
		params.add(map);
		String list = mumps.callRPC("LIST", params);
		String echo = mumps.callRPC("ECHO", new Object[] { "recorded ]]> <![CDATA[" });
		security.logout();
		assertTrue(file.isFile());

		runtime.shutdown();
		server.stop();
		runtime = new gov.va.med.hds.cd.runtime.test.TestRuntime();
		runtime.readPluginDescriptors(getClass().getResourceAsStream("/gov/va/med/hds/cd/m/Registry.xml"));
		runtime.readPluginDescriptors(TestSupport.registry(shell));
		readSettings("<settings><mumpsConnection><driver connection=\"cache\"/><cacheParams>"
				+ "<useCallLatency>false</useCallLatency><resources><resourceName>/" + file.getName()
				+ "</resourceName></resources></cacheParams></mumpsConnection></settings>");
		security = login();
		assertEquals("ROWAN", security.getUserInfo().getFirstName());
		assertEquals(perspectives, perspectives());
		mumps = createMumps();
		assertEquals(list, mumps.callRPC("LIST", params));
		assertEquals("recorded ]]> <![CDATA[", echo);
		assertEquals(echo, mumps.callRPC("ECHO", new Object[] { "recorded ]]> <![CDATA[" }));
		try {
			mumps.callRPC("ECHO", new Object[] { "never recorded" });
			fail("replay of an unrecorded call");
		} catch (MumpsException e) {
			// expected: not in the cache
		}
	}

	/**
	 * While recording, a call whose parameter is an empty list succeeds.
	 */
	public void testRecordCallWithEmptyList() throws Exception {
		file = File.createTempFile("recorded-", ".xml");
		useStandIn("<recordParams><record>true</record><fileName>" + file.getPath()
				+ "</fileName><appendToFile>false</appendToFile></recordParams>");
		login();
		List params = new ArrayList();
		params.add(new ArrayList());
		assertTrue(createMumps().callRPC("LIST", params).indexOf("rowCount=\"0\"") > 0);
	}

	private List perspectives() throws Exception {
		PerspectiveListDAO dao = new PerspectiveListDAO();
		dao.setInitializationData(runtime, null, null, null);
		return Arrays.asList(dao.getAvailablePerspectiveIds());
	}
}
