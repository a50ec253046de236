package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the person editor.
 */
public interface IPersonFactory extends IEditorFactory
{
}
