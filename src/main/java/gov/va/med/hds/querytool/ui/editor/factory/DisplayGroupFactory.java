/*
 * Builds the display group editor as a new TreeBucketEditor that reads its tree from the
 * DisplayGroupTreeFactory given at construction, receives the runtime and DAO registry held by
 * EditorFactory, and is headed "Service".
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.DisplayGroupTreeFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.TreeBucketEditor;

public class DisplayGroupFactory extends EditorFactory implements IDisplayGroupFactory{

	public IRunnableEditorPanel getEditor()throws EditorException {
		TreeBucketEditor eTree = new TreeBucketEditor( new DisplayGroupTreeFactory());
		eTree.setRuntime( runtime);
		eTree.setDAORegistry( daoRegistry);
		eTree.setWindowHeader( "Service");
		return eTree;
	}
}
