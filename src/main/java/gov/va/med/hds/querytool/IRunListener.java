package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Told of the events of a query run.
 */
public interface IRunListener extends EventListener
{
  /**
   * Called when the run raises an event.
   */
  void runEventRaised(IRunEvent e);
}
