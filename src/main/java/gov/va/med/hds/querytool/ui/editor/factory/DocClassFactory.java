/*
 * Builds the Document Class editor: a new ShortChecklistPanel driven by a DocClassStrategy, given
 * the runtime and DAO registry held by EditorFactory, which are null unless setRuntime ran first.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DocClassStrategy;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

public class DocClassFactory extends EditorFactory implements IDocClassFactory{

	public IRunnableEditorPanel getEditor()throws EditorException {
		ShortChecklistPanel panel = new ShortChecklistPanel( new DocClassStrategy());
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);
		panel.setWindowHeader( "Document Class");
		return panel;
	}
}
