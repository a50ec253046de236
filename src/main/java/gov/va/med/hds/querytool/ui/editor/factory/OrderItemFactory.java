/*
 * Builds the orderable item editor: each getEditor call returns a new filterable single-bucket
 * editor that lists orderable items and can be narrowed by order set, with its prompts and labels
 * set.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.OrderItemListFactory;
import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.dao.factory.OrderSetRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketFilterEditor;

public class OrderItemFactory extends EditorFactory implements IOrderItemFactory {
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		// This is the same editor type as the Document Title editor, with order sets as the filter
		// source; the last argument is false here, where that editor passes true.
		SingleBucketFilterEditor panel = 
			new SingleBucketFilterEditor(	new OrderItemListFactory(),
											new OrderItemRefFactory(),
											new OrderSetRefFactory(),
													false);		  
		panel.setFilterInstruction( "Use 'Limit Orderable Items' to list subsets of orderable items.");
		panel.setFilterPrompt( "Limit Orderable Items to");
		panel.setWindowHeader( "Orderable Item");
		panel.setOutBucketLabel( "Selected Orderable Items");
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		return panel;
	}

}
