package gov.va.med.hds.querytool.dao;

/**
 * All consult services.
 */
public interface IConsultServiceAllDAO extends INameValuePairDAO
{
}
