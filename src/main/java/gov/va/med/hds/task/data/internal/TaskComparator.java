package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ITask;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares tasks in a logical order for display to users.
 * The order is:
 * 1. past due tasks
 * 2. due within the next day
 * 3. due later
 * 4. no due date
 * For tasks whos due dates are in same bucket, order is by priority (highest first),
 * then by subject.
 *
 */
public class TaskComparator implements Comparator {
	private String[] priorities;

	private CurrentDateProvider currDate;
	
	/**
	 * These bucket values also serve as return values in the subject tie-break.
	 */
	private static final int PAST = -1;
	private static final int PRESENT = 0;
	private static final int FUTURE = 1;
	private static final int UNSET = 2;
	private static final long DAY_MILLIS = 1000 * 60 * 60 * 24;
	
	public TaskComparator(String[] priorities, CurrentDateProvider currDate) {
		this.priorities = priorities;
		this.currDate = currDate;
	}
	
	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		try {
			ITask task1 = (ITask) o1;
			ITask task2 = (ITask) o2;
			int due1 = getDueDateBucket(task1.getDueDate());
			int due2 = getDueDateBucket(task2.getDueDate());
			if(due1 == due2) {
				int priority1 = getPriorityPos(task1.getPriority());
				int priority2 = getPriorityPos(task2.getPriority());
				if(priority1 == priority2) {
					//same - sort by subject
					String subject1 = task1.getSubject();
					String subject2 = task2.getSubject();
					// Same reference, including both null.
					if(subject1 == subject2) {
						return 0;
					}
					if(subject1 == null) {
						// A null subject sorts before a non-null one.
						return PAST;
					}
					if(subject2 == null) {
						return FUTURE;
					}
					return subject1.compareToIgnoreCase(subject2);
				}
				// Reversed so High comes first. A null or unknown priority (-1) sorts last.
				return priority2 - priority1;
			}
			// Bucket values are small, so the difference cannot overflow.
			return due1 - due2;
		}catch(Exception e) {
			// Anything that fails, such as a non-ITask, compares as equal.
			return 0;
		}
	}
	
	private int getDueDateBucket(Date dueDate) {
		if(dueDate == null) {
			return UNSET;
		}
		long time = dueDate.getTime();
		long now = currDate.now().getTime();
		long delta = time - now;
		// Integer division truncates toward zero. Due in 30 hours gives 1, so FUTURE. Due in 5
		// hours gives 0 with a positive delta, so PRESENT. Overdue by 5 hours gives 0 with a
		// negative delta, so PAST, and due exactly now is also PAST.
		int days = (int)(delta / DAY_MILLIS);
		if(days > 0) {
			return FUTURE;
		}
		//due within the next day is present, anything already due is past
		return (days == 0 && delta > 0) ? PRESENT : PAST;
	}
	
	private int getPriorityPos(String priority) {
		if(priority == null) {
			return -1;
		}
		for(int i = 0; i < priorities.length; i++) {
			if(priority.equalsIgnoreCase(priorities[i])) {
				return i;
			}
		}
		return -1;
	}

}
