package gov.va.med.hds.querytool.ui.editor;

import java.util.EventListener;

/**
 * Told when the state of a parameter editor changes.
 */
public interface IRunnableEditorStateChangeListener extends EventListener
{
  /**
   * Called when the editor state changes.
   */
  void stateChanged(RunnableEditorStateChangedEvent e);
}
