package gov.va.med.hds.cd.workspace;

/**
 * Loads each event class through the class loader of the given object's own class, so every named
 * event class must be visible to that loader. A descriptor's scope is never consulted here.
 */
public class EventRegistrar
{

  /**
   * @param m - connect event sources with this multicaster
   * @param source
   * @param events
   */
  public static void connectSources(IMulticaster m, Object source,
      SourceOfEventDescriptor[] events) throws ClassNotFoundException,
      InvalidEventSourceException
  {
    // add all the event sources with the multicaster
    for (int i = 0; i < events.length; i++)
    {
      String eventClassName = events[i].getEventClassName();
      // A ClassNotFoundException stops the loop. Entries before the failing one stay connected,
      // with no rollback.
      Class eventClass = source.getClass().getClassLoader().loadClass(
          eventClassName);
      // An InvalidEventSourceException also ends the loop part way, leaving earlier sources added.
      m.addSource(eventClass, source);
    }
  }

  /**
   * @param m - connect event listeners with this multicaster
   * @param listener
   * @param events
   */
  public static void connectListeners(IMulticaster m, Object listener,
      ListenerOfEventDescriptor[] events) throws ClassNotFoundException,
      InvalidEventListenerException
  {
    // add all the event listeners with the multicaster
    for (int i = 0; i < events.length; i++)
    {
      String eventClassName = events[i].getEventClassName();
      Class eventClass = listener.getClass().getClassLoader().loadClass(
          eventClassName);
      // A rejected listener ends the loop, and listeners added before it remain registered.
      m.addListener(eventClass, listener);
    }
  }

  /**
   * @param m - remove event listeners from this multicaster
   * @param listener
   * @param events
   * @throws ClassNotFoundException 
   */
  public static void disconnectListeners(IMulticaster m, Object listener,
      ListenerOfEventDescriptor[] events) throws ClassNotFoundException
  {
    // remove all the event listeners with the multicaster
    for (int i = 0; i < events.length; i++)
    {
      String eventClassName = events[i].getEventClassName();
      // Resolving the class must succeed even for removal, so an unknown name leaves later entries
      // still connected.
      Class eventClass = listener.getClass().getClassLoader().loadClass(
          eventClassName);
      m.removeListener(eventClass, listener);
    }
  }

  /**
   * @param m - remove event sources from this multicaster
   * @param source
   * @param events
   * @throws ClassNotFoundException 
   */
  public static void disconnectSources(IMulticaster m, Object source,
      SourceOfEventDescriptor[] events) throws ClassNotFoundException
  {

    // remove all the event sources with the multicaster
    for (int i = 0; i < events.length; i++)
    {
      String eventClassName = events[i].getEventClassName();
      Class eventClass = source.getClass().getClassLoader().loadClass(
          eventClassName);
      m.removeSource(eventClass, source);
    }
  }

}
