package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * This interface provides OptionContext values.
 */

public interface IOptionContext
{
	/**
	 * @return Name of option context
	 */
	String getName();
	
	/**
	 * @return Version of option context
	 */
	Version getVersion();

	/**
	 * @return Plug-in descriptor for the option context
	 */ 
	IPluginDescriptor getPluginDescriptor();

	/**
	 * For versions greater than configured, indicates match condition
	 * 
	 * @return Version match value
	 */
	VersionMatch getVersionMatch();
} // end interface
