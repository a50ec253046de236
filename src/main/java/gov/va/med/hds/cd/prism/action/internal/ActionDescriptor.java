/*
 * Wraps one action configuration element and holds a property map seeded with its name and an
 * enabled flag. The action counts as available when its declaring plugin is active. If it is not
 * active at construction, a one-shot activation listener fires ActionAvailableEvent when that
 * plugin activates. The action object is built only through createAction. Two maps keyed by event
 * class name track event-source and event-listener descriptors.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.ActionAvailableEvent;
import gov.va.med.hds.cd.prism.action.IActionAvailableListener;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginEvent;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

  /**
   * This class functions as a lazy-loading proxy for an
   * action configuration element (which itself is not
   * accessible outside of the plugin runtime)
   *
   */
  public class ActionDescriptor implements IActionDescriptor, IPrismConstants {

    /**
     * Listeners added after the plugin has activated never receive an event, so callers should
     * check isActionAvailable first, as ActionProxy does.
     */
    private EventListenerList listenerList = 
      new EventListenerList();

    /**
     * Both stay null when the element has no declaring extension, and in that case no activation
     * listener is registered.
     */
    IPluginDescriptor plugin;
    IRuntimeContext runtime;
    private IConfigurationElement actionElement;
    /**
     * ActionProxy copies these entries into itself, and it applies the key enabled through
     * setEnabled.
     */
    private Map properties = new HashMap();

      /**
       * Keyed by event class name, so adding the same class again replaces its descriptor.
       */
      private Map sourceOfEvents = new HashMap();
      private Map listenerOfEvents = new HashMap();

      public ActionDescriptor(IConfigurationElement actionElement) {

        this.actionElement = actionElement;

        IExtension ext = actionElement.getDeclaringExtension();

        if (ext != null) {

          plugin = ext.getDeclaringPluginDescriptor();

          runtime = plugin.getRuntimeContext();
        }

        putProperty(Action.NAME,
          actionElement.getAttribute("name"));
       
          // set the enabled state
          putProperty("enabled", Boolean.TRUE);

          // notify listeners once the declaring plugin becomes active
          if (!isActionAvailable() && runtime != null) {

            runtime.addPluginActivationListener(new IPluginActivationListener() {

              public void pluginActivated(PluginEvent e) {

                // Activation events for every plugin arrive here, and only the declaring plugin's
                // event triggers notification.
                if (!e.getPluginDescriptor().equals(plugin)) {
                  return;
                }
                fireActionAvailable();
                // Removing itself makes the notification one-shot, so a later reactivation fires
                // nothing.
                runtime.removePluginActivationListener(this);
              }
              public void pluginDeactivated(PluginEvent e) {
              }
            });
          }
      }

    /**
     * @see IActionDescriptor#getId
     */
    public String getId() {
        return (String)actionElement.getAttribute("id");
    }

    public String getActionClassName() {
      return (String)actionElement.getAttribute("class");
    }

    /**
     * @see IActionDescriptor#isActionAvailable
     */
    public boolean isActionAvailable() {
      // A null runtime means no declaring extension was found, so the action is never available.
      if (runtime == null) return false;

      return runtime.isPluginActive(
        plugin.getUniqueIdentifier(),
        plugin.getVersion());
    }

    /**
     * @see IActionDescriptor#createAction
     */
    public Action createAction() throws Exception {
      // This descriptor is passed as initialization data, and the result must be an Action or the
      // cast throws ClassCastException.
      return (Action)actionElement.createExecutableExtension(
        "class",
        this);
    }

    /**
     * @see IActionDescriptor#getProperties
     */
    public Map getProperties() {
      // The map is a read-only view, so later putProperty calls still show through it.
      return Collections.unmodifiableMap(properties);
    }

    public void putProperty(String key, Object value) {
      properties.put(key, value);
    }

    public String toString() {
      return getId()+" ("+getActionClassName()+")";
    }

    public void addActionAvailableListener(IActionAvailableListener l) {
      listenerList.add(IActionAvailableListener.class, l);
    }

    public void removeActionAvailableListener(IActionAvailableListener l) {
      listenerList.remove(IActionAvailableListener.class, l);
    }

    /**
     * getListeners returns a fresh array, so a listener may remove itself during notification
     * without disturbing the loop.
     */
    protected void fireActionAvailable() {

      ActionAvailableEvent e = new ActionAvailableEvent(this);
      IActionAvailableListener[] listeners = 
        (IActionAvailableListener[])listenerList.getListeners(IActionAvailableListener.class);
  
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].actionAvailable(e);
      }
    }

    /**
     * add a descriptor for an event class this action is a source of
     */
    public void addEventSourceDescriptor(String eventClassName) {
      sourceOfEvents.put(eventClassName,
        new SourceOfEventDescriptor(eventClassName));
    }

    public void removeEventSourceDescriptor(String eventClassName) {
      sourceOfEvents.remove(eventClassName);
    }

    public void addEventListenerDescriptor(String eventClassName) {
      listenerOfEvents.put(eventClassName,
        new ListenerOfEventDescriptor(eventClassName));
    }

    public void removeEventListenerDescriptor(String eventClassName) {
      listenerOfEvents.remove(eventClassName);
    }

    public SourceOfEventDescriptor[] getSourceOfEventDescriptors() {
      // The array is a snapshot in HashMap order, which is not fixed.
      return (SourceOfEventDescriptor[])sourceOfEvents.values()
          .toArray(new SourceOfEventDescriptor[sourceOfEvents.size()]);
    }

    public ListenerOfEventDescriptor[] getListenerOfEventDescriptors() {
      return (ListenerOfEventDescriptor[])listenerOfEvents.values()
          .toArray(new ListenerOfEventDescriptor[listenerOfEvents.size()]);
    }
  }
