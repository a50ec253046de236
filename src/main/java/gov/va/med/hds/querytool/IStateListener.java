package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Told when the state of the query tool changes.
 */
public interface IStateListener extends EventListener
{
  /**
   * Called when the state changes.
   */
  void stateChanged(IStateEvent e);
}
