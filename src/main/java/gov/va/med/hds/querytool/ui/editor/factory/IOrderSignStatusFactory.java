package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the order signature status editor.
 */
public interface IOrderSignStatusFactory extends IEditorFactory
{
}
