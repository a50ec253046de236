/*
 * Declares a store of model objects keyed by class-name strings, tied to one workspace scope.
 */
package gov.va.med.hds.cd.workspace;

public interface IModelSpace
{
  public IWorkspaceScope getScope();

  public Object getModel(String classname);

  public void putModel(String classname, Object model);

  public boolean containsModel(String classname);
}
