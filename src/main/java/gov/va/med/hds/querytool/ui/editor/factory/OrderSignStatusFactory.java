/*
 * Builds the order signature status editor: a new ShortChecklistPanel driven by an
 * OrderSignStrategy, given the runtime and DAO registry held by EditorFactory, which are null
 * unless setRuntime ran first.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.OrderSignStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

public class OrderSignStatusFactory extends EditorFactory implements IOrderSignStatusFactory{
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		ShortChecklistPanel panel = new ShortChecklistPanel( new OrderSignStrategy());
		
		panel.setWindowHeader( "Order Signature Status");
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		return panel;
	}
	
}
