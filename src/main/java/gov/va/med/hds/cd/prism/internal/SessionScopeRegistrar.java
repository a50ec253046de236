/*
 * Keeps a workspace scope named "session" for as long as the desktop is open: it is added when the
 * desktop opens and removed once it has closed.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;

public class SessionScopeRegistrar
implements IDesktopListener, IWorkspaceConstants
{
    private IWorkspace workspace;

    public SessionScopeRegistrar(IWorkspace workspace)
    {
        this.workspace = workspace;
    }

    public void desktopOpening(DesktopEvent e)
    {
    	this.workspace.addScope("session");
    }

    /**
     * Left empty, so this listener never vetoes closing the desktop.
     */
    public void desktopClosing(DesktopEvent e) throws DesktopCloseVetoException
    {
    }

    public void desktopClosed(DesktopEvent e)
    {
        this.workspace.removeScope("session");
    }
}
