package gov.va.med.hds.cd.m;

/**
 * Thrown when a plugin descriptor's M layer configuration (its rpc map) is invalid.
 */
public class PluginDescriptorException
	extends MumpsFactoryException
{
	/**
	 * @param message the description of the failure
	 */
	public PluginDescriptorException(String message)
	{
		super(message);
	}
}
