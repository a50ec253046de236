/*
 * Wires each visual component of a perspective into workspace event multicasters, driven by the
 * event descriptors of that component. When a perspective opens, every component is added as a
 * source and as a listener of each described event class, in the scope its descriptor names. While
 * the perspective is closing, the same pairs are removed. Scope names are resolved for each
 * descriptor through getScope, and event classes are loaded through the component's own class
 * loader. A failure on one descriptor is logged and the loop moves on to the next, so one bad
 * entry does not stop the rest.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.text.MessageFormat;

/**
 * Registers the visual components in a perspective.
 */
public class VisualComponentEventRegistrar extends PerspectiveAdapter
implements IPerspectiveListener
{
    private ILogger log;
    private IWorkspace workspace;

    public VisualComponentEventRegistrar(ILoggingCapable logging, IWorkspace workspace)
    {
        this.log = logging.getLogger(this.getClass());
        this.workspace = workspace;
    }

    /**
     * Undoes what perspectiveOpened set up, for the same components and descriptors, removing each
     * component's sources before its listeners.
     */
    public void perspectiveClosing(PerspectiveEvent e)
    {
        IPerspectiveReference p = e.getPerspective();

        IVisualComponentReference[] components = p.getVisualComponents();

        for (int i=0; i<components.length; i++)
        {
            disconnectSources(components[i], e);
            disconnectListeners(components[i], e);
        }
    }

    /**
     * For each component, its source descriptors are handled before its listener descriptors.
     */
    public void perspectiveOpened(PerspectiveEvent e)
    {
        IPerspectiveReference p = e.getPerspective();

        IVisualComponentReference[] components = p.getVisualComponents();

        for (int i=0; i<components.length; i++)
        {
            connectSources(components[i], e);
            connectListeners(components[i], e);
        }
    }

    private void connectSources(IVisualComponentReference component, PerspectiveEvent e)
    {
        Object source = component.getVisualComponent();

        SourceOfEventDescriptor[] events = component.getDescriptor().getSourceOfEventDescriptors();

        for (int j=0; j<events.length; j++)
        {
            // The scope is resolved per descriptor because one component may publish into several
            // scopes. An unrecognized scope name gives null.
            IWorkspaceScope s = getScope(e, events[j].getScope());

            String eventClassName = events[j].getEventClassName();

            try
            {
                // Loading through the component's class loader resolves the name among the classes
                // visible to that component. A ClassNotFoundException ends up in the catch below.
                Class eventClass =
                    source.getClass().getClassLoader().loadClass(eventClassName);

                // With a null scope this call throws a NullPointerException, which the catch logs
                // like any other failure.
                s.getMulticaster().addSource(eventClass, source);
            }
            catch (Exception ex)
            {
                // Falls back to the raw scope name from the descriptor when no scope was found, so
                // the log still names the scope that was asked for.
                Object[] args = {component.getDescriptor(), eventClassName, (s != null ? s.getId() : events[j].getScope())};

                // In MessageFormat a doubled quote prints as one literal quote, so each argument
                // appears wrapped in single quotes.
                log.error(MessageFormat.format(
                    "unable to connect visual component ''{0}'' as source of ''{1}'' events in workspace scope ''{2}''",
                    args
                ), ex);
            }
        }
    }

    // TODO - This should collapse nicely with connection sources.  May not.
    private void connectListeners(IVisualComponentReference component, PerspectiveEvent e)
    {
        Object listener = component.getVisualComponent();

        ListenerOfEventDescriptor[] events = component.getDescriptor().getListenerOfEventDescriptors();

        for (int j=0; j<events.length; j++)
        {
            IWorkspaceScope s = getScope(e, events[j].getScope());

            String eventClassName = events[j].getEventClassName();

            try
            {
                Class eventClass =
                    listener.getClass().getClassLoader().loadClass(eventClassName);

                s.getMulticaster().addListener(eventClass, listener);
            }
            catch (Exception ex)
            {
                // Unlike the other three messages, this one names the component as name(id): a
                // descriptor named Notes with id notes.1 shows as Notes(notes.1).
                Object[] args = {
                    component.getDescriptor().getName() + "(" + component.getDescriptor().getId() + ")",
                    eventClassName, (s != null ? s.getId() : events[j].getScope())
                };

                log.error(MessageFormat.format(
                    "unable to connect visual component ''{0}'' as listener of ''{1}'' events in workspace scope ''{2}''",
                    args
                ), ex);
            }
        }
    }

    // TODO - This should collapse nicely with connection sources.  May not.
    private void disconnectListeners(IVisualComponentReference component, PerspectiveEvent e)
    {
        Object listener = component.getVisualComponent();

        ListenerOfEventDescriptor[] events = component.getDescriptor().getListenerOfEventDescriptors();

        for (int j=0; j<events.length; j++)
        {
            IWorkspaceScope s = getScope(e, events[j].getScope());

            String eventClassName = events[j].getEventClassName();

            try
            {
                Class eventClass =
                    listener.getClass().getClassLoader().loadClass(eventClassName);

                // Resolves the scope and the class the same way connectListeners does, so the
                // removal goes to the multicaster of the same scope.
                s.getMulticaster().removeListener(eventClass, listener);
            }
            catch (Exception ex)
            {
                Object[] args = {component.getDescriptor(), eventClassName, (s != null ? s.getId() : events[j].getScope())};

                log.error(MessageFormat.format(
                    "unable to disconnect visual component ''{0}'' as listener of ''{1}'' events in workspace scope ''{2}''",
                    args
                ), ex);
            }
        }
    }

    private void disconnectSources(IVisualComponentReference component, PerspectiveEvent e)
    {
        Object source = component.getVisualComponent();

        SourceOfEventDescriptor[] events = component.getDescriptor().getSourceOfEventDescriptors();

        for (int j=0; j<events.length; j++)
        {
            IWorkspaceScope s = getScope(e, events[j].getScope());

            String eventClassName = events[j].getEventClassName();

            try
            {
                Class eventClass =
                    source.getClass().getClassLoader().loadClass(eventClassName);

                s.getMulticaster().removeSource(eventClass, source);
            }
            catch (Exception ex)
            {
                Object[] args = {component.getDescriptor(), eventClassName, (s != null ? s.getId() : events[j].getScope())};

                log.error(MessageFormat.format(
                    "unable to disconnect visual component ''{0}'' as source of ''{1}'' events in workspace scope ''{2}''",
                    args
                ), ex);
            }
        }
    }

    /**
     * Maps a descriptor's scope name to a workspace scope. null or "perspective" gives the scope
     * for this window and perspective, "session" gives the session scope, "patient" gives the
     * window's patient scope, and any other name gives null.
     */
    private IWorkspaceScope getScope(PerspectiveEvent e, String scope)
    {
        if (scope == null || "perspective".equals(scope) )
        {
            // The perspective scope id is built from both the event's window and the perspective
            // descriptor.
            return workspace.getScope(
                PrismUtilities.getPerspectiveScopeId(e.getWindow(), e.getPerspective().getDescriptor())
            );
        }
        else if ( "session".equals(scope) )
        {
            // This is the scope SessionScopeRegistrar adds when the desktop opens and removes
            // after it closes.
            return workspace.getScope("session");
        }
        else if ( "patient".equals(scope) )
        {
            return workspace.getScope(PrismUtilities.getPatientScopeId(e.getWindow()));
        }
        else
        {
            // Callers use the result without checking it, so the multicaster call that follows
            // fails and its catch logs the failure.
            return null;
        }
    }

}
