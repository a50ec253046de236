package gov.va.med.hds.querytool.ui.editor;

import java.util.EventObject;

/**
 * Tells that the state of a parameter editor changed.
 */
public class RunnableEditorStateChangedEvent extends EventObject
{
  private IRunnableEditorState state;

  /**
   * Makes the event.
   */
  public RunnableEditorStateChangedEvent(Object source, IRunnableEditorState state)
  {
    super(source);
    this.state = state;
  }

  /**
   * Returns the new state.
   */
  public IRunnableEditorState getState()
  {
    return state;
  }
}
