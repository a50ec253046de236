package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the consult service editor.
 */
public interface IConsultServiceFactory extends IEditorFactory
{
}
