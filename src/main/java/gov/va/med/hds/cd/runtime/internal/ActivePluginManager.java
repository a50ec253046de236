package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginActivatingException;
import gov.va.med.hds.cd.runtime.PluginEvent;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginShutdownException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Encapsulates the logic for managing the states of plug-ins. This class
 * manages instances of each active plug-in, and fires plug-in activation and
 * deactivation events.
 */
public class ActivePluginManager
{
    /**
     * Used when an active plug-in has no instance. Plug-ins without a class are stored with a null
     * instance, so asking for their instance fails even though they are active.
     */
    private static final String NO_CLASS_SPECIFIED =
        "this plugin has no specified class implementing '" +
            IPlugin.class.getName() + "'";

    /**
     * Set to null at the end of shutdown(). Adding, removing or firing listeners after that throws
     * NullPointerException.
     */
    private EventListenerList listenerList =
        new EventListenerList();
    private IRuntimeContext runtime;
    private ILogger log;
    /**
     * The registered descriptors, read when shutdown() starts; shutdown() looks here for
     * dependants.
     */
    private IPluginDescriptor[] plugins;
    /**
     * Maps each active descriptor to its IPlugin instance, or to null when the descriptor names no
     * class.
     */
    private PluginDescriptorMap activePlugins;
    /**
     * Holds descriptors whose activation is in progress. Reaching a descriptor again while it is
     * listed here means there is a prerequisite loop.
     */
    private PluginDescriptorMap activatingPlugins;
    /**
     * Set when shutdown() starts, so that a shutdown asked for by a plug-in while it is being
     * shut down (the desktop closing) returns at once.
     */
    private boolean shuttingDown;
    
    /**
     * Creates a new active plug-in manager.
     * 
     * @param runtime  The gov.va.med.hds.cd.runtime context object.
     */
    public ActivePluginManager(IRuntimeContext runtime)
    {
        this.runtime = runtime;
        this.log = runtime.getLogger(getClass());
        this.activePlugins = new PluginDescriptorMap();
        this.activatingPlugins = new PluginDescriptorMap();
    }
    
    /**
     * Registers the specified listener with this activation manager. Events
     * fired will be directed to the registered listener when a plug-in is
     * activated or deactivated.
     * 
     * @param l  The event listener.
     */
    public void addPluginActivationListener(IPluginActivationListener l)
    {
        listenerList.add(IPluginActivationListener.class, l);
    }

    /**
     * De-registers the specified listener.
     * 
     * @param l  The event listener.
     */
    public void removePluginActivationListener(IPluginActivationListener l)
    {
        listenerList.remove(IPluginActivationListener.class, l);
    }

    /**
     * Returns an activated gov.va.med.hds.cd.runtime plug-in instance for the specified
     * unique identifier and version. If the plug-in is not already active, it
     * will be activated as part of the call. The actual plug-in must match the
     * requested version according to the specified match condition.
     * 
     * @param pluginId  The plug-in's unique identifier.
     * @param version  The requested version.
     * @param matchCondition  The version match condition.
     * @return The activated plug-in instance.
     * @throws PluginStartupException  Indicates plug-in failure on startup.
     * @throws PluginActivatingException  Indicates that the plug-in is currently
     *              activating; all plug-ins in a dependency loop cannot be
     *              activated.
     * @throws PluginNotFoundException  Indicates that the requested plug-in
     *              could not be found as registered with the runtime platform.
     */
    public Object getPluginInstance(String pluginId, Version version,
        VersionMatchCondition matchCondition)
        throws PluginStartupException, PluginNotFoundException
    {
        log.debug("entering getPluginInstance(" + pluginId +
            "," + version + "," + matchCondition + ")");
        IPluginDescriptor plugin =
            findMatchingPlugin(pluginId, version, matchCondition);
        if (plugin == null)
        {
            throw new PluginNotFoundException(pluginId, version, matchCondition);
        }
        else if (isPluginActivating(plugin))
        {
            // A plug-in that is still activating was reached from within its own prerequisite
            // chain. Failing here stops endless recursion.
            throw new PluginActivatingException(plugin);
        }
        else if (!isPluginActive(plugin))
        {
            // Activates the prerequisites first, then the plug-in itself. On failure nothing is
            // added to activePlugins.
            activatePlugin(plugin);
        }
        Object pluginInstance = activePlugins.get(plugin);
        // Also true for plug-ins that were activated without a class, not only for failed ones.
        if (pluginInstance == null)
        {
            throw new PluginStartupException(plugin, NO_CLASS_SPECIFIED);
        }
        log.debug("exiting getPluginInstance(" + pluginId +
            "," + version + "," + matchCondition + ")");
        return pluginInstance;
    }

