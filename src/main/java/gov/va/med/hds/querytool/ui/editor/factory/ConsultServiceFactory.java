/*
 * Builds the consult service editor: each getEditor call returns a new ConsultServiceEditor that
 * gets the runtime and DAO registry held by EditorFactory, plus three DAO factories.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ConsServAllRefFactory;
import gov.va.med.hds.querytool.dao.factory.ConsServListFactory;
import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.ConsultServiceEditor;
import gov.va.med.hds.querytool.ui.types.EditorException;

public class ConsultServiceFactory extends EditorFactory implements IConsultServiceFactory{

	public IRunnableEditorPanel getEditor()throws EditorException {
		ConsultServiceEditor panel = new ConsultServiceEditor();
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		panel.setBufferedListFactory( new ConsServListFactory());
		// The order item reference factory, also used by the procedure and orderable item editors,
		// serves plain reference lookups, while ConsServAllRefFactory goes to the separate
		// all-reference setter.
		panel.setReferenceDAOFactory( new OrderItemRefFactory());
		panel.setAllReferenceDAOFactoy( new ConsServAllRefFactory());
		return panel;
	}
}
