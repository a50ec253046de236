/*
 * Checked exception whose message quotes the action id not found.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class ActionNotFoundException 
extends Exception 
{
	public ActionNotFoundException(String actionId)
	{
		super("unable to find action \"" + actionId + "\"");
	}
}
