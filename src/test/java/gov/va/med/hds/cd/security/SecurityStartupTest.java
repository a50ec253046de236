/*
 * Builds registries in memory from the security plugin's descriptor plus factory descriptors, and
 * expects asking for the security plugin's instance to throw PluginStartupException. SECURITY
 * declares the "plugin" extension point, and factory makes a plugin that requires security and
 * extends that point with one element of a given name.
 */
package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;

/**
 * The security plugin's rule that exactly one "plugin" element extends its plugin extension point.
 */
public class SecurityStartupTest extends TestCase
{
	private static final String SECURITY =
		"<plugin id=\"gov.va.med.hds.cd.security\" name=\"Security\" version=\"1.0.0\""
		+ " class=\"gov.va.med.hds.cd.security.Security\">"
		+ "<extension-points><extension-point id=\"plugin\" name=\"Security Plugin\"/></extension-points></plugin>";

	/**
	 * The id and element name are spliced into the XML as they are, so they must already be valid
	 * XML names.
	 */
	private static String factory(String id, String element)
	{
		return "<plugin id=\"" + id + "\" name=\"Factory\" version=\"1.0.0\">"
			+ "<prerequisites><requires plugin=\"gov.va.med.hds.cd.security\" version=\"1.0.0\"/></prerequisites>"
			+ "<extensions><extension extends=\"gov.va.med.hds.cd.security.plugin\"><" + element
			+ " classFactory=\"gov.va.med.hds.cd.security.test.MockPluginFactory\"/></extension></extensions></plugin>";
	}

	/**
	 * Reaching fail means the instance was obtained, so security started; shutdown runs in every
	 * case, passed or failed.
	 */
	private static void assertStartupFails(String plugins) throws Exception
	{
		TestRuntime runtime = new TestRuntime();
		try {
			runtime.readPluginDescriptors(new ByteArrayInputStream(
				("<registry>" + SECURITY + plugins + "</registry>").getBytes("UTF-8")));
			runtime.getPluginInstance("gov.va.med.hds.cd.security");
			fail("security started with " + plugins);
		} catch (PluginStartupException e) {
			// expected
		} finally {
			runtime.shutdown();
		}
	}

	/**
	 * None, two, or one element not named "plugin": the security plugin does not start.
	 */
	public void testOnlyOnePluginElementIsAccepted() throws Exception
	{
		// Three cases: the empty string adds no extension at all, the next gives two elements from
		// two plugins, and the last gives one element under the wrong name.
		assertStartupFails("");
		assertStartupFails(factory("a.one", "plugin") + factory("a.two", "plugin"));
		assertStartupFails(factory("a.one", "factory"));
	}
}
