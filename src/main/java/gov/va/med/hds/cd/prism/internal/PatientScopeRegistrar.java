/*
 * Adds a workspace scope when a desktop window starts opening and removes it once the window has
 * closed, keyed by the patient scope id that PrismUtilities derives from the window. With
 * DesktopWindowManager, the scope exists before windowOpened listeners run and stays until after
 * the frame is hidden.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.workspace.IWorkspace;

/**
 * Register patient-specific scopes with the workspace.
 */
public class PatientScopeRegistrar extends DesktopWindowAdapter
	implements IDesktopWindowListener
	{
	private IWorkspace workspace;
	
	public PatientScopeRegistrar(IWorkspace workspace)
		{
		this.workspace = workspace;
		}

	/**
	 * Desktop window opening.
	 */
	public void windowOpening(DesktopWindowEvent e)
		{
		workspace.addScope(getScopeId(e));
		}

	/**
	 * Desktop window closed.
	 */
	public void windowClosed(DesktopWindowEvent e)
		{
		workspace.removeScope(getScopeId(e));
		}

	private String getScopeId(DesktopWindowEvent e)
		{
		return (PrismUtilities.getPatientScopeId(e.getWindow()));	
		}
	}
