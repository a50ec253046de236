package gov.va.med.hds.cd.ccow;

import java.util.Map;
import java.util.Set;

/**
 * An observer that is asked before the context changes and may object.
 */
public interface IContextParticipant extends IContextObserver
{
	/**
	 * Asked before this desktop requests a change of the given items.
	 *
	 * @param contextItemNames the names (IContextItemName) of the items about to change
	 * @return false to stop the change
	 */
	public boolean prepareForContextChange(Set contextItemNames);

	/**
	 * Asked to review a pending change.
	 *
	 * @param pendingContext the proposed context
	 * @return null to accept, or the reason why the change should not go ahead
	 */
	public String reviewContextChange(Map pendingContext);
}
