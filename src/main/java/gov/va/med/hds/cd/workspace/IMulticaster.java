/*
 * Declares a per-scope hub that registers and removes event sources and listeners by event class;
 * EventRegistrar drives it from descriptor arrays.
 */
package gov.va.med.hds.cd.workspace;

public interface IMulticaster
{
  public IWorkspaceScope getScope();

  public void addSource(Class eventType, Object eventSource)
      throws InvalidEventSourceException;

  public void removeSource(Class eventType, Object eventSource);

  public void addListener(Class eventType, Object listener)
    throws InvalidEventListenerException;

  public void removeListener(Class eventType, Object listener);
}
