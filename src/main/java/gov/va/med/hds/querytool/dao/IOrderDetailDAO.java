package gov.va.med.hds.querytool.dao;

/**
 * Reads the detail of an order row.
 */
public interface IOrderDetailDAO extends IDetailDAO
{
}
