/*
 * Declares one workspace layer: an id plus its own multicaster and model space.
 */
package gov.va.med.hds.cd.workspace;

public interface IWorkspaceScope
{
  public String getId();
  public IMulticaster getMulticaster();
  public IModelSpace getModelSpace();
}
