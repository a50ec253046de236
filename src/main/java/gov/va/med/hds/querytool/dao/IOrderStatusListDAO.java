package gov.va.med.hds.querytool.dao;

/**
 * The order statuses.
 */
public interface IOrderStatusListDAO extends INameValuePairDAO
{
}
