package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.IExportAccessDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryToolActionFactory {
	
	/**
	 * Each key equals the NAME its action is built with, such as "Back to Report Selection" for
	 * Home. EditParmComplete looks up "View Report" by this key.
	 */
	public static final Map buildActionSet( IQueryTool queryTool, ILogger logger ) {
		// Create the map of actions for use in the UI
		Map actionMap = new HashMap();
		// ---------------------------------------------------------- 
		// Report Selection Actions
		// ---------------------------------------------------------- 
		// The Select action
		actionMap.put( "Select Query", new Select(queryTool) );
		// The unselect action
		actionMap.put( "UnSelect", new Unselect(queryTool) );
		// The Back to Selection action
		actionMap.put( "Back to Report Selection", new Home(queryTool) );
		// The edit action
		actionMap.put( "Edit...", new Edit(queryTool) );
		// The Create action
		actionMap.put( "Create Custom Query...", new Create(queryTool) );
		// The edit parameter actions
		actionMap.put( "Edit Parameter...", new EditParameter(queryTool) );
		// Lowercase dotted keys name actions that are dispatched by key rather than shown with a
		// menu label.
		actionMap.put( "edit.parm.complete", new EditParmComplete( queryTool ));
		// The execute action
		actionMap.put( "View Report", new RunStart(queryTool) );
		// ---------------------------------------------------------- 
		// Delete Actions
		// ---------------------------------------------------------- 
		// The initial delete action
		actionMap.put( "Delete...", new Delete(queryTool) );
		// The post-confirm dialog delete action
		actionMap.put( "delete.confirmed", new DeleteConfirmed(queryTool) );
		// ---------------------------------------------------------- 
		// Rename actions
		// ---------------------------------------------------------- 
		// The initial rename action
		actionMap.put( "Rename...", new Rename(queryTool) );
		// ---------------------------------------------------------- 
		// Edit Path actions
		// ---------------------------------------------------------- 
		// The save as action
		actionMap.put( "Save As...", new SaveAs(queryTool) );
		// The save as confirmed message action
		actionMap.put( "saveAs.confirmed", new SaveAsConfirmed(queryTool) );
		// The complete field actions
		actionMap.put( "edit.complete.save", new EditCompleteSave(queryTool) );
		actionMap.put( "edit.complete.nosave", new EditCompleteNoSave(queryTool) );
		actionMap.put( "edit.cancel", new EditCancel(queryTool) );
		// ---------------------------------------------------------- 
		// Report Running Actions
		// ---------------------------------------------------------- 
		// The stop this report button action
		actionMap.put( "Stop", new Stop(queryTool) );
		// The continue querying button action
		actionMap.put( "Continue Query", new RunContinue(queryTool) );
		// The Completion event actions
		actionMap.put( "run.complete", new RunComplete(queryTool) );
		actionMap.put( "run.complete.message", new RunCompleteMessage(queryTool) );
		actionMap.put( "run.complete.error" , new RunCompleteError(queryTool) );
		actionMap.put( "run.complete.nonsensitive" , new RunCompleteNonSensitive(queryTool) );
		// ---------------------------------------------------------- 
		// Report Results Viewing Actions
		// ---------------------------------------------------------- 
		// The export action
		actionMap.put( "Export...", new Export(queryTool) );
		// The print action
		actionMap.put( "Print...", new Print(queryTool) );
		// The action for the user clicking on a table column
		actionMap.put( "Sort Column", new SortColumn(queryTool) );
		// The interactions with the sensitive checkbox
		actionMap.put( "Select All" ,  new SelectAllSensitive( queryTool ) );
		actionMap.put( "Select None" , new SelectNoneSensitive( queryTool ) );
		actionMap.put( "select.sensitive" , new SelectSensitive( queryTool ) );	
		
		// Loggers are set only after every action exists. HashMap order is arbitrary, which does
		// not matter here.
		Iterator i = actionMap.values().iterator();
		while ( i.hasNext() ) 
			((IQueryAction)i.next()).setLogger(logger);
		
		return actionMap;
	}
	
	/**
	 * Keys equal the NAME values of Export and Print, and both share the same DAO result.
	 */
	public static final Map getAuthorizedActions( IRuntimeContext runtime) {
		Map map = new HashMap();
		try {
			IDaoRegistry reg = (IDaoRegistry)runtime.getPluginInstance( "gov.va.med.hds.cd.daoregistry" );
			IExportAccessDAO exportAccessDAO = (IExportAccessDAO)reg.getDAO( IExportAccessDAO.class.getName() );
			// Data activation
			map.put( "Export...", exportAccessDAO.getResult() );
			map.put( "Print...", exportAccessDAO.getResult() );
		} catch ( Exception e ) {
			// Any failure is logged and a partial or empty map is returned instead of an
			// exception.
			runtime.getLogger(QueryToolActionFactory.class).error("Error setting up authorized actions table.",e);
		}
		return map;
	}

}
