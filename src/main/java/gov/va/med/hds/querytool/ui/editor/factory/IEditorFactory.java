package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

/**
 * Makes the editor panel of one value type.
 */
public interface IEditorFactory
{
  /**
   * Stores the provided IRuntimeContext, then uses it to look up the IDaoRegistry
   * plugin and stores it locally.
   * @throws EditorException if any error occurs while looking up the DaoRegistry
   * on the provided IRuntimeContext. The originating exception is wrapped.
   */
  void setRuntime(IRuntimeContext runtime) throws EditorException;

  /**
   * Makes the editor panel.
   * @throws EditorException when the panel cannot be made
   */
  IRunnableEditorPanel getEditor() throws EditorException;
}
