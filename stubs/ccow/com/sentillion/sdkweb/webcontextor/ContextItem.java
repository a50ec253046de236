/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webcontextor;

/**
 * A context item: a name of the form <code>subject.role.prefix[.suffix]</code>, where the subject
 * may start with a bracketed vendor part holding dots (<code>[gov.va.med.hds]hyperlink.id.target</code>),
 * and a value.
 */
public class ContextItem
{
	private String name;
	private String value;
	private String subject;
	private String role;
	private String prefix;
	private String suffix;

	/**
	 * @param name the item name
	 * @param value the item value
	 * @throws BadItemNameException if the name has fewer than three parts
	 */
	public ContextItem(String name, String value) throws BadItemNameException
	{
		if (name == null)
			throw new BadItemNameException("null item name");
		this.name = name;
		this.value = value;
		String vendor = "";
		String rest = name;
		if (name.startsWith("["))
		{
			int close = name.indexOf(']');
			if (close == -1)
				throw new BadItemNameException("unclosed vendor part: " + name);
			vendor = name.substring(0, close + 1);
			rest = name.substring(close + 1);
		}
		int firstDot = rest.indexOf('.');
		int secondDot = firstDot == -1 ? -1 : rest.indexOf('.', firstDot + 1);
		if (firstDot <= 0 || secondDot == -1 || secondDot == firstDot + 1 || secondDot == rest.length() - 1)
			throw new BadItemNameException("bad item name: " + name);
		subject = vendor + rest.substring(0, firstDot);
		role = rest.substring(firstDot + 1, secondDot);
		int thirdDot = rest.indexOf('.', secondDot + 1);
		if (thirdDot == -1)
		{
			prefix = rest.substring(secondDot + 1);
			suffix = "";
		}
		else
		{
			prefix = rest.substring(secondDot + 1, thirdDot);
			suffix = rest.substring(thirdDot + 1);
		}
	}

	/** @return the full name */
	public String getName()
	{
		return name;
	}

	/** @return the value */
	public String getValue()
	{
		return value;
	}

	/** @return the subject, with its vendor part */
	public String getSubject()
	{
		return subject;
	}

	/** @return the role */
	public String getRole()
	{
		return role;
	}

	/** @return the prefix */
	public String getPrefix()
	{
		return prefix;
	}

	/** @return the suffix, "" if none */
	public String getSuffix()
	{
		return suffix;
	}
}
