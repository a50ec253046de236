/*
 * Keeps an in-memory registry of plugin descriptors, grouped by unique identifier and ordered by
 * version, plus an index from each extension point id to the extensions that target it. A
 * descriptor passed to add is validated, then either registered at once or parked in a pending
 * list. It is registered only when every prerequisite matches some registered version and every
 * extension targets a known extension point or one the plugin declares itself. Each successful
 * registration retries the pending list, so a chain of dependent plugins can resolve in one call.
 * Lookups without a version read the last version under the shared comparator.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.VersionComparator;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PluginRegistry implements IPluginRegistry {
    
    /**
     * Shared by every per-id TreeMap, so lastKey, subMap and tailMap all follow this version
     * ordering.
     */
    private static final VersionComparator VERSION_COMPARATOR = new VersionComparator();

    /**
     * Maps an extension point id, as written by the extension, to a LinkedList of extensions in
     * the order they were linked.
     */
    private Map extensionPointLinks = new HashMap(30);
    /**
     * Descriptors that passed validation but still lack a prerequisite or extension point; they
     * hold no links and are invisible to lookups until resolved.
     */
    private List pendingPlugins = new LinkedList();
    private Map pluginMap = new HashMap(30);
    /**
     * Set once in the constructor through setRuntimeContext.
     */
    private IRuntimeContext runtime = null;

    
    /**
     * Constructs a PluginRegistry.
     * 
     * @param runtime the runtime context
     */
    public PluginRegistry(IRuntimeContext runtime) {
        setRuntimeContext(runtime);
        // The two runtime descriptors go straight to addPlugin, skipping validatePluginDescriptor
        // and the prerequisite checks, so they are registered before any other plugin is added.
        addPlugin(new RuntimeDescriptor(runtime, getClass().getClassLoader()));
        addPlugin(new RuntimeCoreDescriptor(runtime, getClass().getClassLoader()));
    }
    
    /**
     * {@inheritDoc}
     */
    public void add(IPluginDescriptor plugin) throws InvalidPluginDescriptorException {
        // Validation runs before any state changes, so an invalid descriptor is neither registered
        // nor left pending.
        validatePluginDescriptor(plugin);
        if (containsAllPrerequisites(plugin) && containsAllRequiredExtensionPoints(plugin)) {
            addPlugin(plugin);
            // Registering this plugin may satisfy pending ones; resolvePendingPlugins re-adds them
            // and each re-add comes back here, so C needing B needing A resolves when A arrives
            // last.
            resolvePendingPlugins();
        } else {
            pendingPlugins.add(plugin);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void add(IPluginRegistry registry) throws InvalidPluginDescriptorException {
        IPluginDescriptor[] plugins = registry.getPluginDescriptors();
        for (int i = 0; i < plugins.length; i++) {
            // Each descriptor goes through full validation; the first invalid one throws and
            // leaves the ones before it added.
            add(plugins[i]);
        }
    }

    private void addPlugin(IPluginDescriptor plugin) {
        // getPluginsByVersion creates the per-id map on first use, so this also registers a new
        // id.
        SortedMap pluginsByVersion = getPluginsByVersion(plugin.getUniqueIdentifier());
        IPluginDescriptor duplicate = findDuplicate(pluginsByVersion.values(), plugin);
        // A descriptor with an equal version is replaced, and its extension links are dropped
        // first so the index never holds extensions from both.
        if (duplicate != null) {
            pluginsByVersion.remove(duplicate.getVersion());
            removeExtensionPointLinks(duplicate);
        }
        resolveExtensionPointLinks(plugin);
        pluginsByVersion.put(plugin.getVersion(), plugin);
    }
    
    /**
     * An empty prerequisite array passes.
     */
    private boolean containsAllPrerequisites(IPluginDescriptor plugin) {
        IPluginPrerequisite[] prereqs = plugin.getPluginPrerequisites();
        for (int i = 0; i < prereqs.length; i++) {
            if (!containsPrerequisite(prereqs[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean containsAllRequiredExtensionPoints(IPluginDescriptor plugin) {
        IExtension[] extensions = plugin.getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            // An extension may target an extension point that the plugin itself declares.
            // isExtensionToSelf requires the part before the last dot to be this plugin's id, so
            // "x.y.menus" counts as self-targeted only when plugin "x.y" declares "menus".
            if (!(isExtensionToSelf(extensions[i].getExtensionPointUniqueIdentifier(), plugin) || containsExtensionPoint(extensions[i].getExtensionPointUniqueIdentifier()))) {
                return false;
            }
        }
        return true;
    }

    private boolean containsExtensionPoint(String extensionPointUniqueId) {
        return getExtensionPoint(extensionPointUniqueId) != null;
    }
    
    /**
     * Every registered version of the prerequisite id is tested, and a match under any enabled
     * condition satisfies it; an unknown id gives an empty array and false.
     */
    private boolean containsPrerequisite(IPluginPrerequisite prereq) {
        IPluginDescriptor[] plugins = getPluginDescriptors(prereq.getUniqueIdentifier());
        for (int i = 0; i < plugins.length; i++) {
            if (prereq.isMatchedAsGreaterOrEqual() && plugins[i].getVersion().isGreaterOrEqualTo(prereq.getVersion())) {
                return true;
            }
            if (prereq.isMatchedAsCompatible() && plugins[i].getVersion().isCompatibleWith(prereq.getVersion())) {
                return true;
            }
            if (prereq.isMatchedAsEquivalent() && plugins[i].getVersion().isEquivalentTo(prereq.getVersion())) {
                return true;
            }
            if (prereq.isMatchedAsPerfect() && plugins[i].getVersion().isPerfect(prereq.getVersion())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with Version.equals, while the per-id map is keyed through VERSION_COMPARATOR; the
     * found duplicate's own version is then used as the removal key.
     */
    private IPluginDescriptor findDuplicate(Collection plugins, IPluginDescriptor plugin) {
        for (Iterator i = plugins.iterator(); i.hasNext();) {
            IPluginDescriptor d = (IPluginDescriptor) i.next();
            if (d.getVersion().equals(plugin.getVersion())) {
                return d;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
        List configurationElements = new LinkedList();
        // Elements are concatenated extension by extension in link order; an unknown id gives an
        // empty array rather than null.
        List extensions = (List) extensionPointLinks.get(extensionPointId);
        if (extensions == null) {
            return new IConfigurationElement[0];
        }
        for (Iterator i = extensions.iterator(); i.hasNext();) {
            IExtension extension = (IExtension) i.next();
            IConfigurationElement[] cfgElmnts = extension.getConfigurationElements();
            for (int j = 0; j < cfgElmnts.length; j++) {
                configurationElements.add(cfgElmnts[j]);
            }
        }
        return (IConfigurationElement[]) configurationElements.toArray(new IConfigurationElement[configurationElements.size()]);
    }

    /**
     * {@inheritDoc}
     */
    public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName) {
        // Builds the dotted id that getExtensionPoint splits at its last dot, e.g. "a.b" and
        // "menus" give "a.b.menus".
        return getConfigurationElementsFor(pluginId + '.' + extensionPointName);
    }

    /**
     * {@inheritDoc}
     */
    public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName, String extensionId) {
        IExtension extension = getExtension(pluginId, extensionPointName, extensionId);
        if (extension == null) {
            return new IConfigurationElement[0];
        }
        return extension.getConfigurationElements();
    }

    /**
     * {@inheritDoc}
     */
    public IExtension getExtension(String extensionPointId, String extensionId) {
        // The point must be declared by a registered plugin's latest version, otherwise null is
        // returned even if extensions are linked under that id.
        if (!containsExtensionPoint(extensionPointId)) {
            return null;
        }
        List extensions = (List) extensionPointLinks.get(extensionPointId);
        if (extensions == null) {
            return null;
        }
        // Matches on the simple identifier and returns the first match in link order.
        for (Iterator i = extensions.iterator(); i.hasNext();) {
            IExtension extension = (IExtension) i.next();
            if (extension.getSimpleIdentifier().equals(extensionId)) {
                return extension;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public IExtension getExtension(String pluginId, String extensionPointId, String extensionId) {
        return getExtension(pluginId + '.' + extensionPointId, extensionId);
    }

    /**
     * {@inheritDoc}
     */
    public IExtensionPoint getExtensionPoint(String extensionPointUniqueId) { 
        // Splits at the last dot: "x.y.menus" becomes plugin "x.y" and point "menus"; an id
        // without a dot returns null.
        int lastdot = extensionPointUniqueId.lastIndexOf('.');
        if (lastdot == -1) return null;
        return getExtensionPoint(extensionPointUniqueId.substring(0, lastdot), extensionPointUniqueId.substring(lastdot + 1));
    }

    /**
     * {@inheritDoc}
     */
    public IExtensionPoint getExtensionPoint(String pluginId, String extensionPointId) {
        // Only the latest registered version of the plugin is consulted.
        IPluginDescriptor descriptor = getPluginDescriptor(pluginId);
        if (descriptor == null) {
            return null;
        }
        return descriptor.getExtensionPoint(extensionPointId);
    }

    /**
     * {@inheritDoc}
     */   
    public IExtensionPoint[] getExtensionPoints() {
        List result = new ArrayList();
        IExtensionPoint[] pointList;
        // Walks every version of every plugin, so a point declared by two registered versions
        // appears twice; null arrays are skipped.
        for (Iterator i = pluginMap.values().iterator(); i.hasNext();) {
            Collection plugins = (Collection) ((Map)i.next()).values();
            for (Iterator j = plugins.iterator(); j.hasNext();) {
                pointList = ((IPluginDescriptor)j.next()).getExtensionPoints();
                if (pointList != null) {
                    for (int k = 0; k < pointList.length; k++ ) {
                        result.add(pointList[k]);
                    }
                }
            }
        }
        return (IExtensionPoint[])result.toArray(new IExtensionPoint[result.size()]);        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IExtension[] getExtensions(String extensionPointUniqueId) {
        List extensions = (List) extensionPointLinks.get(extensionPointUniqueId);
        if (extensions == null) {
            return new IExtension[0];
        }
        return (IExtension[]) extensions.toArray(new IExtension[extensions.size()]);        
    }

    /**
     * {@inheritDoc}
     */
    public IExtension[] getExtensions(String pluginId, String extensionPointId) {
        return getExtensions(pluginId + '.' + extensionPointId);
    }

    /**
     * {@inheritDoc}
     */
    public IPluginPrerequisite[] getMissingPrerequisites(IPluginDescriptor plugin) {
        // Uses the same test as containsAllPrerequisites but collects each failing prerequisite
        // instead of stopping at the first.
        List missingPrereqs = new LinkedList();
        IPluginPrerequisite[] prereqs = plugin.getPluginPrerequisites();
        for (int i = 0; i < prereqs.length; i++) {
            if (!containsPrerequisite(prereqs[i])) {
                missingPrereqs.add(prereqs[i]);
            }
        }
        return (IPluginPrerequisite[])missingPrereqs.toArray(new IPluginPrerequisite[missingPrereqs.size()]);
    }
    
    /**
     * {@inheritDoc}
     */
    public IPluginDescriptor getPluginDescriptor(String pluginId) {
        // getPluginsByVersion returns an empty map for an unknown id and stores it, which the
        // isEmpty check turns into null.
        SortedMap pluginsByVersion = getPluginsByVersion(pluginId);
        if (pluginsByVersion == null) {
            return null;
        }
        if (pluginsByVersion.isEmpty()) {
            return null;
        }
        // The last key under VERSION_COMPARATOR is taken as the latest version.
        return (IPluginDescriptor) pluginsByVersion.get(pluginsByVersion.lastKey());
    }

    /**
     * {@inheritDoc}
     */
    public IPluginDescriptor getPluginDescriptor(String pluginId, Version version) {
        SortedMap pluginsByVersion = getPluginsByVersion(pluginId);
        // Exact lookup through the comparator; null when that version is absent.
        return (IPluginDescriptor) pluginsByVersion.get(version);
    }

    @Override
    public IPluginDescriptor getPluginDescriptor(String pluginId, Version version, VersionMatchCondition matchCondition) {
        SortedMap plugins = getPluginsByVersion(pluginId);
        if (plugins.isEmpty()) {
            return null;
        }
        // GREATER_OR_EQUAL returns the highest registered version if it is not below the requested one.
        if (matchCondition.equals(VersionMatchCondition.GREATER_OR_EQUAL)) {
            Version highest = (Version) plugins.lastKey();
            return highest.isGreaterOrEqualTo(version) ? (IPluginDescriptor) plugins.get(highest) : null;
        }
        // PERFECT is an exact-key lookup rather than a range.
        if (matchCondition.equals(VersionMatchCondition.PERFECT)) {
            return (IPluginDescriptor) plugins.get(version);
        }
        // COMPATIBLE and EQUIVALENT take the highest version inside the range; e.g. EQUIVALENT
        // 2.3.1 with 2.3.0, 2.3.4 and 2.4.0 registered returns 2.3.4.
        SortedMap matchingVersions = getPluginsByMatchingVersion(plugins, version, matchCondition);
        if (matchingVersions == null || matchingVersions.isEmpty()) {
            return null;
        }
        return (IPluginDescriptor) matchingVersions.get(matchingVersions.lastKey());
        
    }
    
    /*
     * Create submap from SortedMap matching on versions in either the compatible, equivalent or
     * perfect tiers. Match condition GREATER_OR_EQUAL is handled in the invoking method.
     */
    private SortedMap getPluginsByMatchingVersion(SortedMap plugins, Version v, VersionMatchCondition matchCondition) {
        if (matchCondition.equals(VersionMatchCondition.COMPATIBLE)) {
            // COMPATIBLE range: for 2.3.1, from 2.3.1 inclusive to 3.0.0 exclusive.
            Version highestCompatibleVersionExclusive = new Version(v.getMajorComponent() + 1, 0, 
                    0, "");
            return plugins.subMap(v, highestCompatibleVersionExclusive);
        }
        if (matchCondition.equals(VersionMatchCondition.EQUIVALENT)) {
            // EQUIVALENT range: for 2.3.1, from 2.3.1 inclusive to 2.4.0 exclusive.
            Version highestEquivalentVersionExclusive = new Version(v.getMajorComponent(), v.getMinorComponent() + 1, 
                    0, "");
            return plugins.subMap(v, highestEquivalentVersionExclusive);
        }
        if (matchCondition.equals(VersionMatchCondition.PERFECT)) {
            // Only the service component is raised and the qualifier kept, so the range starts at
            // v itself.
            Version highestPerfectVersionExclusive = new Version(v.getMajorComponent(), v.getMinorComponent(), 
                    v.getServiceComponent() + 1, v.getQualifierComponent());
            return plugins.subMap(v, highestPerfectVersionExclusive);
        }
        if (matchCondition.equals(VersionMatchCondition.GREATER_OR_EQUAL)) {
            // All versions from v upward, v included.
            return plugins.tailMap(v);
        }
        // Any other condition yields null, which the caller treats as no match.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IPluginDescriptor[] getPluginDescriptors() {
        List result = new LinkedList();
        // Flattens all versions of all ids; ids whose maps are empty contribute nothing.
        for (Iterator i = pluginMap.values().iterator(); i.hasNext();) {
            result.addAll(((Map)i.next()).values());
        }
        return (IPluginDescriptor[])result.toArray(new IPluginDescriptor[result.size()]);
    }

    /**
     * {@inheritDoc}
     */
    public IPluginDescriptor[] getPluginDescriptors(String id) {
        // Reads pluginMap directly, so unlike getPluginsByVersion it never creates an entry;
        // versions come back in comparator order.
        SortedMap plugins = (SortedMap) pluginMap.get(id);
        return plugins == null ? new IPluginDescriptor[0] : (IPluginDescriptor[])plugins.values().toArray(new IPluginDescriptor[plugins.size()]);
    }

    private SortedMap getPluginsByVersion(String id) {
        SortedMap plugins = (SortedMap) pluginMap.get(id);
        if (plugins == null) {
            plugins = new TreeMap(VERSION_COMPARATOR);
            pluginMap.put(id, plugins);
        }
        return plugins;
    }
    
    /**
     * {@inheritDoc}
     */
    public IExtension[] getUnresolvedExtensions(IPluginDescriptor plugin) {
        // Same test as containsAllRequiredExtensionPoints, collecting each failing extension.
        List extensionsToMissingExtensionPoints = new LinkedList();
        IExtension[] extensions = plugin.getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (!(isExtensionToSelf(extensions[i].getExtensionPointUniqueIdentifier(), plugin) ||  containsExtensionPoint(extensions[i].getExtensionPointUniqueIdentifier()))) {
                    extensionsToMissingExtensionPoints.add(extensions[i]);
            }
        }
        return (IExtension[]) extensionsToMissingExtensionPoints.toArray(new IExtension[extensionsToMissingExtensionPoints.size()]);
    }

    /**
     * {@inheritDoc}
     */
    public IPluginDescriptor[] getUnresolvedPluginDescriptors() {
        // Pending plugins are retried first so the result reflects the current registry.
        resolvePendingPlugins();
        return (IPluginDescriptor[]) pendingPlugins.toArray(new IPluginDescriptor[pendingPlugins.size()]);
    }

    private boolean isExtensionToSelf(String extensionPointUniqueId, IPluginDescriptor plugin) {
        int lastdot = extensionPointUniqueId.lastIndexOf('.');
        if (lastdot != -1 && !extensionPointUniqueId.substring(0, lastdot).equals(plugin.getUniqueIdentifier())) {
            return false;
        }
        // With no dot, lastdot is -1 and the whole id is looked up among the plugin's own
        // extension points.
        String extensionPointId = extensionPointUniqueId.substring(lastdot+1);
        return plugin.getExtensionPoint(extensionPointId) != null;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isResolved() {
        // Retries pending plugins first, so the answer reflects everything added so far.
        resolvePendingPlugins();
        return pendingPlugins.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public void removePlugin(String pluginId, String version) {
    }

    /**
     * {@inheritDoc}
     */
    public void removePlugins(String pluginId) {
        // Drops all versions of the id and unlinks each version's extensions.
        SortedMap plugins = (SortedMap) pluginMap.remove(pluginId);
        if (plugins != null) {
            for (Iterator i = plugins.values().iterator(); i.hasNext();) {
                removeExtensionPointLinks((IPluginDescriptor) i.next());
            }
        }
    }

    private void removeExtensionPointLinks(IPluginDescriptor plugin) {
        IExtension[] extensions = plugin.getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            List extensionLinks = (List) extensionPointLinks.get(extensions[i].getExtensionPointUniqueIdentifier());
            if (extensionLinks != null) {
                // List.remove deletes one equal element; a list left empty stays in the map.
                extensionLinks.remove(extensions[i]);
            }
        }
    }

    private void resolveExtensionPointLinks(IPluginDescriptor plugin) {
        IExtension[] extensions = plugin.getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            // Links are keyed by the extension's target id as written, and the list is created on
            // first use.
            List extensionLinks = (List) extensionPointLinks.get(extensions[i].getExtensionPointUniqueIdentifier());
            if (extensionLinks == null) {
                extensionLinks = new LinkedList();
                extensionPointLinks.put(extensions[i].getExtensionPointUniqueIdentifier(), extensionLinks);
            }
            extensionLinks.add(extensions[i]);
        }
    }

    private void resolvePendingPlugins() {
        // Resolved plugins are collected first and removed before any add, because add can
        // re-enter this method and append to pendingPlugins, which would break the iteration.
        List resolved = new LinkedList();
        IPluginDescriptor plugin;
        for (Iterator i = pendingPlugins.iterator(); i.hasNext();) {
            plugin = (IPluginDescriptor) i.next();
            if (containsAllPrerequisites(plugin) && containsAllRequiredExtensionPoints(plugin)) {
                resolved.add(plugin);
            }
        }
        pendingPlugins.removeAll(resolved);
        for (Iterator i = resolved.iterator(); i.hasNext();) {
            plugin = (IPluginDescriptor)i.next();
            // Each add re-validates and re-checks the plugin, then retries whatever is still
            // pending.
            try { add(plugin); } catch (InvalidPluginDescriptorException e) { /* should never throw exception here */ }
        }
    }

    private void setRuntimeContext(IRuntimeContext runtimeContext) {
        runtime = runtimeContext;
    }

    private void validatePluginDescriptor(IPluginDescriptor plugin) throws InvalidPluginDescriptorException {
        // Reserved runtime descriptors are rejected before the field checks.
        if (RuntimeUtilities.isRuntimePlugin(plugin)) {
            throw new InvalidPluginDescriptorException("plugin '" +
                    plugin.getUniqueIdentifier() + "' is reserved");
        }
        // Checks run in order, so the first missing field decides the message.
        if (plugin.getUniqueIdentifier() == null || plugin.getUniqueIdentifier().equals("")) {
            throw new InvalidPluginDescriptorException("expected unique identifier in plugin descriptor");
        }
        if (plugin.getLabel() == null || plugin.getLabel().equals("")) {
            throw new InvalidPluginDescriptorException("expected displayable name in plugin descriptor");
        }
        if (plugin.getVersion() == null) {
            throw new InvalidPluginDescriptorException("expected valid version identifier in plugin descriptor");
        }
    }
    
}
