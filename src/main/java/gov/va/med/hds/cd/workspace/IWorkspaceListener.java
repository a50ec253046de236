/*
 * Declares callbacks that take a WorkspaceEvent when a scope is added or removed.
 */
package gov.va.med.hds.cd.workspace;

import java.util.EventListener;

public interface IWorkspaceListener extends EventListener 
{
  public void workspaceScopeAdded(WorkspaceEvent event);
  public void workspaceScopeRemoved(WorkspaceEvent event);
}
