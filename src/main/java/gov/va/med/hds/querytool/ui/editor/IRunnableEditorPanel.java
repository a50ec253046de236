package gov.va.med.hds.querytool.ui.editor;

import gov.va.med.hds.querytool.ui.types.EditorException;

import java.util.List;

/**
 * A panel that edits the values of a query parameter inside a modal editor.
 */
public interface IRunnableEditorPanel
{
  /**
   * Returns the values set in the panel.
   */
  List getValues();

  /**
   * Sets the values.
   */
  void setValues(List values);

  /**
   * Returns the display text representation of the values set in the panel.
   */
  String getDisplayText();

  /**
   * Should be called manually after setRuntime in cases where the
   * GUI is to be initialized prior it's usage.
   *
   * @throws EditorException
   */
  void init() throws EditorException;

  /**
   * Allows listeners to register interest in state changes.
   */
  void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener);

  /**
   * Remove the specified listener.
   */
  void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener);

  /**
   * Returns the title of the editor window.
   */
  String getWindowHeader();

  /**
   * Sets the state of the editor (for example which buttons may be used).
   */
  void setEditorState(IRunnableEditorState state);

  /**
   * Releases the models of the panel.
   */
  void clearModels();
}
