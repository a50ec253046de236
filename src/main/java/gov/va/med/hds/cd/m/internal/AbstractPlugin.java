package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Implements the part of a CD security plugin common to all Mumps drivers.
 */
public abstract class AbstractPlugin implements IPlugin
{
	/** Stores the server address. */
	protected String	server;
	/** Stores the server port. */
	protected int		port;

	/**
	 * Default constructor.
	 */
	public AbstractPlugin()
	{
	}

	/**
	 * Constructor. Stores the server address and port from the settings.
	 * 
	 * @param runtime Not used.
	 * @param settings The connection settings.
	 * @throws InvalidSettingsException There were problems with the settings.
	 */
	public AbstractPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
	  throws InvalidSettingsException
	{
		// Set server properties.
		this.server = settings.getServer();
		// The runtime argument is ignored; only server and port are kept. The no-argument
		// constructor leaves server null and port 0.
		this.port = settings.getPort();
	}

	/**
	 * Get a login context appropriate for the plugin's login module.
	 * 
	 * @return The LoginContext retrieved.
	 * @throws PluginException There were problems with the plugin.
	 */
	public LoginContext createLoginContext() throws PluginException
	{
		// Save the currently set classloader.
		ClassLoader old = null;

		try
		{
			// Set the current classloader to the instance of the plugin.
			old = Thread.currentThread().getContextClassLoader();
			// A JAAS LoginContext loads login module classes through the thread's context class
			// loader, so it is pointed at this plugin's loader for that lookup.
			Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

			// Create the login context.
			return new LoginContext(getLoginModuleKeyName());
		}
		catch (LoginException e)
		{
			// Only LoginException is wrapped; the classloader is restored in either case.
			throw new PluginException(e);
		}
		finally
		{
			// Restore the old classloader.
			if (old != null)
			{
				// If the previous loader was null, nothing is restored and the plugin's loader
				// stays set on the thread.
				Thread.currentThread().setContextClassLoader(old);
			}
		}
	}

	/**
	 * Get the name of the key for the user-defined login module.
	 * 
	 * @return The key name for the user-defined login module.
	 */
	protected abstract String getLoginModuleKeyName();
}
