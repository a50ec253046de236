package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the clinic list editor.
 */
public interface IClinicListFactory extends IEditorFactory
{
}
