/*
 * Data access contract that returns the available perspective ids and may throw any exception.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IPerspectiveListDAO extends IDataAccessObject
	{
	public String[] getAvailablePerspectiveIds()
		throws Exception;
	}
