/*
 * Holds tasks in a map keyed by TaskID and answers lookups, patient queries and saves from that
 * map. Lists are sorted with a TaskComparator built over PRIORITIES and a date provider. The map
 * and the ID counter are static, so every instance shares them, including the remote subclass.
 * Subclasses supply their own task type through newTaskObject and may override the lookups, while
 * resolveTaskID and resolveUser normalize IDs and user references for them.
 */
package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Implementation of {@link gov.va.med.hds.task.data.ITaskDAO ITaskDAO} that 
 * stores Tasks in memory.  Tasks in memory may be retreived in one of the 
 * following ways:
 * <li> getTask(Object) </li>
 * <li> getTasks(List) </li>
 * <li> getTasksForPatient(Object) </li>
 * This class also provides the standard functionality for implementations.
 *
 */
public class MemoryTaskDAO implements ITaskDAO {

	/**
	 * The map is synchronized per call, but iterating its views still needs a lock on the map
	 * itself, which getTasksForPatient takes.
	 */
	static Map taskCache = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Order matters: the comparator ranks a higher index first, the remote subclass maps "LMH"
	 * onto these positions, and getDefinedTaskPriorities hands out this same array.
	 */
	String[] PRIORITIES = {"Low", "Medium", "High",};
	
	IRuntimeContext runtime;

	CurrentDateProvider currDate = new CurrentDateProvider();
	
	TaskComparator comparator = 
		new TaskComparator(this.PRIORITIES,currDate);
	
	private static long nextIDNumber = 0L;

	/**
	 * IDs start at 1 and rise by one across all instances; the lock keeps two callers from getting
	 * the same number.
	 */
	private static synchronized TaskID getNextID() {
		return new TaskID(new Long(++nextIDNumber));
	}

	public String[] getDefinedTaskPriorities()
		throws TaskDataAccessException {
		return PRIORITIES;
	}

	public synchronized ITask getTask(Object taskID)
		throws TaskDataAccessException {
		taskID = resolveTaskID(taskID);
		return (ITask)taskCache.get(taskID);
	}

	/**
	 * Any key that is not a TaskID, such as text read from a record, is wrapped, so map keys are
	 * TaskID throughout.
	 */
	protected TaskID resolveTaskID(Object taskID) {
		if(!(taskID instanceof TaskID)) {
			taskID = new TaskID(taskID);
		}
		return (TaskID)taskID;
	}
	
	/**
	 * A null task is ignored. A task without an ID gets the next counter value; if setID throws
	 * IllegalStateException, whatever ID the task then reports is used as the key.
	 */
	public synchronized void saveTask(ITask task) throws TaskDataAccessException {
		if(task == null) {
			return;
		}
		TaskID id = task.getID();
		if(id == null) {
			try {
				task.setID(id = getNextID());
			}catch(IllegalStateException ise) {
				id = task.getID();
			}
		}
		taskCache.put(id, task);
	}
	
	/**
	 * Returns null for a null patient and leaves out tasks that have a deletion date.
	 */
	public synchronized List getTasksForPatient(Object patientID) throws TaskDataAccessException {
		if(patientID == null) {
			return null;
		}
		List result = new ArrayList();
		synchronized(taskCache) {
		for(Iterator i = taskCache.values().iterator(); i.hasNext();) {
			ITask task = (ITask) i.next();
			if(patientID.equals(task.getPatientID()) && task.getDeletionDate() == null) {
				result.add(task);
			}
		}
		}
		Collections.sort(result,comparator);
		return result;
	}

	/**
	 * @see gov.va.med.hds.task.data.ITaskDAO#getTasks
	 */
	public List getTasks(List taskIDs) throws TaskDataAccessException {
		List result = new ArrayList();
		for (Iterator i = taskIDs.iterator(); i.hasNext();) {
			Object taskID = resolveTaskID(i.next());
			Object task = getTask(taskID);
			if(task != null) {
				result.add(task);
			}
		}
		Collections.sort(result,comparator);
		return result;
	}

	/**
	 * A null patient throws NullPointerException. Creation and due date both start at the
	 * provider's current time, and nothing is cached until saveTask.
	 */
	public ITask createNewTask(Object patientID, Object creatorID) {
		if(patientID == null) {
			throw new NullPointerException();
		}
		AbstractTask result = newTaskObject();
		result.patientID = patientID;
		creatorID = resolveUser(creatorID);
		result.creatorID = creatorID;
		result.creationDate = 
			result.dueDate = 
				currDate.now();
		return result;
	}

	/**
	 * Override to extend AbstractTask
	 * @see AbstractTask
	 */
	protected AbstractTask newTaskObject() {
		return new AbstractTask();
	}

	public void setInitializationData(
		IRuntimeContext runtime,
		IConfigurationElement config,
		String propertyName,
		Object data)
		throws Exception {
		this.runtime = runtime;
	}

	/**
	 * For a Subject, returns the DUZ of its first IMumpsUserInfo principal; if that lookup throws,
	 * for example when there is no such principal, the Subject's toString is returned instead.
	 */
	static String resolveUser(Object userID) {
		if(userID instanceof Subject) {
			try {
				Subject subject = (Subject)userID;
				Set principals = subject.getPrincipals((Class) IMumpsUserInfo.class);
				IMumpsUserInfo uinfo = (IMumpsUserInfo) principals.iterator().next();
				return uinfo.getDuz();
			}catch(Exception e) { }
		}
		if(userID == null) {
			return null;
		}
		return userID.toString();
	}
}
