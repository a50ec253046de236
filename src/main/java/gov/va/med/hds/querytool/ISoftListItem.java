package gov.va.med.hds.querytool;

/**
 * An item of a query list: an identifier and display name whose query is loaded on demand.
 */
public interface ISoftListItem extends Comparable
{
  /**
   * Returns the item.
   */
  Object getItem();

  /**
   * Replaces the referenced query, keeping the previous query's values
   * cached and registering the new query with the reference manager.
   * @param item Object
   */
  void setItem(Object item);

  /**
   * Returns the display name.
   */
  String getDisplayName();

  /**
   *
   * @param name String
   */
  void setDisplayName(String name);

  /**
   * Returns the ID.
   */
  Object getID();

  /**
   *
   * @param queryID Object
   */
  void setID(Object queryID);

  /**
   *
   * @param referenceManager IHardReferenceManager
   */
  void setReferenceManager(IHardReferenceManager referenceManager);
}
