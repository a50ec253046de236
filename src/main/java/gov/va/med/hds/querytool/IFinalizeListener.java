package gov.va.med.hds.querytool;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told before a query is finalized, so that pending edits can be stored.
 */
public interface IFinalizeListener extends EventListener
{
  /**
   * Called before the query is finalized.
   */
  void preprocessFinalization(EventObject e);
}
