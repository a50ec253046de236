package gov.va.med.hds.task;

import gov.va.med.hds.task.data.ITask;

import java.util.EventObject;

/**
 * An event sent as a result of a change to the list of tasks managed by the
 * Task Manager.
 */
public class TaskChangeEvent extends EventObject 
{
	/**
	 * Type identifying that this task was added.
	 */
	public static final int ADDED = 0;
	
	/**
	 * Type identifying that this task changed.
	 */
	public static final int CHANGED = 1;
	
	/**
	 * Type identifying that this task was deleted.
	 */
	public static final int DELETED = 2;
	
	private ITask task;
	private int type;

	/**
	 * Constructs a TaskChangeEvent for a change to the underlying set of
	 * tasks managed by a Task Manager instance.
	 * @param source The source of this event.
	 * @param task The task that was changed.
	 * @param type ADDED, CHANGED or DELETED, identifying the type of change to
	 * this task.
	 * @exception IllegalArgumentException If type does not contain
	 * a valid type value.
	 */
	public TaskChangeEvent(ITaskPlugin source, ITask task, int type) 
	{
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// plugin as its source.
		super(source);
		// Only the three declared constants get through, so getType() always returns ADDED,
		// CHANGED or DELETED; anything else fails before the fields are set.
		switch (type)
		{
		case ADDED:
		case CHANGED:
		case DELETED:
			this.task = task;
			this.type = type;
			break;
		default:
			throw new IllegalArgumentException("Invalid task event type " + type);
		}
	}
	
	/**
	 * Returns the task that was changed.
	 */
	public ITask getTask() 
	{
		return this.task;
	}
	
	/**
	 * Returns an integer identifying the change that occurred to
	 * the underlying task.  Possible return values are the constants
	 * ADDED, CHANGED, and DELETED.
	 */
	public int getType() 
	{
		return this.type;
	}

}
