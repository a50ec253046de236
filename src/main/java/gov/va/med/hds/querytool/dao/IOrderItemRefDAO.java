package gov.va.med.hds.querytool.dao;

/**
 * Names of orderable items by id.
 */
public interface IOrderItemRefDAO extends INameValuePairDAO
{
}
