/*
 * Contract for building Swing menu bars or menus from an id and an ActionMap, and for testing
 * whether an action appears in them.
 */
package gov.va.med.hds.cd.prism.menu.internal;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public interface IMenuFactory
{
	public JMenuBar createMenuBar(String perspectiveId, ActionMap actions);
	
	public JMenu createMenu(String visualComponentId, ActionMap actions);
	
	public boolean menuBarContains(String perspectiveId, String actionId);
	
	public boolean menuContains(String visualComponentId, String actionId);
}
