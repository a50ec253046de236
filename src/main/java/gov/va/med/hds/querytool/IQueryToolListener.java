package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Told of the events of the query tool.
 */
public interface IQueryToolListener extends EventListener
{
  /**
   * Called when a query tool event occurs.
   */
  void actionOccured(IQueryToolEvent e);
}
