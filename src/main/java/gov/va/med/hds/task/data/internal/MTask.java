package gov.va.med.hds.task.data.internal;

/**
 * An implementation of a task whose data is stored in M.
 */
public class MTask extends AbstractTask
{
	/**
	 * Both the creator ID and the given user ID are resolved
	 * through MTaskDAO before being compared.
	 */
	public boolean creatingUserMatches(Object userID)
	{
		Object cID = MTaskDAO.resolveUser(this.creatorID);
		Object uID = MTaskDAO.resolveUser(userID);
		// Also true when both resolve to null, which AbstractTask.creatingUserMatches never
		// allows.
		if (cID == uID) return true;
		else return (cID != null && cID.equals(uID));
	}
	
	/**
	 * '^' is the M piece delimiter, so it is replaced with a space
	 * to keep the subject from breaking the stored data.
	 */
	public void setSubject(String subject)
	{
		// A null subject throws NullPointerException here, before the base setter runs.
		super.setSubject(subject.replace('^', ' '));
	}
}
