package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the document status editor.
 */
public interface IDocStatusFactory extends IEditorFactory
{
}
