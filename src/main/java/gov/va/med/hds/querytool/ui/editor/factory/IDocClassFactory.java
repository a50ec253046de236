package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the document class editor.
 */
public interface IDocClassFactory extends IEditorFactory
{
}
