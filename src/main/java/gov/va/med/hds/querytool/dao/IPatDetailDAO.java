package gov.va.med.hds.querytool.dao;

/**
 * Reads the demographics of a row's patient.
 */
public interface IPatDetailDAO extends IDetailDAO
{
}
