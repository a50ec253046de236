package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.IActionRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a map to hold IActionDescriptor objects. It is used
 * to house all the application's configured actions.
 *
 */
public class ActionRegistry implements IActionRegistry {

  private Map actions = new HashMap();

  public boolean contains(String key) {
    return actions.containsKey(key);
  }

  public IActionDescriptor get(String key) {
    return (IActionDescriptor)actions.get(key);
  }

  public String[] keys() {
    // Key order is unspecified because it comes from a HashMap.
    return (String[])actions.keySet().toArray(new String[actions.size()]);
  }

  public void put(IActionDescriptor action) {

    // The first descriptor registered under an id wins. Later ones with the same id are silently
    // ignored, not replaced.
    if (!actions.containsKey(action.getId())) {
      actions.put(action.getId(), action);
    }
  }

  public int size() {
    return actions.size();
  }

  public void remove(String key) {
    actions.remove(key);
  }
}
