package gov.va.med.hds.cd.workspace;

import java.util.EventObject;

public class WorkspaceEvent extends EventObject
{

  private IWorkspaceScope scope;
  /**
   * EventObject rejects a null source with IllegalArgumentException. Scope is stored as given,
   * null included.
   */
  public WorkspaceEvent(Object source, IWorkspaceScope scope)
  {
    super(source);
    this.scope = scope;
  }
  /**
   * @return the scope this event refers to
   */
  public IWorkspaceScope getScope()
  {
    return scope;
  }

}
