package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Makes the time frame editor.
 */
public interface ITimeFrameFactory extends IEditorFactory
{
}
