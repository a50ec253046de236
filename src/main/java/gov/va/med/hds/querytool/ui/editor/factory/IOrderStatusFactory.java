package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the order status editor.
 */
public interface IOrderStatusFactory extends IEditorFactory
{
}
