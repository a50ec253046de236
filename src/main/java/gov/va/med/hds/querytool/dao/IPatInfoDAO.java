package gov.va.med.hds.querytool.dao;

/**
 * Reads the inquiry text of a patient.
 */
public interface IPatInfoDAO extends IDetailDAO
{
}
