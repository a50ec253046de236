package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.DocClassRefFactory;
import gov.va.med.hds.querytool.dao.factory.DocTitleListFactory;
import gov.va.med.hds.querytool.dao.factory.DocTitleRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketFilterEditor;

/**
 * Factory for producing the Document Title editor with the document
 * class filter option. That is, the filter concept for this editor 
 * is Document Class.
 */
public class DocTitleFactory extends EditorFactory implements IDocTitleFactory {
	
	/**
	 * Returns the Document Title editor, filterable by Document Class.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		
		// The list, reference and filter factories are passed in that order. OrderItemFactory
		// passes false as the last argument where this one passes true.
		SingleBucketFilterEditor panel = 
			 new SingleBucketFilterEditor(	new DocTitleListFactory(),
											new DocTitleRefFactory(),
											new DocClassRefFactory(),
											true	); 
		
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);  
		// The quoted name in this instruction matches the prompt text set on the next line.
		panel.setFilterInstruction( "Use 'Limit Document Class' to list titles from a particular class.");
		panel.setFilterPrompt( "Limit Document Class to");
		panel.setOutBucketLabel( "Selected Document Titles");
		panel.setWindowHeader( "Document Title");
		return panel;
	}
	
}
