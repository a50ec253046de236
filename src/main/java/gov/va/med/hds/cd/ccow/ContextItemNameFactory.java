package gov.va.med.hds.cd.ccow;

import gov.va.med.hds.cd.ccow.internal.ContextItemNameImpl;

/**
 * Makes context item names.
 */
public class ContextItemNameFactory
{
	/**
	 * @param name the full item name, not null
	 * @return the parsed name
	 */
	public static IContextItemName getName(String name)
	{
		return new ContextItemNameImpl(name);
	}
}
