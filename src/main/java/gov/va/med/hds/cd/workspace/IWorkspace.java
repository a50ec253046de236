package gov.va.med.hds.cd.workspace;

/**
 * This class manages different layers of state
 * 
 * Use it to obtain the methods of an IWorkspaceScope for session, patient,
 * perspective, or custom
 * 
 * Use a method on a Multicaster, to add listeners and sources from the different
 * layers for methods
 */
public interface IWorkspace extends IWorkspaceConstants
{
  public void addWorkspaceListener(IWorkspaceListener listener);
  public void removeWorkspaceListener(IWorkspaceListener listener);
  /**
   * Scopes are keyed by a type string, matching the *_SCOPE values in IWorkspaceConstants.
   */
  public IWorkspaceScope getScope(String type);
  public void addScope(String type);
  public void removeScope(String type);
}
