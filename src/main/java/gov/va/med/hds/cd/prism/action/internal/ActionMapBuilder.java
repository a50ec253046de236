package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

import javax.swing.ActionMap;

/**
 * builds an ActionMap from an action registry
 */
public class ActionMapBuilder {

  private ILoggingCapable logging;
  private ILogger log;

  public ActionMapBuilder(ILoggingCapable logging) {

    this.logging = logging;
    this.log = logging.getLogger(getClass());
  }

  /**
   * @param actionRegistry a registry with the desired actions listed in the
   *   actionMap
   * @param l notified when an action delegate is created for a
   *   proxy; may be null
   */
  public ActionMap buildActionMap(
    IActionRegistry actionRegistry,
    IActionProxyDelegateListener l) {

    ActionMap map = new ActionMap();

    String[] keys = actionRegistry.keys();

    // Every call builds new proxies, so two maps built from one registry never share a delegate.
    for (int i=0; i < keys.length; i++) {

      IActionDescriptor descriptor = actionRegistry.get(keys[i]);
      ActionProxy proxy = new ActionProxy(logging, descriptor);

      // The listener is added after the proxy is constructed. A delegate created inside the
      // constructor, because the action was already available, is therefore never reported to l.
      if (l != null) {
        proxy.addActionProxyDelegateListener(l);
      }
      map.put(descriptor.getId(), proxy);
    }

    return map;
  }
}
