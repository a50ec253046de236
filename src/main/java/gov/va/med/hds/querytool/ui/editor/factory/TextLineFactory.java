/*
 * Builds the order text editor: each getEditor call returns a new FreeTextPanel with a search-text
 * caption and an "Order Text" header, plus the runtime and DAO registry held by EditorFactory.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.FreeTextPanel;

public class TextLineFactory extends EditorFactory implements ITextFactory {
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		FreeTextPanel freeTextPanel = new FreeTextPanel();
		freeTextPanel.setCaption( "Enter the search text");
		freeTextPanel.setWindowHeader( "Order Text");
		freeTextPanel.setRuntime( runtime);
		freeTextPanel.setDAORegistry( daoRegistry);		
		return freeTextPanel;
	}

}
