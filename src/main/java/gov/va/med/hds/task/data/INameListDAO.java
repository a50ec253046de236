package gov.va.med.hds.task.data;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Map;

/**
 * This DAO is used to translate multiple IDs to their respective
 * human-readable names in a single request.
 */
public interface INameListDAO extends IDataAccessObject 
{
	/**
	 * Returns human-readable names for a set of IDs.
	 * @param items A Map object, whose keys are the string representations of 
	 * the IDs for which readable names are requested.
	 * On output, the map is replaced by entries whose value is the
	 * human readable name for the ID in the key.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public void get(Map items) throws TaskDataAccessException;	
}