    /**
     * Indicates whether the specified plug-in has been activated. The actual
     * plug-in must match the requested version according to the specified match
     * condition. If no such plug-in is registered with the runtime platform,
     * this method will return <code>false</code>.
     *  
     * @param pluginId  The plug-in's unique identifier.
     * @param version  The requested version.
     * @param matchCondition  The version match condition.
     * @return A value of <code>true</code> if the plug-in is already active;
     *          otherwise a value of <code>false</code>.
     */
    public boolean isPluginActive(String pluginId, Version version,
        VersionMatchCondition matchCondition)
    {
        // Looks only at active plug-ins, so an id that is not registered simply gives false.
        return activePlugins.contains(pluginId, version, matchCondition);
    }

    /**
     * Shuts down the system by terminating all active plug-ins. Plug-ins that
     * have no dependent plug-ins will be terminated before those with dependent
     * plug-ins.
     */
    public void shutdown()
    {
        if (shuttingDown)
        {
            return;
        }
        shuttingDown = true;
        this.plugins = runtime.getPluginRegistry().getPluginDescriptors();
        // Each pass shuts down the plug-ins that no active plug-in depends on, so dependants
        // always go before their prerequisites. For example, if B requires A, the first pass stops
        // B and the second stops A.
        while (!activePlugins.isEmpty())
        {
            // Collected first so that activePlugins is not changed while its key set is being
            // iterated.
            List pluginsToShutdown = new LinkedList();
            Iterator i = activePlugins.keySet().iterator();
            while (i.hasNext())
            {
                IPluginDescriptor plugin = (IPluginDescriptor) i.next();
                if (!hasDependentActivePlugins(plugin))
                {
                    pluginsToShutdown.add(plugin);
                }
            }
            if (pluginsToShutdown.isEmpty())
            {
                // Every remaining plug-in has an active dependant (a prerequisite loop), so one
                // is shut down to break the loop.
                pluginsToShutdown.add(activePlugins.keySet().iterator().next());
            }
            Iterator shutdownIterator = pluginsToShutdown.iterator();
            while (shutdownIterator.hasNext())
            {
                IPluginDescriptor plugin =
                    (IPluginDescriptor) shutdownIterator.next();
                try
                {
                    // Must run before the removal, because shutdownPlugin looks the instance up in
                    // activePlugins.
                    shutdownPlugin(plugin);
                    activePlugins.remove(plugin);
                    log.info("plugin " + plugin + " deactivated");
                    // Listeners hear only of plug-ins that shut down cleanly. A failed one is
                    // removed without an event.
                    firePluginDeactivated(plugin);
                }
                catch (PluginShutdownException e)
                {
                    log.error("Error deactivating plugin", e);
                    // drop the failed plug-in so the shutdown loop can finish
                    activePlugins.remove(plugin);
                }
            }
        }
        this.listenerList = null;
    }

