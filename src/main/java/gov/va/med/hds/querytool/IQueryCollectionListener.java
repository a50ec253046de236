package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Told when the query collection changes.
 */
public interface IQueryCollectionListener extends EventListener
{
  /**
   * Called when the collection changes.
   */
  void collectionChanged(IQueryCollectionEvent e);
}
