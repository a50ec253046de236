package gov.va.med.hds.querytool.dao;

/**
 * Reads the tree of display groups.
 */
public interface IDisplayGroupTreeDAO extends ITreeModelDAO
{
}
