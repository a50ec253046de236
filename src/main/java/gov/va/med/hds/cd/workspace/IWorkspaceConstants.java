/*
 * String constants shared by the workspace types: the plugin and model extension-point ids, the
 * four scope names, and the element and attribute names used for model configuration.
 */
package gov.va.med.hds.cd.workspace;

public interface IWorkspaceConstants {
  public static final String PLUGIN_ID = "gov.va.med.hds.cd.workspace"; //$NON-NLS-1$
  public static final String MODEL_EXTENSION_POINT_ID = "model"; //$NON-NLS-1$
  /**
   * Joins to PLUGIN_ID + "." + "model", giving "gov.va.med.hds.cd.workspace.model".
   */
  public static final String UNIQUE_MODEL_EXTENSION_POINT_ID = PLUGIN_ID + "." //$NON-NLS-1$
      + MODEL_EXTENSION_POINT_ID;
  /**
   * WorkspaceScopeType builds its four constants from these four strings, so changing one changes
   * that type's equality, hash and toString.
   */
  public static final String SESSION_SCOPE = "session"; //$NON-NLS-1$
  public static final String PATIENT_SCOPE = "patient"; //$NON-NLS-1$
  public static final String PERSPECTIVE_SCOPE = "perspective"; //$NON-NLS-1$
  public static final String CUSTOM_SCOPE = "custom"; //$NON-NLS-1$
  
  public static final String MODEL_CONFIGURATION_ELEMENT = "model"; //$NON-NLS-1$
  public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
  public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
  public static final String SCOPE_ATTRIBUTE = "scope"; //$NON-NLS-1$
  public static final String SOURCE_CONFIGURATION_ELEMENT = "source"; //$NON-NLS-1$
  public static final String LISTENER_CONFIGURATION_ELEMENT = "listener"; //$NON-NLS-1$
  public static final String EVENT_ATTRIBUTE = "event"; //$NON-NLS-1$
}
