/*
 * Looks up the desktop as the plugin instance registered under PLUGIN_ID, and builds per-window
 * scope id strings from a window's hash code.
 */
package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

public class PrismUtilities
		implements IPrismConstants
{
	/**
	 * Get a reference to the desktop.
	 * 
	 * @return the desktop plugin instance or <code>null</code>
	 * if it could not be obtained.
	 */
	public static IDesktop getDesktop(IRuntimeContext runtime)
	{
		try
		{
			return (IDesktop) runtime.getPluginInstance(PLUGIN_ID);
		}
		catch (PluginStartupException e)
		{
			// Both lookup failures are logged as fatal and turned into null, so callers must check
			// for null before use.
			runtime.getLogger(PrismUtilities.class).fatal(
				"error getting reference to the desktop", e);
			return null;
		}
		catch (PluginNotFoundException e)
		{
			runtime.getLogger(PrismUtilities.class).fatal(
				"error getting reference to the desktop", e);
			return null;
		}
	}
	
	public static String getPerspectiveScopeId(IDesktopWindow w, IPerspectiveDescriptor d)
	{
		// For a window whose hashCode is 42 and a perspective id "p1", this gives
		// "perspective.window42.p1".
		return "perspective.window"+Integer.toString(w.hashCode())+"."+d.getId();
	}
	
	public static String getPatientScopeId(IDesktopWindow w)
	{
		return "patient.window"+Integer.toString(w.hashCode());
	}
}
