package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A basic implementation of the ITask interface.
 * Manages the common state for all tasks: who created the task,
 * when the task was completed and by whom, etc.
 * <p>
 * The save() method does nothing here; saving is left to subclasses.
 */
public class AbstractTask implements ITask
{
	/**
	 * Only ever set to true in this class, since save() does nothing here; clearing it after a
	 * save is left to subclasses.
	 */
	boolean isDirty;
	TaskID taskID;
	Object patientID, creatorID;
	Date creationDate;
	String subject, priority;
	Date dueDate, completionDate;
	Object completingUserID;
	Date deletionDate;
	Object deletingUserID;
	List linkedItems;
	
	/**
	 * Returns the unique identifier for this task.
	 */
	public TaskID getID()
	{
		return taskID;
	}
	
	/**
	 * Sets the unique identifier for this task.
	 * @exception IllegalStateException If the ID is already set.
	 */
	public synchronized void setID(TaskID newID) throws IllegalStateException
	{
		// The ID can be assigned once only; synchronized so two threads cannot both see null and
		// both assign.
		if (this.taskID != null)
		{
			throw new IllegalStateException("Task ID is already set");
		}
		this.taskID = newID;
	}
	
	/**
	 * Returns the patient ID for this task.
	 */
	public Object getPatientID() 
	{
		return patientID;
	}
	
	/**
	 * Returns the ID of the user that created this task.
	 */
	public Object getCreatingUserID() 
	{
		return creatorID;
	}
	
	/**
	 * Returns true if the ID of the user creating this task
	 * matches the specified user.
	 */
	public boolean creatingUserMatches(Object userID)
	{
		// A task with no creator never matches, even when the given user ID is also null.
		return (creatorID != null && this.creatorID.equals(userID));
	}
	
	/**
	 * Returns the date/time this task was created.
	 */
	public Date getCreationDate() 
	{
		return creationDate;
	}
	
	/**
	 * Returns the task's subject.
	 */
	public String getSubject() 
	{
		return subject;
	}
	
	/**
	 * Sets the subject of the task.
	 */
	public void setSubject(String subject)
	{
		// The dirty flag is set only on a real change; setting the current value again leaves
		// isDirty as it was.
		if (!areEqual(subject, this.subject))
		{
			this.subject = subject;
			isDirty = true;
		}
	}
	
	/**
	 * Returns the task's priority. The return value will be a value returned
	 * from {@link gov.va.med.hds.task.data.ITaskDAO#getDefinedTaskPriorities() ITaskDAO.getDefinedTaskPriorities}
	 */
	public String getPriority()
	{
		return priority;
	}

	/**
	 * Sets the task's priority.  The priority string should be one of the
	 * values returned by {@link gov.va.med.hds.task.data.ITaskDAO#getDefinedTaskPriorities() ITaskDAO.getDefinedTaskPriorities}
	 */
	public void setPriority(String priority) 
	{
		if (!areEqual(priority, this.priority))
		{
			this.priority = priority;
			isDirty = true;
		}
	}
	
	/**
	 * Returns the date/time this task is due, or null if no
	 * due date was given.
	 */
	public Date getDueDate() 
	{
		return dueDate;
	}
	
	/**
	 * Sets the due date for this task.
	 */
	public void setDueDate(Date dueDate)
	{
		if (!areEqual(dueDate, this.dueDate))
		{
			this.dueDate = dueDate;
			isDirty = true;
		}
	}
	
	/**
	 * Returns the date this task was completed, or null if it hasn't
	 * been completed yet.
	 */
	public Date getCompletionDate() 
	{
		return completionDate;
	}
	
	/**
	 * Returns the ID of the user that completed this task, or null
	 * if the task hasn't been completed yet.
	 */
	public Object getCompletingUserID()
	{
		return completingUserID;
	}

	/**
	 * Returns the date the task was marked deleted.
	 */
	public Date getDeletionDate()
	{
		return deletionDate;
	}

