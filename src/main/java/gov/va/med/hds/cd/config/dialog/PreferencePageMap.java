package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IPreferencePage;
import gov.va.med.hds.cd.config.PreferencePage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This simple class encapsulates a map of PreferencePages, accessible by 
 * key (the name of the preference page).
 */
public class PreferencePageMap
{
	/**
	 * Keys are page names. Only PreferencePage values are stored, so the casts in get and
	 * getDirtyEditors hold.
	 */
	private Map ppMap = new HashMap();
	
	/**
	 * Adds the given key and preference page to the map.
	 * 
	 * @param key The key value for the page.
	 * @param pp The PreferencePage to add to the map. 
	 */
	public void add(String key, PreferencePage pp) {
		ppMap.put(key, pp);
	}
	
	/**
	 * Removes the given preference page from the map.
	 * 
	 * @param pp The preference page to remove from the map.
	 */
	public void remove(PreferencePage pp) {
		// The page is found only if it was added under a key equal to its getName().
		ppMap.remove(pp.getName());
	}
	
	/**
	 * Gets the PreferencePage associated with the given key.
	 * 
	 * @param key The key for the desired IPreferencePage.
	 * 
	 * @return The IPrefrencepage for key.
	 */
	public PreferencePage get(String key) {
		return (PreferencePage) ppMap.get(key);
	}
	
	/**
	 * Indicates if the given key is present in this map.
	 * 
	 * @param key The key for the IPreferencePage.
	 *  
	 * @return True if key is used in this map. 
	 */
	public boolean containsKey(String key) {
		return ppMap.containsKey(key);
	}
	
	/**
	 * Indicates how many IPreferencePages are in this map.
	 * 
	 * @return The number of IPreferencePages in this map.
	 */
	public int size() {
		return ppMap.size();
	}
	
	/**
	 * Collects the dirty field editors of all pages in this map.
	 * 
	 * @return The dirty field editors of every page.
	 */
	public FieldEditorList getDirtyEditors() {
		// Pages come in HashMap order, which is undefined. Each page's editors keep their own
		// order.
		Iterator ppIt = ppMap.keySet().iterator();
		FieldEditorList result = new FieldEditorList(); 
		while (ppIt.hasNext()) { 
			IPreferencePage preferencePage = (IPreferencePage)ppMap.get(ppIt.next());
			FieldEditorList dirtyEditors = ((PreferencePage)preferencePage).getDirtyEditors();
			for (int i = 0; i < dirtyEditors.size(); i++) {
				result.add(dirtyEditors.get(i));
			}
		}
		return result;
	}	
	
	
}
