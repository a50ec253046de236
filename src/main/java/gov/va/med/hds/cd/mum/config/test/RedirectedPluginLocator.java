/*
 * Test locator that collects plugin manifest URLs through addPlugin, then
 * createDistributionPlugins turns each one, in the order added, into a config plugin through
 * ConfigPluginFactory and stores it in the load list under the plugin's ID.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RedirectedPluginLocator
	extends ConfigPluginLocator
{
	private List plugins = new ArrayList();
	
	public RedirectedPluginLocator()
	{
		super(null, null);
	}
	
	public void addPlugin(URL manifest)
	{
		plugins.add(manifest);
	}
	
	public void createDistributionPlugins(ListMap loadList)
		throws PluginLocatorException
	{
		for (int i = 0; i < plugins.size(); i++)
		{
			try
			{
				// The first invalid manifest stops the loop and is rethrown wrapped in
				// PluginLocatorException; plugins already added to loadList stay there.
				IConfigPlugin plugin = ConfigPluginFactory.newConfigPlugin(
					null, (URL)plugins.get(i));
				loadList.add(plugin.getID(), plugin);
			}
			catch (InvalidPluginException e)
			{throw new PluginLocatorException(e);}
		}
	}
}
