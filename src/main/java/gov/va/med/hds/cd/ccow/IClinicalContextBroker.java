package gov.va.med.hds.cd.ccow;

import java.awt.Component;
import java.util.Map;
import java.util.Set;

/**
 * The clinical context of one desktop window, linked (or not) to the common
 * context shared with other applications.
 */
public interface IClinicalContextBroker
{
	/**
	 * @return true while linked to the common context
	 */
	public boolean isConnected();

	/**
	 * Links to the common context.
	 *
	 * @param useOurContext true to make our context the common one, false to take the common one
	 * @return true if linked
	 */
	public boolean joinExternalContext(boolean useOurContext);

	/**
	 * Links to the common context.
	 *
	 * @param useOurContext true to make our context the common one, false to take the common one
	 * @param parent parent of any dialog shown
	 * @return true if linked
	 */
	public boolean joinExternalContext(boolean useOurContext, Component parent);

	/**
	 * Leaves the common context and keeps working with a local one.
	 */
	public void breakExternalLink();

	/**
	 * @param observer told of every context change
	 */
	public void addContextObserver(IContextObserver observer);

	/**
	 * @return the current context: IContextItemName to value
	 */
	public Map getContextItems();

	/**
	 * Asks the local participants whether the given items may change.
	 *
	 * @param contextItemNames names of the items to change
	 * @return a token for changeContext, or null if a participant objected
	 */
	public Object requestChange(Set contextItemNames);

	/**
	 * Changes the context after the participants were surveyed.
	 *
	 * @param requestToken the token requestChange returned
	 * @param newContext the new items
	 * @return true if the change was made
	 */
	public boolean changeContext(Object requestToken, Map newContext);

	/**
	 * Changes the context after the participants were surveyed.
	 *
	 * @param requestToken the token requestChange returned
	 * @param newContext the new items
	 * @param parent parent of any dialog shown
	 * @return true if the change was made
	 */
	public boolean changeContext(Object requestToken, Map newContext, Component parent);
}
