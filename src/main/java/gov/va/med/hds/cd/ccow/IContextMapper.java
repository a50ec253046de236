package gov.va.med.hds.cd.ccow;

import java.util.Map;

/**
 * Adds to a context the items that can be derived from the items it already
 * holds (e.g. a station-qualified DFN from an ICN).
 */
public interface IContextMapper
{
	/**
	 * @param context map of IContextItemName to value, changed in place
	 * @return true if anything was added or changed
	 */
	public boolean mapSubjects(Map context);
}
