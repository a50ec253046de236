package gov.va.med.hds.cd.prism.action.internal;

import java.util.EventObject;

import javax.swing.Action;

/**
 * This class contains information about an ActionProxy
 * and its delegate relevant to the delegate's creation event.
 */
public class ActionProxyDelegateEvent extends EventObject {

  private Action delegate;

  public ActionProxyDelegateEvent(
    Object source,
    Action delegate) {

    super(source);
    this.delegate = delegate;
  }

  /**
   *
   * @return the ActionProxy related to this event
   */
  public ActionProxy getProxy() {
    // The source must be an ActionProxy or this cast throws; ActionProxy always passes itself.
    return (ActionProxy)getSource();
  }

  /**
   *
   * @return the generated delegate action
   */
  public Action getDelegateAction() {
    return delegate;
  }
}
