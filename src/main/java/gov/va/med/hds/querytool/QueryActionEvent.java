package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.ActionEvent;

/**
 * Action event that carries a query ID and old and new values. The action command is always null
 * when built through this constructor.
 */
public class QueryActionEvent extends ActionEvent
    implements IQueryActionEvent
{
  private IQueryID queryID;
  private Object oldValue;
  private Object newValue;
  /**
   * No method clears this flag once consumeEvent has set it.
   */
  private boolean eventConsumed = false;

  public QueryActionEvent(Object source, int actionID)
  {
    super(source, actionID, null);
  }

  public void setQueryID(IQueryID queryID)
  {
    this.queryID = queryID;
  }

  public IQueryID getQueryID()
  {
    return queryID;
  }

  public void setOldValue(Object oldValue)
  {
    this.oldValue = oldValue;
  }

  public Object getOldValue()
  {
    return oldValue;
  }

  public void setNewValue(Object newValue)
  {
    this.newValue = newValue;
  }

  public Object getNewValue()
  {
    return newValue;
  }

  /**
   * Determines if the action event will continue to propagate through
   * the listener chain.
   *
   *
   * @return boolean
   */
  public boolean isEventConsumed()
  {
    return eventConsumed;
  }

  /**
   * Allows an object to stop the propagation of the action event.
   *
   */
  public void consumeEvent()
  {
    eventConsumed = true;
  }
}
