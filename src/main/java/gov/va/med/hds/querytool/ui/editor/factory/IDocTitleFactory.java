package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the document title editor.
 */
public interface IDocTitleFactory extends IEditorFactory
{
}
