/*
 * Builds the Document Status editor: a new ShortChecklistPanel driven by a DocStatusStrategy,
 * given the runtime and DAO registry held by EditorFactory, which are null unless setRuntime ran
 * first.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DocStatusStrategy;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

public class DocStatusFactory extends EditorFactory implements IDocStatusFactory{

	public IRunnableEditorPanel getEditor()throws EditorException { 
		ShortChecklistPanel panel = new ShortChecklistPanel( new DocStatusStrategy());
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		
		panel.setWindowHeader( "Document Status");
		
		return panel;
	}
}
