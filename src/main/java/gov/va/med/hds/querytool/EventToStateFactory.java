package gov.va.med.hds.querytool;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class used to generate the arguments for the default
 * query transition model.  
 */
public class EventToStateFactory
{
	/**
	 * @return A map with keys being string representations of context
	 * events and values being states to transition to after events.
	 */
	public static Map getEventsToStatesMap()
	{
		// Keys are decimal strings, so lookups must use Integer.toString(code). Every code 0 to 18
		// is present. A null value maps to no state, yet containsKey still returns true.
		Map states = new HashMap();

		states.put(Integer.toString(7), "state.selectAndEdit");
		states.put(Integer.toString(3), "state.selectAndEdit");
		states.put(Integer.toString(6), "state.selectAndEdit");
		states.put(Integer.toString(5), "state.selectAndEdit");		
		states.put(Integer.toString(2), null);
		states.put(Integer.toString(16), null);
		states.put(Integer.toString(4), "state.selectAndEdit");
		states.put(Integer.toString(1), null);
		states.put(Integer.toString(0), null);
		states.put(Integer.toString(15), null);
		states.put(Integer.toString(8), "state.selectAndEdit");
		states.put(Integer.toString(12), "state.view");
		states.put(Integer.toString(11), "state.sensitive.edit");
		states.put(Integer.toString(9), "state.execute.main");
		states.put(Integer.toString(10), "state.execute.sensitive");
		states.put(Integer.toString(13), "state.selectAndEdit");
		states.put(Integer.toString(14), "state.selectAndEdit");
		states.put(Integer.toString(17), "state.selectAndEdit");
		states.put(Integer.toString(18), null);
		return states;
	}

}
