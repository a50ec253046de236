package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the text line editor.
 */
public interface ITextFactory extends IEditorFactory
{
}
