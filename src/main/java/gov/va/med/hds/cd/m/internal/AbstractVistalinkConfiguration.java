package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Frame;
import java.util.HashMap;

import javax.security.auth.login.Configuration;

/**
 * The base class for Configurations for LoginContexts.
 */
abstract class AbstractVistalinkConfiguration extends Configuration
{
	/**
	 * Default constructor
	 */
	public AbstractVistalinkConfiguration()
	{
		super();
	}
	
	/**
	 * Nothing to reload; options change only through the setters below.
	 */
	public void refresh()
	{
	}
	
	/**
	 * Sets the server name.
	 * 
	 * @param name The name of the server to connect to.
	 */
	protected void setServerName(String name)
	{
		options.put("gov.va.med.vistalink.security.ServerAddressKey", name);
	}
	
	/**
	 * Sets the server port.
	 * 
	 * @param port The server port.
	 */
	protected void setServerPort(int port)
	{
		// The port is stored as a string, e.g. 8000 becomes "8000".
		options.put("gov.va.med.vistalink.security.ServerPortKey", 
				    String.valueOf(port));
	}
	
	/**
	 * Sets the runtime context.
	 * 
	 * @param runtime The runtime context to use.
	 */
	protected void setRuntimeContext(IRuntimeContext runtime)
	{
		// The runtime and the frame are stored as objects, not as strings.
		options.put("runtime", runtime);
	}
	
	/**
	 * Sets the main frame.
	 * 
	 * @param frame The main frame
	 */
	protected void setMainFrame(Frame frame)
	{
		options.put("frame", frame);
	}
	
	/** Stores the options. */
	protected HashMap options = new HashMap();
}
