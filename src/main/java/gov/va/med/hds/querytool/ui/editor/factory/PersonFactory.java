/*
 * Builds the provider editor: each getEditor call returns a new SingleBucketEditor that takes
 * clinician list and clinician reference DAO factories, a "Selected Providers" bucket label and a
 * "Provider" header.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

public class PersonFactory extends EditorFactory implements IPersonFactory {
	public IRunnableEditorPanel getEditor()throws EditorException {
		SingleBucketEditor panel  = new SingleBucketEditor();
		panel.setBufferedListFactory( new ClinicianListFactory());
		panel.setReferenceDAOFactory( new ClinicianRefFactory()); panel.setOutBucketLabel( "Selected Providers");
		panel.setWindowHeader( "Provider");
		// The runtime and registry are passed last, after the factories and labels; both come from
		// EditorFactory.setRuntime and are null if it was not called.
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		return panel;
	}
}
