package gov.va.med.hds.cd.daoregistry;

import gov.va.med.hds.cd.runtime.IPlugin;

/**
 * The data access object registry: makes the DAO registered through the dao extension point for an interface name.
 */
public interface IDaoRegistry extends IPlugin
{
    /**
     * Makes a new data access object for a DAO interface.
     * @param interfaceName the fully qualified name of the DAO interface
     * @return a new DAO, or null if none is registered for the name
     * @throws Exception the DAO could not be made
     */
    IDataAccessObject getDAO(String interfaceName) throws Exception;
}
