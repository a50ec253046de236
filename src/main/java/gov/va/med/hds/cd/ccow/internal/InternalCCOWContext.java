/*
 * Holds the current context as a map from item names to string values and derives proposed
 * contexts from it. proposeContextChange first canonicalizes the incoming keys into
 * IContextItemName objects. It then copies the current map, removes items that depend on the
 * changing names, overlays the new items and lets the mapper adjust subjects. The result is
 * read-only, and the stored context is left unchanged; replaceContext installs a new one.
 */
package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.ccow.IContextMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class InternalCCOWContext
{
	private Map context;

	/* The current context.

		The key objects of this map should be instances of IContextItemName,
		and their values should be Strings.
	*/

	/**
		Object that maps subjects within a derived context.
	*/
	private IContextMapper mapper;

	public InternalCCOWContext(IContextMapper mapper)
	{
		this(createEmptyContext(), mapper);
	}

	public InternalCCOWContext(Map initialContext, IContextMapper mapper)
	{
		super();
		this.context = initialContext;
		this.mapper = mapper;
	}

	/**
	 * A null argument installs an empty read-only map, so getContext does not return null after
	 * this call.
	 */
	public void replaceContext(Map newContext)
	{
		if (newContext == null)
			this.context = createEmptyContext();
		else
			this.context = newContext;
	}

	public Map getContext()
	{
		return this.context;
	}

	protected void runMappingAgent(Map unmappedContext)
	{
		if (mapper != null)
		{
			mapper.mapSubjects(unmappedContext);
		}
	}

	/**
	 * Removing through the key-set iterator deletes from the map itself; the break stops checking
	 * once the key has been removed.
	 */
	protected void deleteDependentItems(Map originalMap, Set changingItemNames)
	{
		for (Iterator orig = originalMap.keySet().iterator(); orig.hasNext(); )
		{
			IContextItemName origName = (IContextItemName)orig.next();
			for (Iterator changes = changingItemNames.iterator(); changes.hasNext(); )
			{
				IContextItemName changingName = (IContextItemName)changes.next();
				if (itemIsDependent(changingName, origName))
				{
					orig.remove();
					break;
				}
			}
		}
	}

	/**
	 * Items whose subject is user are never dropped, a patient change drops everything else, and
	 * otherwise only items with the same subject are dropped, ignoring case. For example, a change
	 * to a Patient item drops an Encounter item but keeps a User item; a changing name with a null
	 * subject drops nothing.
	 */
	protected boolean itemIsDependent(IContextItemName name, IContextItemName dependentName)
	{
		String subj = name.getSubject();
		String dependentSubj = dependentName.getSubject();

		if ("user".equalsIgnoreCase(dependentSubj))
			return false;
		else if ("patient".equalsIgnoreCase(subj))
			return true;
		else if (subj != null && subj.equalsIgnoreCase(dependentSubj))
			return true;
		else
			return false;
	}

	protected Map deriveNewContext(Map originalContext, Map newContextItems)
	{
		Map result = new HashMap();
		result.putAll(originalContext);
		// drop out any items considered to be dependent on these new items
		this.deleteDependentItems(result, newContextItems.keySet());
		// set in the new items
		result.putAll(newContextItems);
		// The mapper edits the mutable copy before it is wrapped as read-only.
		this.runMappingAgent(result);
		return Collections.unmodifiableMap(result);
	}

	public synchronized Map proposeContextChange(Map newContextItems)
	{
		newContextItems = canonicalizeContext(newContextItems);
		// derive the desired new context
		return this.deriveNewContext(this.context, newContextItems);
	}

	protected static Map createEmptyContext()
	{
		return Collections.unmodifiableMap(new HashMap());
	}

	/**
	 * Null entries are skipped, and every other entry is added again as a factory-built name from
	 * its text.
	 */
	public static Set canonicalizeContextItemNames(Set contextItemNames)
	{
		Set result = new HashSet();
		for (Iterator i = contextItemNames.iterator(); i.hasNext(); )
		{
			Object name = i.next();
			if (name == null)
				continue;
			if (name instanceof IContextItemName)
				result.add(name);
			// add as an IContextItemName in case someone grabs it by String
			result.add(ContextItemNameFactory.getName(name.toString()));
		}
		return result;
	}

	/**
	 * A null map gives an empty mutable map and null keys are dropped; non-name keys become
	 * factory names, and values become their toString text, with null kept as null.
	 */
	public static Map canonicalizeContext(Map ctxt)
	{
		Map result = new HashMap();
		if (ctxt == null)
			return result;
		for (Iterator i = ctxt.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			Object k = e.getKey();
			Object v = e.getValue();
			IContextItemName name = null;
			if (k == null)
				continue;
			if (k instanceof IContextItemName)
				name = (IContextItemName)k;
			else
				name = ContextItemNameFactory.getName(k.toString());
			String value = null;
			if (e.getValue() != null)
				value = e.getValue().toString();
			result.put(name, value);
		}
		return result;
	}


}
