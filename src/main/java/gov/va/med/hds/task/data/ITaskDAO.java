package gov.va.med.hds.task.data;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.List;

/**
 * DAO used to interact with the persistence store where Tasks are kept.
 */
public interface ITaskDAO extends IDataAccessObject 
{
	/**
	 * Returns the priorities that are defined for tasks.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public String[] getDefinedTaskPriorities() throws TaskDataAccessException;
	
	/**
	 * Returns the task that matches the specified task ID.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public ITask getTask(Object id) throws TaskDataAccessException;
	
	/**
	 * Returns the tasks that match the IDs specified in the list.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public List getTasks(List idList) throws TaskDataAccessException;
	
	/**
	 * Saves the contents of the specified ITask object to the underlying data store.
	 * @param task The task to save
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public void saveTask(ITask task) throws TaskDataAccessException;
	
	/**
	 * Returns the tasks for a given patient.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public List getTasksForPatient(Object patientID) throws TaskDataAccessException;
	
	/**
	 * Creates a new task for the specified user and patient.
	 */
	ITask createNewTask(Object userID, Object patientID);
}
