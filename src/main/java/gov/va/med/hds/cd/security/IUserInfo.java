package gov.va.med.hds.cd.security;

/**
 * Information about the logged-in user, given by the principal of the security service's subject.
 */
public interface IUserInfo
{
    /** @return the user's first name */
    String getFirstName();

    /** @return the user's last name */
    String getLastName();

    /** @return the user's middle name */
    String getMiddleName();

    /** @return the user's name prefix */
    String getPrefix();

    /** @return the user's name suffix */
    String getSuffix();

    /** @return the user's title */
    String getTitle();

    /** @return the user's language */
    String getLanguage();

    /** @return the user's service or section */
    String getServiceSection();
}
