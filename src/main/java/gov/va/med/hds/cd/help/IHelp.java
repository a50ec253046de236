package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.runtime.IPlugin;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import javax.swing.JRootPane;

/**
 * The help platform service: help window, direct ("What's This?") help and
 * the F1 key on desktop windows.
 */
public interface IHelp extends IPlugin {

	/**
	 * Shows the help window in response to an event.
	 */
	public void displayHelpWindow(ActionEvent e);

	/**
	 * Puts help into direct mode: the next click on a component shows its help page.
	 */
	public void launchDirectHelp(ActionEvent e);

	/**
	 * Enables the F1 key for all components below the given root pane.
	 */
	public void setRootPane(JRootPane pane);

	/**
	 * Shows the help page of the given component.
	 */
	public void showHelp(Component component);

	/**
	 * Shows the help page of the given menu item.
	 */
	public void showHelp(MenuItem menuItem);

	/**
	 * Shows the help page of the given help ID.
	 */
	public void showHelp(String helpId);
}
