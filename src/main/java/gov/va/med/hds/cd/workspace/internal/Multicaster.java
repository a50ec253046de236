/*
 * Relays events within one workspace scope from registered sources to registered listeners, with
 * both matched by event class. addSource uses JavaBeans introspection to check that the source has
 * an event set named after the event class, then attaches a dynamic proxy of that set's listener
 * interface. The proxy's ForwardingInvoker passes each call on to every listener registered at
 * that moment for the same event class. addListener accepts only objects that implement the
 * XxxListener or IXxxListener interface in the event class's package. Sources and listeners may
 * register in either order, because listeners are looked up on every call.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Multicaster implements IMulticaster {
    /**
     * Log templates: {0} is the instance's class name, {1} the event class name and {2} the scope
     * id, and each doubled quote prints as one literal quote.
     */
    private static final String REMOVED_SOURCE_INFO_MESSAGE =
        "removed instance of ''{0}'' as an ''{1}'' source from scope ''{2}''";
    private static final String ADDED_SOURCE_INFO_MESSAGE = 
        "added instance of ''{0}'' as an ''{1}'' source in scope ''{2}''";
    private static final String ADDED_LISTENER_INFO_MESSAGE =
        "added instance of ''{0}'' as an ''{1}'' listener in scope ''{2}''";
    private static final String REMOVED_LISTENER_INFO_MESSAGE =
        "removed instance of ''{0}'' as an ''{1}'' listener from scope ''{2}''";

    private ILogger log;
    private IWorkspaceScope scope;
    /**
     * Maps an event class to its listeners in registration order; removeListener drops a list once
     * it is empty.
     */
    private Map listenerMap = new HashMap();
    /**
     * Maps an event class to the sources registered for it; these lists stay in the map even when
     * emptied.
     */
    private Map sourceMap = new HashMap();
    /**
     * Maps each source object to a map from listener interface to the proxy attached to it, so
     * removal can hand the very same proxy back to the source's remove method.
     */
    private Map forwardingListenerMap = new HashMap();
    
    /**
     * Creates a new Multicaster that forwards events from registered sources
     * to registered listeners within the specified scope.
     * 
     * @param logging the logging implementation used to write log entries
     * @param scope the scope this multicaster belongs to
     */
    public Multicaster(ILoggingCapable logging, IWorkspaceScope scope) {
        log = logging.getLogger(getClass());
        this.scope = scope;
    }
    
    public IWorkspaceScope getScope() {
        return scope;
    }

    public void addSource(Class eventType, Object eventSource) 
    throws InvalidEventSourceException {
        // Validation runs before anything is stored, so a source without a matching event set
        // throws InvalidEventSourceException and leaves every map unchanged.
        validateSource(eventType, eventSource);
        List sources = (List)sourceMap.get(eventType);
        if (sources == null) {
            sources = new LinkedList();
            sourceMap.put(eventType, sources);
        }
        sources.add(eventSource);

        // Reflection failures raised while calling the source's add method are rethrown as
        // InvalidEventSourceException.
        try {
            addForwardingListener(eventType, eventSource);
        } catch (IllegalArgumentException e) {
            throw new InvalidEventSourceException(e);
        } catch (IllegalAccessException e) {
            throw new InvalidEventSourceException(e);
        } catch (InvocationTargetException e) {
            throw new InvalidEventSourceException(e);
        }
        
        Object[] args = new Object[] {
                eventSource.getClass().getName(),
                eventType.getName(),
                scope.getId()
            };
        log.info(MessageFormat.format(ADDED_SOURCE_INFO_MESSAGE, args));
    }
    
    private void validateSource(Class eventType, Object eventSource) 
    throws InvalidEventSourceException {
        // For example, the event class com.x.SelectionEvent needs an event set named "selection",
        // which Introspector derives from a pair of methods such as addSelectionListener and
        // removeSelectionListener.
        EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
        if (event == null) {
            throw new InvalidEventSourceException(
                    "The specified instance of " + 
                    eventSource.getClass().getName() + 
                    " is not a source of " + 
                    eventType.getName() + 
                    " events");
        }
    }
    
    private void addForwardingListener(Class eventType, Object eventSource) 
    throws IllegalArgumentException, IllegalAccessException, 
    InvocationTargetException {
        // The descriptor is looked up again; addSource has already validated that it exists.
        EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
        Object forwardingListener = createForwardingListener(eventType, event.getListenerType());
        // The proxy is keyed by listener interface, so there is one per source and interface, and
        // a repeat for the same pair replaces the stored entry.
        putForwardingListener(eventSource, event.getListenerType(), forwardingListener);
        // Once the source's own add method receives the proxy, events the source fires reach
        // ForwardingInvoker.
        event.getAddListenerMethod().invoke(eventSource, new Object[] { forwardingListener});
    }
    
    private void putForwardingListener(Object eventSource, Class listenerType,
            Object forwardingListener) {
        Map listeners = (Map)forwardingListenerMap.get(eventSource);
        if (listeners == null) {
            listeners = new HashMap();
            forwardingListenerMap.put(eventSource, listeners);
        }
        listeners.put(listenerType, forwardingListener);
    }
    
    private void removeForwardingListener(Class eventType, Object eventSource) 
    throws IllegalArgumentException, IllegalAccessException, 
    InvocationTargetException {
        EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
        Map forwardingListeners = (Map)forwardingListenerMap.get(eventSource);
        // Returns quietly when nothing was recorded for this source or interface, for instance
        // when the source was never added.
        if (forwardingListeners == null) {
            return;
        }
        Object forwardingListener = forwardingListeners.get(event.getListenerType());
        if (forwardingListener == null) {
            return;
        }
        // The proxy is detached from the source before the bookkeeping is cleared, so if the
        // remove method throws, the entry stays recorded.
        event.getRemoveListenerMethod()
            .invoke(eventSource, new Object[] { forwardingListener });
        forwardingListeners.remove(event.getListenerType());
        // The inner map is dropped when its last proxy goes, so the outer map no longer holds a
        // reference to the source.
        if (forwardingListeners.isEmpty()) {
            forwardingListenerMap.remove(eventSource);
        }
    }

    private EventSetDescriptor findEventSetDescriptor(Class eventType,
            Object eventSource) {
        BeanInfo eventSourceBeanInfo;
        try {
            // Introspection uses the runtime class, so event sets declared by a subclass count.
            // Both an IntrospectionException and a missing match give null, which callers treat as
            // not a source.
            eventSourceBeanInfo = Introspector.getBeanInfo(eventSource.getClass());
        } catch (IntrospectionException e) {
            return null;
        }  
        if (eventSourceBeanInfo == null) {
            return null;
        }
        String event = getEventName(eventType);
        EventSetDescriptor[] descriptors = eventSourceBeanInfo.getEventSetDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].getName().equals(event)) {
                return descriptors[i];
            }
        }
        
        return null;
    }

    public void removeSource(Class eventClass, Object eventSource) {
        List sources = (List)sourceMap.get(eventClass);
        // When no source was ever registered for this event class there is nothing to undo, and
        // nothing is logged.
        if (sources == null) {
            return;
        }
        
        // Removes the first equal occurrence. Failures in detaching the proxy are logged rather
        // than thrown, and the removal is logged even if the source was not in the list.
        sources.remove(eventSource);
        try {
            removeForwardingListener(eventClass, eventSource);
        } catch (IllegalArgumentException e) {
            log.error("Unable to remove forwarding listener", e);
        } catch (IllegalAccessException e) {
            log.error("Unable to remove forwarding listener", e);
        } catch (InvocationTargetException e) {
            log.error("Unable to remove forwarding listener", e);
        }

        Object[] args = new Object[] {
                eventSource.getClass().getName(),
                eventClass.getName(),
                scope.getId()
            };
        log.info(MessageFormat.format(REMOVED_SOURCE_INFO_MESSAGE, args));

    }

    public void addListener(Class eventType, Object listener)
    throws InvalidEventListenerException {
        // The listener is checked against the expected interfaces before it is stored, and a
        // mismatch throws InvalidEventListenerException.
        validateListener(eventType, listener);

        List listeners = (List)listenerMap.get(eventType);
        if (listeners == null) {
            listeners = new LinkedList();
            listenerMap.put(eventType, listeners);
        }
        
        // Duplicates are kept, so a listener added twice receives each event twice.
        listeners.add(listener);

        Object[] args = new Object[] {
                listener.getClass().getName(),
                eventType.getName(),
                scope.getId()
            };
        log.info(MessageFormat.format(ADDED_LISTENER_INFO_MESSAGE, args));
    }
    
    private void validateListener(Class eventType, Object listener)
    throws InvalidEventListenerException {
        if (isListenerOf(eventType, listener) == false) {
            throw new InvalidEventListenerException(
                    "The specified instance of " + 
                    listener.getClass().getName() + 
                    " is not a listener of " + 
                    eventType.getName() + 
                    " events");
        }
    }
    
    private boolean isListenerOf(Class eventType, Object listener) {
        // isAssignableFrom is true when the runtime class implements the interface directly or
        // through a supertype.
        Class listenerType = listener.getClass();
        Class[] listenerTypes = getListenerTypes(eventType);
        for (int i = 0; i < listenerTypes.length; i++) {
            if (listenerTypes[i].isAssignableFrom(listenerType)) {
                return true;
            }
        }
        return false;
    }
    
    private Class[] getListenerTypes(Class eventType) {
        List classes = new LinkedList();
        getPackageName(eventType);
        getEventName(eventType);
        // The interfaces are loaded through the event class's loader; a class from the bootstrap
        // loader reports null, so the system loader is used in its place.
        ClassLoader classLoader = eventType.getClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }

        try {
            // For com.x.SelectionEvent this tries com.x.SelectionListener and then
            // com.x.ISelectionListener. Either one, both or neither may be found, and with neither
            // the array is empty and every listener is rejected.
            Class c = classLoader.loadClass(getListenerInterfaceName(eventType));
            classes.add(c);
        } catch (ClassNotFoundException e) {
            // no XxxListener interface for this event
        }

        try {
            Class c = classLoader.loadClass(getIListenerInterfaceName(eventType));
            classes.add(c);
        } catch (ClassNotFoundException e) {
            // no IXxxListener interface for this event
        }
        
        return (Class[])classes.toArray(new Class[classes.size()]);
    }
    
    private String getListenerInterfaceName(Class eventType) {
        return getPackageName(eventType) + "." + 
            capitalize(getEventName(eventType)) + "Listener";
    }
    
    private String getIListenerInterfaceName(Class eventType) {
        return getPackageName(eventType) + ".I" + 
            capitalize(getEventName(eventType)) + "Listener";
    }
    
    private String getPackageName(Class eventClass) {
        return eventClass.getName().substring(0, 
                eventClass.getName().lastIndexOf('.'));
    }
    
    /**
     * Drops the package and the last five characters, then decapitalizes: com.x.SelectionEvent
     * becomes SelectionEvent, then Selection, then selection.
     */
    private String getEventName(Class eventClass) {
        String eventClassName = eventClass.getName();
        eventClassName = eventClassName.substring(
                eventClassName.lastIndexOf('.') + 1);
        // strip the trailing "Event" from the simple class name
        return decapitalize(eventClassName.substring(0, eventClassName.length() - 5));
    }

    public void removeListener(Class eventType, Object listener) {
        List listeners = (List)listenerMap.get(eventType);
        if (listeners == null) {
            return;
        }
        // Removes the first equal occurrence, and an emptied list is removed from the map. The
        // removal is logged even if the listener was not registered.
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            listenerMap.remove(eventType);
        }

        Object[] args = new Object[] {
                listener.getClass().getName(),
                eventType.getName(),
                scope.getId()
            };
        log.info(MessageFormat.format(REMOVED_LISTENER_INFO_MESSAGE, args));
    }
    
    private Object createForwardingListener(Class eventType, Class listenerClass) {
        // The proxy implements only the listener interface and is defined in that interface's
        // class loader; every call on it goes to a ForwardingInvoker bound to the event class.
        return Proxy.newProxyInstance(listenerClass.getClassLoader(),
                new Class[] { listenerClass },
                new ForwardingInvoker(eventType));
    }

    /**
     * Returns a copy, so listeners added or removed during a dispatch do not change the loop
     * already in progress.
     */
    private Object[] getListeners(Class eventType) {
        List listeners = (List)listenerMap.get(eventType);
        if (listeners == null) {
            return new Object[0];
        }
        return listeners.toArray();
    }

    private static String decapitalize(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // Two leading capitals leave a name unchanged, as with "URLChange"; otherwise only the
        // first character is lowered, so "Selection" becomes "selection", matching how
        // Introspector names event sets.
        if (name.length() > 1 && Character.isUpperCase(name.charAt(1)) &&
                        Character.isUpperCase(name.charAt(0))){
            return name;
        }
        char chars[] = name.toCharArray();
        chars[0] = Character.toLowerCase(chars[0]);

        return new String(chars);
    }

    private static String capitalize(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // Builds interface names from event names: "selection" becomes "Selection", while
        // "URLChange" stays as it is because it already starts with a capital.
        if (name.length() > 1 && Character.isUpperCase(name.charAt(0))){
            return name;
        }
        char chars[] = name.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }



    /**
     * Handler behind every forwarding proxy. It holds the event class rather than the listener
     * interface, so its lookups use the same key that addListener stores under.
     */
    private class ForwardingInvoker extends DefaultInvoker {
        private Class eventType;
        
        public ForwardingInvoker(Class eventType) {
            super();
            this.eventType = eventType;
        }
        
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // Listeners are fetched on each call, so those added after the source still receive
            // events. Each one is invoked with the same method and arguments, and an exception
            // from one arrives wrapped in InvocationTargetException and ends the loop for the
            // rest. The call then passes to DefaultInvoker, whose result goes back to the source.
            Object[] listeners = Multicaster.this.getListeners(eventType);
            for (int i = 0; i < listeners.length; i++) {
                method.invoke(listeners[i], args);
            }
            return super.invoke(proxy, method, args);
        }
    }
}