	/**
	 * Returns the user ID of the user that deleted the task.
	 */
	public Object getDeletingUserID()
	{
		return deletingUserID;
	}
	/**
	 * Marks this task's status as complete.
	 * <p>
	 * This is a no-op if the task is already marked complete on the specified
	 * date and the completing user has the specified user ID.
	 */
	public void markTaskComplete(Date when, Object userID)
	{
		// If either the date or the user differs, both are overwritten together.
		if (!areEqual(when, completionDate) || !areEqual(userID, completingUserID))
		{
			completionDate = when;
			completingUserID = userID;
			isDirty = true;
		}
	}
	
	/**
	 * Marks this task's status as incomplete (that is, still to do).
	 * <p>
	 * The completion date and completing user ID fields are cleared.
	 * The dirty flag is only set if either of them was set.
	 */
	public void markTaskIncomplete()
	{
		// Checked before clearing, because afterwards both fields are always null.
		if (completionDate != null || completingUserID != null)
		{
			isDirty = true;
		}
		completionDate = null;
		completingUserID = null;
	}
	
	/**
	 * Marks a task as deleted and sets the dirty flag.
	 * @param when The date/time to set as the date the task was deleted.
	 * @param userID The ID of the user that performed the deletion.
	 */
	public void markTaskDeleted(Date when, Object userID)
	{
		// Unlike the other mutators, this always sets the dirty flag, even when the same date and
		// user are given again.
		this.deletionDate = when;
		this.deletingUserID = userID;
		isDirty = true;
	}

	/**
	 * Returns the linked items of this task.
	 */
	public List getLinkedItems() 
	{
		// With no items, callers get the shared immutable empty list and cannot add through it;
		// otherwise they get the live internal list.
		return (linkedItems != null) ? linkedItems : Collections.EMPTY_LIST;
	}
	
	/**
	 * Adds an item to this task's list of linked items.
	 */
	public void addLinkedItem(String itemType, String itemID)
	{
		// Created lazily on the first add.
		if (linkedItems == null)
		{
			linkedItems = new ArrayList();
		}
		AbstractLinkedItem item = new AbstractLinkedItem();
		item.itemType = itemType;
		item.itemID = itemID;
		
		// Duplicates by type and ID are ignored, so the list behaves as a set.
		if (!linkedItems.contains(item))
		{
			linkedItems.add(item);
			isDirty = true;
		}
	}
	
	/**
	 * Removes an item from this tasks list of linked items.
	 */
	public void removeLinkedItem(String itemType, String itemID)
	{
		// Throwaway probe built only so that contains() and remove() can match by type and ID.
		AbstractLinkedItem item = new AbstractLinkedItem();
		item.itemType = itemType;
		item.itemID = itemID;

		if (linkedItems != null && linkedItems.contains(item))
		{
			// remove(Object) drops the first match; since add refuses duplicates, there is at most
			// one.
			linkedItems.remove(item);
			isDirty = true;
		}
	}
	
	/**
	 * Returns true if something has been changed about this task
	 * since the last time the data source was updated.
	 */
	public boolean isDirty() 
	{
		return isDirty;
	}
	
	/**
	 * Tells the task to save itself to its data source.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public void save() throws TaskDataAccessException
	{
	}
	
	/**
	 * Utility to test two objects for equality using an instance's equals
	 * method, allowing either object to be null.
	 * @return true if both objects are the same instance (including both
	 * null) or the non-null one's equals method returns true.
	 * Returns false in all other cases.
	 */
	static boolean areEqual(Object a, Object b)
	{
		// Same reference, including both null, counts as equal without calling equals.
		if (a == b)
		{
			return true;
		}
		else if (a != null)
		{
			return a.equals(b);
		}
		else if (b != null)
		{
			// a is null here, so b decides whether it equals null.
			return b.equals(a);
		}
		else
		{
			return false;
		}
	}
}
