package gov.va.med.hds.querytool.dao;

/**
 * The patient teams.
 */
public interface ITeamRefDAO extends INameValuePairDAO
{
}
