/*
 * Builds the time frame editor: it fetches the current date from the server through an
 * IServerDateDAO found in the DAO registry and passes that date into a new DateRangePanel.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DateRangePanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.util.dao.IServerDateDAO;

public class TimeFrameFactory extends EditorFactory implements ITimeFrameFactory {
	
	public IRunnableEditorPanel getEditor()throws EditorException {
		// Any failure in the lookup, the date fetch or the panel setup is wrapped in
		// EditorException, so no panel is returned without a server date.
		try {
			IServerDateDAO serverDateDAO  = (IServerDateDAO)
				daoRegistry.getDAO( IServerDateDAO.class.getName());
			DateRangePanel p = new DateRangePanel( serverDateDAO.getDate());
			p.setRuntime( runtime);
			p.setDAORegistry( daoRegistry);
			return p;
		} catch( Exception e) { 
			throw new EditorException( e);
		}
	}

}
