package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.config.internal.Configurator;
import gov.va.med.hds.cd.config.internal.ParameterCategory;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * The configuration service against the stand-in VistA server: a plugin's parameter tree is read
 * (XHD GET CONFIGURATION), a parameter is put (XHD PUT PARAMETER) and the next read sees it; a
 * copied category is inserted with its subcategory (XHD INSERT PARAMETER CATEGORY); a parameter the
 * server does not define and a failed read.
 */
public class ConfigurationJobTest extends ServicesFixture
{
	protected void setUp() throws Exception
	{
		start(new String[] { IConfigurator.PLUGIN_ID }, "");
		login();
	}

	public void testReadPutAndReadAgain() throws Exception
	{
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", 20000);
		assertEquals("Desktop", configuration.getParameterRoot().getName());
		assertEquals("Desktop", ((IParameterCategory) configuration.getParameterTree().getRoot()).getName());
		assertEquals("3600", configuration.getParameterValue("Timeout for GUI chart"));

		configuration.putParameter("Desktop Theme", "Current Windows Theme");
		assertEquals("Current Windows Theme", configuration.getParameterValue("Desktop Theme"));

		// a second configurator has nothing cached: it reads the plugin's tree from the server again
		Configurator fresh = new Configurator();
		fresh.startup(runtime, runtime.getPluginRegistry().getPluginDescriptor(IConfigurator.PLUGIN_ID));
		IConfiguration reread = fresh.getConfiguration("gov.va.med.hds.cd.prism", 20000);
		assertNotSame(configuration, reread);
		assertEquals("Current Windows Theme", reread.getParameterValue("Desktop Theme"));
	}

	/** A parameter saved as an object, as a preference page saves it, is read back by its name. */
	public void testPutParameterObjectIsReadBack() throws Exception
	{
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", 20000);
		IParameter theme = configuration.getParameter("Desktop Theme");
		theme.setValue("Current Windows Theme");
		configuration.putParameter(theme);
		assertEquals("Current Windows Theme", configuration.getParameterValue("Desktop Theme"));
	}

	/** A copy of the nurse Dashboard category is saved together with its Dates subcategory. */
	public void testInsertedCategoryKeepsItsSubcategory() throws Exception
	{
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.dashboard.nurse", 20000);
		IParameterCategory dashboard = configuration.getParameterRoot();
		IParameterCategory copy = new ParameterCategory(dashboard);
		configuration.insertParameterCategory(copy, dashboard);
		assertNotNull(server.getData().selectOne(
			"configuration//category[@fullName='gov.va.med.hds.dashboard.nurse COPY']"));
		assertNotNull("the subcategory was saved", server.getData().selectOne(
			"configuration//category[@fullName='gov.va.med.hds.dashboard.nurse.dates COPY']"));
	}

	public void testUnknownParameterIsRejected() throws Exception
	{
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism", 20000);
		try {
			configuration.putParameter("No Such Parameter", "x");
			fail("a parameter the server does not define was accepted");
		} catch (NonExistentParameterException expected) {
		}
	}

	/** A configuration whose read failed still has a tree, rooted at the placeholder category. */
	public void testFailedReadLeavesThePlaceholderTree() throws Exception
	{
		List rpcs = server.getData().select("options/option/rpc[@name='XHD GET CONFIGURATION']");
		for (int i = 0; i < rpcs.size(); i++) {
			((Element) rpcs.get(i)).detach();
		}
		final List failures = new ArrayList();
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.cd.prism",
			new IConfigurationReadyListener() {
				public void configurationReady(ConfigurationReadyEvent e)
				{
				}

				public void configurationCallFailed(ConfigurationException e)
				{
					failures.add(e);
				}
			});
		for (int n = 0; n < 100 && failures.isEmpty(); n++) {
			Thread.sleep(100);
		}
		assertEquals(1, failures.size());
		IParameterCategory root = (IParameterCategory) configuration.getParameterTree().getRoot();
		assertNotNull(root);
		assertSame(root, configuration.getParameterRoot());
		assertEquals("Retrieving data...", root.getName());
	}
}
