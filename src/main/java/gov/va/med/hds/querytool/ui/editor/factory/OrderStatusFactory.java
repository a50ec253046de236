/*
 * Builds the order status editor: a new ShortChecklistPanel driven by an OrderStatusStrategy,
 * given the runtime and DAO registry held by EditorFactory, which are null unless setRuntime ran
 * first.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.OrderStatusStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

public class OrderStatusFactory extends EditorFactory implements IOrderStatusFactory  {
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		ShortChecklistPanel panel = new ShortChecklistPanel( new OrderStatusStrategy());
		panel.setWindowHeader( "Order Status");
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		return panel;
	}
}
