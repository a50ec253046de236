package gov.va.med.hds.cd.session;

/**
 * Describes a user of the desktop.
 */
public interface IUserDescriptor
{
}
