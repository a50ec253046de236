package gov.va.med.hds.cd.ccow;

import java.util.Map;

/**
 * Told when the clinical context of a broker changed.
 */
public interface IContextObserver
{
	/**
	 * Called after the context changed or the link to the common context was made or broken.
	 */
	public void contextChanged();

	/**
	 * @return the context items of the patient this observer shows, or null
	 */
	public Map getDisplayedPatient();
}
