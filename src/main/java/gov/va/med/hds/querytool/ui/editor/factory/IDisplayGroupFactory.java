package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the display group editor.
 */
public interface IDisplayGroupFactory extends IEditorFactory
{
}
