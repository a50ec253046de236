/*
 * Builds the clinic selection editor: each getEditor call returns a new SingleBucketEditor that
 * takes clinic list and clinic reference DAO factories, a "Selected Clinics" bucket label and a
 * "Clinic" header.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ClinicListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

public class ClinicListEditorFactory extends EditorFactory implements IClinicListFactory{
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		SingleBucketEditor panel = new SingleBucketEditor();
		// The runtime and daoRegistry fields come from EditorFactory.setRuntime and stay null if
		// that has not been called first.
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		panel.setBufferedListFactory( new ClinicListFactory());
		panel.setReferenceDAOFactory( new ClinicRefFactory());
		panel.setOutBucketLabel( "Selected Clinics");
		panel.setWindowHeader( "Clinic");
		
		return panel;		
	}
}
