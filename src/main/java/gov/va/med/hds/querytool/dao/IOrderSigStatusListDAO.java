package gov.va.med.hds.querytool.dao;

/**
 * The order signature statuses.
 */
public interface IOrderSigStatusListDAO extends INameValuePairDAO
{
}
