/*
 * Holds the core plugin's identifier, used to look up its plugin descriptor.
 */
package gov.va.med.hds.cd.prism.internal;

public interface IPrismCoreConstants 
	{
	String PLUGIN_ID = "gov.va.med.hds.cd.prism.core";
	}
