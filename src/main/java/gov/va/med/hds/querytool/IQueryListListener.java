package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Told when a query list changes.
 */
public interface IQueryListListener extends EventListener
{
  /**
   * Called when the list changes.
   */
  void listChanged(IQueryListEvent e);
}
