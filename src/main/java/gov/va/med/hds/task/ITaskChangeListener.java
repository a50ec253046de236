package gov.va.med.hds.task;

import java.util.EventListener;

/**
 * Listener interface for task change events.
 */
public interface ITaskChangeListener extends EventListener 
{
	/**
	 * A task managed by the task manager has been added.
	 */
	public void taskAdded(TaskChangeEvent tEvent);
	
	/**
	 * A task managed by the task manager has been changed.
	 */
	public void taskChanged(TaskChangeEvent tEvent);
	
	/**
	 * A task managed by the task manager has been deleted.
	 */
	public void taskDeleted(TaskChangeEvent tEvent);
}
