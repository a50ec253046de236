package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the patient selection editor.
 */
public interface IPatientSelectionFactory extends IEditorFactory
{
}
