package gov.va.med.hds.cd.ccow;

/**
 * The name of a clinical context item, split into its CCOW parts:
 * <code>subject.role.prefix[.suffix]</code>, where the subject may carry a
 * bracketed vendor part (e.g. <code>[gov.va.med.hds]hyperlink.id.target</code>).
 * Names compare without regard to case.
 */
public interface IContextItemName
{
	/**
	 * @return the full name as given
	 */
	public String getName();

	/**
	 * @return the subject, with its vendor part if any
	 */
	public String getSubject();

	/**
	 * @return the role (e.g. "id" or "co")
	 */
	public String getRole();

	/**
	 * @return the prefix
	 */
	public String getPrefix();

	/**
	 * @return the suffix, or null or empty if the name has none
	 */
	public String getSuffix();
}
