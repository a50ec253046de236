/*
 * Fixed set of four scope-type values built from the scope-name strings; equality, hashing and
 * toString all go through the wrapped string.
 */
package gov.va.med.hds.cd.workspace;

public class WorkspaceScopeType
{
  public static final WorkspaceScopeType SESSION = new WorkspaceScopeType(
      IWorkspaceConstants.SESSION_SCOPE);

  public static final WorkspaceScopeType PATIENT =  new WorkspaceScopeType(
      IWorkspaceConstants.PATIENT_SCOPE);

  public static final WorkspaceScopeType PERSPECTIVE =  new WorkspaceScopeType(
      IWorkspaceConstants.PERSPECTIVE_SCOPE);

  public static final WorkspaceScopeType CUSTOM =  new WorkspaceScopeType(
      IWorkspaceConstants.CUSTOM_SCOPE);
  private String type;


  /**
   * Private, so the four constants below are the only instances this class creates.
   */
  private WorkspaceScopeType(String type)
  {
    this.type = type;
  }

  @Override
  public boolean equals(Object obj)
  {
    // The instanceof test also rejects null, so equals(null) returns false.
    if (!(obj instanceof WorkspaceScopeType))
    {
      return false;
    }
    WorkspaceScopeType t = (WorkspaceScopeType) obj;

    return (this.type.equals(t.type));
  }

  @Override
  public int hashCode()
  {
    // Matches equals: values with equal type strings get equal hash codes.
    return type.hashCode();
  }
 
  @Override
  public String toString()
  {
    return type;
  }

}
