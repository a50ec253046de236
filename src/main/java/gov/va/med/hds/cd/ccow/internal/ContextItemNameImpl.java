/*
 * Wraps a context item name, uses the vendor ContextItem parser to split it into subject, role,
 * prefix and suffix, and compares names without regard to case.
 */
package gov.va.med.hds.cd.ccow.internal;

import com.sentillion.sdkweb.webcontextor.BadItemNameException;
import com.sentillion.sdkweb.webcontextor.ContextItem;

import gov.va.med.hds.cd.ccow.IContextItemName;

public class ContextItemNameImpl implements IContextItemName
{
	public ContextItemNameImpl(String fullName)
	{
		this.fullName = fullName;
		// fullName must not be null, and its lowercase form is kept for equals and hashCode.
		this.fullNameLowerCase = fullName.toLowerCase();
		try
		{
			ContextItem item = new ContextItem(fullName, "");
			subject = item.getSubject();
			role = item.getRole();
			prefix = item.getPrefix();
			suffix = item.getSuffix();
		}
		catch (BadItemNameException bine)
		{
			// no biggie
		}
	}

	private String fullName;
	private String fullNameLowerCase;

	private String subject;
	private String role;
	private String prefix;
	private String suffix;

	// from IContextItemName

	public String getName()
	{
		return fullName;
	}

	public String getSubject()
	{
		return  subject;
	}

	public String getRole()
	{
		return role;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * Another instance is compared by lowercase name, and any other non-null object by its
	 * String.valueOf text, so "Patient.Id" equals "patient.id"; hashCode uses the same lowercase
	 * form.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof ContextItemNameImpl)
		{
			ContextItemNameImpl that = (ContextItemNameImpl)o;
			if (this == that)
				return true;
			else
				return fullNameLowerCase.equals(that.fullNameLowerCase);
		}
		else if (o == null)
			return false;
		else
			return fullName.equalsIgnoreCase(String.valueOf(o));
	}

	public int hashCode()
	{
		return fullNameLowerCase.hashCode();
	}

	public String toString()
	{
		return fullName;
	}
}
