package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.EventListener;
import javax.swing.Action;

/**
 * An action of the query tool, bound to a key of the action map.
 */
public interface IQueryAction extends Action, EventListener
{
  /**
   * Set the error logger to use.
   * @param l An error logger.
   */
  void setLogger(ILogger l);

  /**
   * Validate the state of the command. Disables the command when the
   * query tool does not authorize it.
   */
  void validateState();
}
