/*
 * Describes one action extension and builds its Swing Action on demand; AbstractAction keeps such
 * a descriptor when it arrives as initialization data.
 */
package gov.va.med.hds.cd.prism.action;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.Map;

import javax.swing.Action;

/**
 * Interface for an object that provides information about
 * an action extension.
 */
public interface IActionDescriptor {

	public String getId();
	public String getActionClassName();
	public Map getProperties();
	public boolean isActionAvailable();

	public SourceOfEventDescriptor[] getSourceOfEventDescriptors();
	public ListenerOfEventDescriptor[] getListenerOfEventDescriptors();

	public void addActionAvailableListener( IActionAvailableListener listener );
	public void removeActionAvailableListener( IActionAvailableListener listener );

	/**
	 * Creation may fail with any checked exception, so callers must catch or declare it.
	 */
	public Action createAction() throws Exception;
}
