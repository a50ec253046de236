package gov.va.med.hds.task.data;

/**
 * Uniquely identifies a task by a numeric value.
 */
public class TaskID 
{
	private long id;
	
	/**
	 * Constructs a new instance from an arbitrary object.  If the object is a number or TaskID
	 * type, the value is captured.  Otherwise, an attempt is made to extract a numeric
	 * value from the string representation of the object passed in; if the string representation
	 * starts with 'TSK:', this token is stripped prior to conversion to a number.
	 * @exception NullPointerException id is null
	 * @throws IllegalArgumentException the string representation, if passed,
	 * is not a valid task ID.  
	 */
	public TaskID(Object id)
	{
		if (id == null)
		{
			throw new NullPointerException();
		}
		if (id instanceof Number)
		{
			// Fractional numbers are truncated by longValue(), so 42.9 gives 42.
			this.id = ((Number)id).longValue();
		}
		else if (id instanceof TaskID)
		{
			this.id = ((TaskID)id).id;
		}
		else
		{
			try
			{
				String idStr = id.toString();
				// The prefix is stripped once and case-sensitively: "TSK:42" gives 42, while
				// "tsk:42" is rejected.
				if (idStr.startsWith("TSK:"))
				{
					idStr = idStr.substring(4);
				}
				// Surrounding spaces and values outside the long range also fail here and surface
				// as IllegalArgumentException.
				this.id = Long.parseLong(idStr);
			}
			catch (NumberFormatException nfe)
			{
				throw new IllegalArgumentException("Invalid task ID '" + id + "'");
			}
		}
	}
	
	/**
	 * Returns the task ID as a numeric value.
	 */
	public long getNumericID()
	{
		return id;
	}
	
	/**
	 * Returns true if a given object is a task ID that has the same
	 * numeric value as this one.
	 */
	public boolean equals(Object obj)
	{
		return (obj instanceof TaskID && ((TaskID)obj).id == id);
	}
	
	/**
	 * Basic hash algorithm based on actual task ID value.
	 */
	public int hashCode()
	{
		// Folds the high 32 bits into the low ones, as Long.hashCode does, so equal IDs always
		// hash equal.
		return (int)(id ^ (id >>> 32));
	}
	
	/**
	 * Returns the decimal form of the contained value.
	 */
	public String toString()
	{
		return Long.toString(id);
	}
}
