/*
 * Holds an event class name and an optional scope id, with getters only; EventRegistrar loads the
 * named class through the source's class loader and never reads the scope.
 */
package gov.va.med.hds.cd.workspace;

public class SourceOfEventDescriptor
{
  private String eventClassName;

  private String scope;
  
  /**
   * Leaves scope null.
   */
  public SourceOfEventDescriptor(String eventClassName)
  {
    this(eventClassName,null);
  }

  public SourceOfEventDescriptor(String eventClassName,String scope)
  {
    this.eventClassName = eventClassName;
    this.scope = scope;
  }

  public String getEventClassName()
  {
    return eventClassName;
  }

  public String getScope()
  {
    return scope;
  }
}
