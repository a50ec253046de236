/*
 * Builds the procedure editor: each getEditor call returns a new SingleBucketEditor that lists
 * items from a ProcedureListFactory and labels itself for procedures.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.dao.factory.ProcedureListFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

public class ProcedureFactory extends EditorFactory implements IProcedureFactoy {
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		SingleBucketEditor panel  = new SingleBucketEditor();
		panel.setBufferedListFactory(  new ProcedureListFactory());
		// Reference lookups reuse the order item reference factory, the same one the orderable
		// item and consult service editors use, rather than a procedure-specific one.
		panel.setReferenceDAOFactory(  new OrderItemRefFactory());
		
		panel.setOutBucketLabel( "Selected Procedures");
		panel.setWindowHeader( "Procedure");
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		return panel;
	}
}
