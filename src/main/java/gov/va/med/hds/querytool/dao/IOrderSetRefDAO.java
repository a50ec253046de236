package gov.va.med.hds.querytool.dao;

/**
 * The order sets (display groups).
 */
public interface IOrderSetRefDAO extends INameValuePairDAO
{
}
