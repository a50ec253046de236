package gov.va.med.hds.querytool;

/**
 * Keeps hard references to the items that must not be released.
 */
public interface IHardReferenceManager
{
  /**
   * Adds a item.
   */
  void addItem(Object item) throws HardReferenceManagerException;

  /**
   * Removes a item.
   */
  void removeItem(Object item) throws HardReferenceManagerException;
}
