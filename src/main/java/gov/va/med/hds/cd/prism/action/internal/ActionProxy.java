package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.EventListenerList;

/**
 * This class is a proxy for PRISM action implementations.
 */
public class ActionProxy extends AbstractAction {

  private static final String ERROR_CREATING_ACTION =
    "Error creating action delegate";

  private EventListenerList listenerList = 
    new EventListenerList();

  private ILogger log;
  private IActionDescriptor descriptor;
  /**
   * Null until created. Once set, values and enabled state are read from and written to the
   * delegate, and the proxy's own copies are no longer used.
   */
  private Action delegate;

  /**
   * Creates a new proxy action
   *
   * @param actionDescriptor the descriptor of the action to be used
   */
  public ActionProxy(
    ILoggingCapable logging, 
    IActionDescriptor actionDescriptor) {

    this.log = logging.getLogger(getClass());
    this.descriptor = actionDescriptor;

    // Synchronize the descriptor properties with the proxy

    putValues();

    // Create the action delegate if the action is available
    // now, otherwise, wait until it becomes available to do so

    if (descriptor.isActionAvailable()) {

      // On failure the proxy stays non-delegating and no availability listener is registered, so
      // creation is tried again on the next actionPerformed.
      try {
        createDelegate();
      } 
      catch (Exception e) {
        log.error(
          ERROR_CREATING_ACTION, 
          e);
      }
    }

    else {
      actionDescriptor.addActionAvailableListener(new ActionAvailabilityListener());
    }
  }

  /**
   * @see IActionProxyDelegateListener
   */
  public void addActionProxyDelegateListener(IActionProxyDelegateListener l) {
    listenerList.add(IActionProxyDelegateListener.class, l);
  }

  /**
   * @see IActionProxyDelegateListener
   */
  public void removeActionProxyDelegateListener(IActionProxyDelegateListener l) {
    listenerList.remove(IActionProxyDelegateListener.class, l);
  }

  protected void fireDelegateCreated(Action delegate) {

    ActionProxyDelegateEvent e =
      new ActionProxyDelegateEvent(this, delegate);

    IActionProxyDelegateListener[] listeners = 
      (IActionProxyDelegateListener[])listenerList.getListeners(IActionProxyDelegateListener.class);

    for (int i = 0; i < listeners.length; i++) {
      listeners[i].delegateCreated(e);
    }
  }

  public IActionDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Copy the properties of the action descriptor into
   * this object
   */
  private void putValues() {
    Map m = descriptor.getProperties();
    Iterator i = m.keySet().iterator();

    while (i.hasNext()) {
      String key = (String)i.next();

      // the enabled state is applied through setEnabled
      if ("enabled".equals(key)) {
        // The value under "enabled" must be a Boolean; any other value, or null, throws here.
        this.setEnabled(((Boolean)m.get(key)).booleanValue());
      } 

      else {
        putValue(key, m.get(key));
      }
    }
  }

  /**
   * Synchronizes all the values in the proxy with a target
   * action
   *
   * @param target the target to sync with
   */
  private void syncPropertyValues(Action target) {

    // AbstractAction returns null here when no value has ever been put.
    Object[] keys = this.getKeys();

    if (keys == null) {
      return;
    }

    for (int i=0; i < keys.length; i++) {

      String key = (String)keys[i];

      // Only keyed values are copied; the proxy's enabled flag is not a key, so the delegate keeps
      // its own enabled state.
      target.putValue(key, this.getValue(key));
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (isDelegating()) {
      delegate.actionPerformed(e);
    } 

    else {
      try {
        createDelegate();
        // If creation throws, the event is not run; it is only logged.
        delegate.actionPerformed(e);
      }

      catch (Exception ex) {
        log.error(
          ERROR_CREATING_ACTION, 
          ex);
      }
    }
  }

  private void createDelegate() throws Exception {

    if (isDelegating()) {
      return;
    }

    Action created = descriptor.createAction();

    syncPropertyValues(created);
    delegate = created;

    // Must follow the delegate assignment: the old value is the proxy's stored state and the new
    // value is now read from the delegate.
    firePropertyChange(
      "enabled",
      new Boolean(super.isEnabled()), 
      new Boolean(isEnabled()));

    // Registered after the sync, so the puts made during the sync are not re-fired.
    delegate.addPropertyChangeListener(new DelegatePropertyChangeListener());
    fireDelegateCreated(created);
  }

  public boolean isEnabled() {
    if (isDelegating()) {
      return delegate.isEnabled();
    }

    return super.isEnabled();
  }

  public Object getValue(String key) {

    if (isDelegating()) {
      return delegate.getValue(key);
    }

    return super.getValue(key);
  }

  public void putValue(String key, Object newValue) {

    if (isDelegating()) {
      delegate.putValue(key, newValue);
    }

    else {
      super.putValue(key, newValue);
    }
  }

  public void setEnabled(boolean newValue) {

    if (isDelegating()) {
      delegate.setEnabled(newValue);
    }

    else {
      super.setEnabled(newValue);
    }
  }

  private boolean isDelegating() {
    return delegate != null;
  }

  /**
   * Listens for state changes in the delegate Action
   *
   */
  private class DelegatePropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      // Re-fires delegate changes with the proxy as source, so components bound to the proxy see
      // them.
      firePropertyChange(
        evt.getPropertyName(),
        evt.getOldValue(),
        evt.getNewValue());
    }
  }

  /**
   * Waits for an action to become available. When it is,
   * it creates the action delegate and removes itself
   * from the list of listeners.
   *
   */
  private class ActionAvailabilityListener implements IActionAvailableListener {

    public void actionAvailable(ActionAvailableEvent e) {
      try {
        createDelegate();
        // Removed only after success. On failure the listener stays and retries on the next
        // availability event.
        descriptor.removeActionAvailableListener(this);
      } 

      catch (Exception ex) {
        log.error(
          ERROR_CREATING_ACTION, 
          ex);
      }
    }
  }
}
