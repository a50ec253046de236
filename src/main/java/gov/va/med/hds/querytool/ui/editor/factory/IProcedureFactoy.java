package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the procedure editor.
 */
public interface IProcedureFactoy extends IEditorFactory
{
}