    /**
     * Fires a plug-in activated event.
     * 
     * @param p  The descriptor of the plug-in being activated.
     */
    protected void firePluginActivated(IPluginDescriptor p)
    {
        PluginEvent e = new PluginEvent(this.runtime, p);
        // getListeners returns a new array, so listeners added or removed during a callback do not
        // change this round of events.
        IPluginActivationListener[] listeners =
            (IPluginActivationListener[]) (IPluginActivationListener[])
                listenerList.getListeners(IPluginActivationListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].pluginActivated(e);
        }
    }

    /**
     * Fires a plug-in deactivated event.
     * 
     * @param p  The descriptor of the plug-in being deactivated.
     */
    protected void firePluginDeactivated(IPluginDescriptor p)
    {
        PluginEvent e = new PluginEvent(this.runtime, p);
        IPluginActivationListener[] listeners =
            (IPluginActivationListener[]) (IPluginActivationListener[])
                listenerList.getListeners(IPluginActivationListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].pluginDeactivated(e);
        }
    }

    private boolean isPluginActivating(String pluginId, Version version,
        VersionMatchCondition matchCondition)
    {
        if (RuntimeUtilities.isRuntimePlugin(pluginId))
        {
            return false;
        }
        return activatingPlugins.contains(pluginId, version, matchCondition);
    }

    private boolean isPluginActive(IPluginDescriptor plugin)
    {
        return activePlugins.contains(plugin);
    }

    private boolean isPluginActivating(IPluginDescriptor plugin)
    {
        return activatingPlugins.contains(plugin);
    }

    private IPluginDescriptor findMatchingPlugin(String pluginId,
        Version version, VersionMatchCondition matchCondition)
    {
        return runtime.getPluginRegistry().getPluginDescriptor(pluginId, version,
            matchCondition);
    }

    /**
     * The plug-in stays marked as activating through prerequisite activation and instantiation.
     * The finally block always clears the mark, so a plug-in that failed can be requested again.
     */
    private void activatePlugin(IPluginDescriptor pluginDescriptor)
        throws PluginNotFoundException, PluginStartupException
    {
        log.debug("entering activatePlugin(" + pluginDescriptor + ")");
        try
        {
            // Must come before activatePrerequisites so that a loop back to this plug-in is
            // detected instead of recursing.
            addActivatingPlugin(pluginDescriptor);
            activatePrerequisites(pluginDescriptor);
            // Runs only after every prerequisite that was found is active or activating.
            instantiatePlugin(pluginDescriptor);
        }
        catch (PluginNotFoundException e)
        {
            throw e;
        }
        catch (PluginStartupException e)
        {
            throw e;
        }
        finally
        {
            removeActivatingPlugin(pluginDescriptor);
            log.debug("exiting activatePlugin(" + pluginDescriptor + ")");
        }
    }

    private void instantiatePlugin(IPluginDescriptor pluginDescriptor)
        throws PluginStartupException
    {
        log.debug("entering instantiatePlugin(" + pluginDescriptor + ")");
        if (hasNoPluginClass(pluginDescriptor))
        {
            // A plug-in without a class is still recorded as active and announced to listeners.
            addActivePlugin(pluginDescriptor, null);
        }
        else
        {
            try
            {
                Class c = pluginDescriptor.getPluginClassLoader().loadClass(
                    pluginDescriptor.getClassName());
                // Needs an accessible no-argument constructor. A class that does not implement
                // IPlugin fails the cast with ClassCastException, which is not wrapped.
                IPlugin pluginInstance = (IPlugin) c.newInstance();
                // Startup runs before registration, so a plug-in whose startup throws is never
                // marked active and no activation event fires.
                startupPlugin(pluginDescriptor, pluginInstance);
                addActivePlugin(pluginDescriptor, pluginInstance);
            }
            catch (ClassNotFoundException e)
            {
                throw new PluginStartupException(pluginDescriptor, e);
            }
            catch (InstantiationException e)
            {
                throw new PluginStartupException(pluginDescriptor, e);
            }
            catch (IllegalAccessException e)
            {
                throw new PluginStartupException(pluginDescriptor, e);
            }
        }
        log.debug("exiting instantiatePlugin(" + pluginDescriptor + ")");
    }

    /**
     * A null class name and an empty class name both mean the plug-in has no IPlugin class.
     */
    private boolean hasNoPluginClass(IPluginDescriptor pluginDescriptor)
    {
        return pluginDescriptor.getClassName() == null ||
            pluginDescriptor.getClassName().equals("");
    }

    private void addActivePlugin(IPluginDescriptor descriptor, Object instance)
    {
        activePlugins.put(descriptor, instance);
        log.info("plugin " + descriptor + " is active");
        firePluginActivated(descriptor);
    }

    private void addActivatingPlugin(IPluginDescriptor plugin)
    {
        // Only the key matters; the descriptor is also stored as the value.
        activatingPlugins.put(plugin, plugin);
        log.info("plugin " + plugin + " is activating");
    }

    private void removeActivatingPlugin(IPluginDescriptor plugin)
    {
        activatingPlugins.remove(plugin);
        log.debug("plugin " + plugin + " is no longer activating");
    }

    /**
     * Skips prerequisites the registry cannot find, the runtime plug-in itself, and prerequisites
     * already active or activating. A prerequisite loop therefore does not fail here.
     */
    private void activatePrerequisites(IPluginDescriptor pluginDescriptor)
        throws PluginNotFoundException, PluginStartupException
    {
        log.debug("entering activatePrerequisites(" + pluginDescriptor + ")");
        IPluginPrerequisite[] prereqs =
            pluginDescriptor.getPluginPrerequisites();
        for (int i = 0; i < prereqs.length; i++)
        {
            IPluginDescriptor prereq = findMatchingPlugin(
                prereqs[i].getUniqueIdentifier(), prereqs[i].getVersion(),
                RuntimeUtilities.getPrerequisiteMatchCondition(prereqs[i]));
            if (prereq != null && !RuntimeUtilities.isRuntimePlugin(prereq))
            {
                if (!isPluginActive(prereq) && !isPluginActivating(prereq))
                {
                    try
                    {
                        activatePlugin(prereq);
                    }
                    catch (PluginStartupException e)
                    {
                        // Wrapped so the error names the dependent plug-in, with the
                        // prerequisite's failure as the cause. PluginNotFoundException passes
                        // through unwrapped.
                        throw new PluginStartupException(pluginDescriptor, e);
                    }
                }
            }
        }
        log.debug("exiting activatePrerequisites(" + pluginDescriptor + ")");
    }

    private void startupPlugin(IPluginDescriptor pluginDescriptor,
        IPlugin plugin) throws PluginStartupException
    {
        try
        {
            log.debug("plugin " + pluginDescriptor + " is starting up");
            // Any exception from startup, checked or not, becomes a PluginStartupException.
            plugin.startup(this.runtime, pluginDescriptor);
        }
        catch (Exception e)
        {
            throw new PluginStartupException(pluginDescriptor, e);
        }
    }

    private void shutdownPlugin(IPluginDescriptor pluginDescriptor)
        throws PluginShutdownException
    {
        IPlugin plugin =
            (IPlugin) activePlugins.get(pluginDescriptor);
        // Null for plug-ins activated without a class, so there is nothing to call.
        if (plugin != null)
        {
            try
            {
                log.debug("plugin " + pluginDescriptor + " is shutting down");
                plugin.shutdown();
            }
            catch (Exception e)
            {
                throw new PluginShutdownException(pluginDescriptor, e);
            }
        }
    }

    private boolean hasDependentActivePlugins(IPluginDescriptor plugin)
    {
        IPluginDescriptor[] dependants = getDependentPlugins(plugin);
        for (int i = 0; i < dependants.length; i++)
        {
            // Only active dependants hold a plug-in back; inactive ones are ignored.
            if (isPluginActive(dependants[i]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches prerequisites by unique identifier only, ignoring version and match condition. A
     * descriptor that lists the same id twice appears twice.
     */
    private IPluginDescriptor[] getDependentPlugins(IPluginDescriptor plugin)
    {
        List dependants = new LinkedList();
        for (int i = 0; i < plugins.length; i++)
        {
            IPluginPrerequisite[] prereqs = plugins[i].getPluginPrerequisites();
            for (int j = 0; j < prereqs.length; j++)
            {
                if (prereqs[j].getUniqueIdentifier().equals(
                    plugin.getUniqueIdentifier()))
                {
                    dependants.add(plugins[i]);
                }
            }
        }
        return (IPluginDescriptor[]) (IPluginDescriptor[]) dependants.toArray(
            new IPluginDescriptor[dependants.size()]);
    }

}
