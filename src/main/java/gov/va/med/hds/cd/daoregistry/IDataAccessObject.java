package gov.va.med.hds.cd.daoregistry;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

/**
 * A data access object made by the DAO registry; it is handed its runtime and configuration element when made.
 */
public interface IDataAccessObject extends IExecutableExtension
{
}
