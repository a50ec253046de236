package gov.va.med.hds.querytool.ui.editor;

/**
 * The state of a parameter editor (for example which buttons may be used).
 */
public interface IRunnableEditorState
{
}
