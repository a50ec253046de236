package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the orderable item editor.
 */
public interface IOrderItemFactory extends IEditorFactory
{
}
