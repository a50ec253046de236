package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Creation of a remote facility for performing VistA M
 * RPC's can be configured by an XML file.
 */
public interface ICallQueueFactory {
	/**
	 * Creates an ICallQueue from the configuration elements.
	 * @param elements The configuration elements of CallQueue objects.
	 * @param runtimeContext The RuntimeContext of the Hds Runtime.
	 * @return ICallQueue the M RPC server.
	 */
	public ICallQueue create(IRuntimeContext runtimeContext, IConfigurationElement[] elements) throws CallQueueException;

} /* end of interface */
