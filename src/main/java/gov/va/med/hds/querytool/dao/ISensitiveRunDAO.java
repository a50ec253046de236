package gov.va.med.hds.querytool.dao;

/**
 * Iterates the run of a query over the sensitive patients the user kept.
 */
public interface ISensitiveRunDAO extends IRunDAO
{
}
