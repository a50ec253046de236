package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  This is the collection of plugins and stores the dependencies
 *  between the plugins, the extension points and the extensions to those
 *  extension points.<br>
 *
 *  The <code>validate</code> method verifies the overall state of the
 *  configuration. Any errors that it detects are stored in the error
 *  list.<br>
 */
public class Configuration implements IConfigConstants, Comparator {
    
    /** Reference to the errors which have been detected. */
    private ErrorManager errors;
    
    /** Temporary holding area for errors. */
    private ErrorManager tempErrors;
    
    /** Collection of plugins stored by their id. */
    private ListMap plugins = new ListMap();
    
    /** The plugin manager used to obtain the plugin definitions. */
    private IPluginManager manager;
    
    /** The checksum calculator used to generate the crc values for plugins and
     *  the overall xml configuration.
     */
    private ChecksumCalculator crc;
    
    /** The list of decisions used to select the appropriate plugin when
     *  multiple plugin versions exist in the system
     */
    private List decisionList;
    
    /** Temporary list used to build sorted messages. */
    private List sortList;
    
    /** Temporary buffer used to build sorted messages. */
    private StringBuffer buffer;
    
    /** Temporary list of child to parent relationships used to detect 
     *  cyclic dependencies.
     */
    private ListMap parentList;
    
    /** Temporary list of parent to child relationships used to detect
     *  cyclic dependencies.
     */
    private ListMap tempMap;
    
    /** Temporary list of plugins used to detect cyclic dependencies.
     */
    private List temp;
    
    /** Collection of plugins that have already been validated when
     *  checking for cyclic dependency chains.
     */
    private SimpleList validatedChains;
    
    /** Temporary list of plugins that are in the current dependency chain
     * that is being checked for cycles.
     */
    private SimpleList tempList;
    
    /** The plugin which defined the startup class. */
    private IConfigPlugin startupPlugin;
    
    /**
     *  Creates a plugin configuration object using the specified plugin
     *  manager. This constructor invokes the load and the load plugin
     *  information methods of the manager, which may throw a
     *  PluginLocatorException, and then validates the configuration.
     *
     * @param  manager                            the plugin registry to
     *      be populated
     * @exception  PluginLocatorException  thrown indicating that a
     *      serious error has occurred setting up this plugin manager
     */
    public Configuration(IPluginManager manager)
            throws PluginLocatorException {
        errors = new ErrorManager();
        tempErrors = new ErrorManager();        
        crc = new ChecksumCalculator();
        decisionList = new ArrayList();
        buffer = new StringBuffer();
        tempList = new SimpleList();
        parentList = new ListMap();
        tempMap = new ListMap();
        validatedChains = new SimpleList();
        this.manager = manager;
        manager.load();
        manager.loadPluginInformation();
        // Every version of each plugin ID is copied, so one ID may map to several plugins.
        // findDependentPlugins and validateLibraries depend on this.
        List keys = manager.getPlugins().getKeys();
        for (int i = 0; i < keys.size(); ++i) {
            Object key = keys.get(i);
            List list = manager.getPlugins().get(key);
            for (int j = 0; j < list.size(); ++j) {
                IConfigPlugin plugin = (IConfigPlugin) list.get(j);
                plugins.add(plugin.getID(),plugin);
            }
        }
        // hasCycles copies every plugin into temp, so temp is sized to the plugin count.
        temp = new ArrayList(plugins.size());
        validate();
    }

    /**
     * Validates the plugin information that was loaded.
     */
    public void validate() {
        // Errors are cleared first because validate runs again from buildXML and clear.
        // updatePlugins must come before validateClasses and validateExtensions, since it fills
        // the required plugins they read.
        errors.clear();
        validateStartup();
        validateApplication();
        updatePlugins();
        validateClasses();
        validateExtensions();
        validateLibraries();
    }

    /**
     * Validates the startup plugin information. Any errors detected are
     * logged.
     */
    private void validateStartup() {
        IConfigPlugin startPlugin = null;
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            if (plugin.getStartupClassName() != null) {
                // The first startup plugin found is kept, and each further one is logged paired
                // with it.
                if (startPlugin == null) {
                    startPlugin = plugin;
                } else {
                    errors.addError(
                       Error.MULTIPLE_STARTUP_PLUGINS,startPlugin,plugin);
                }
            }
        }
        if (startPlugin != null) {
            boolean noStartupJar = true;
            for (int i = 0; i < startPlugin.getFileCount(); ++i) {
                // The startup plugin must contain a file named exactly boot.jar, which the startup
                // element names as the file to run.
                if (getFileName(startPlugin.getFile(i)).equals("boot.jar")) {
                    noStartupJar = false;                    
                    break;
                }
            }
            if (noStartupJar) {
                errors.addError(
                    Error.STARTUP_PLUGIN_MISSING_BOOT_JAR,startPlugin);
            }
        } else {
            errors.addError(Error.MISSING_STARTUP_PLUGIN);            
        }
    }
    
    /**
     * Validates the application plugin information. Any errors detected
     * are logged.
     */
    private void validateApplication() {
        IConfigPlugin appPlugin = null;
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            if (plugin.getApplicationClassName() != null) {
                if (appPlugin == null) {
                    appPlugin = plugin;
                } else {
                    errors.addError(
                        Error.MULTIPLE_APPLICATION_PLUGINS,appPlugin,plugin);                    
                }
            }
        }
        if (appPlugin == null) {
            errors.addError(Error.MISSING_APPLICATION_PLUGIN);
        }
    }    

    /**
     * Updates the dependencies for each of the plugins.
     */
    private void updatePlugins() {
        updatePluginDependencies();
        makeDecisions();
        validateCyclicDependencies();
    }
    
    /**
     * Validates that there are no cyclic dependencies between plugins. Detected
     * cycles are logged.
     */
    private void validateCyclicDependencies() {
        tempList.clear();
        validatedChains.clear();
        // check4Cycle walks parentList as hasCycles left it pruned, so it must run right after
        // hasCycles. Peeled plugins have no parents left, which ends the recursion at once.
        if (hasCycles()) {
            for (int i = 0; i < plugins.size(); ++i) {
                IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
                // A plugin already reached from an earlier start is not used as a new start,
                // though a later walk may still pass through it.
                if (!validatedChains.contains(plugin)) {
                    tempList.clear();
                    check4Cycle(plugin);
                }
            }
        }
    }
    
    /**
     * Checks for a cycle in the specified plugin. This method recursively
     * checks each of the parent plugins to determine if this plugin is part
     * of a cycle. A cycle is logged when a plugin already in the current
     * chain is reached again.
     *
     * @param plugin the plugin to validate.
     */
    private void check4Cycle(IConfigPlugin plugin) {
        validatedChains.add(plugin);
        // Reaching a plugin that is already on the current path closes a cycle, running from its
        // position to the end of the path.
        if (tempList.contains(plugin)) {
            int last = tempList.getList().indexOf(plugin);
            Error error = errors.addError(Error.CYCLIC_DEPENDENCY,
                getSortedMessage(tempList,last));
            // A non-empty plugin list means this error was already filled for the same message, so
            // the plugins are not added twice.
            if (error.getPluginList().size() == 0) {
                error.addPlugin(plugin);
                // Plugins are added from the repeated plugin back along the path, so the list
                // starts and ends with it. For example, path A, B, C with B reached again gives B,
                // C, B.
                for (int i = tempList.size() - 1; i >= last; --i) {
                    error.addPlugin((IConfigPlugin)tempList.get(i));
                }
            }
        } else {
            List parents = parentList.get(plugin);
            tempList.add(plugin);
            int length = tempList.size();
            for (int i = 0; i < parents.size(); ++i) {    
                // Before each parent after the first, the path is cut back to end at this plugin,
                // so entries from the previous branch are not taken as ancestors.
                if (i > 0) {
                    while(tempList.size() > length) {
                        tempList.remove(tempList.size() - 1);
                    }
                }
                check4Cycle((IConfigPlugin)parents.get(i));
            }
        }
    }
    
    /**
     * Determines if this configuration has any cyclic dependencies. This 
     * method will set up the parent list (child to parent dependencies)
     * and the temporary map (parent to child dependencies) which are used to
     * detect the cycles during the validateCyclicDependencies processing.
     * Note that this method does not detail exactly which plugins appear in
     * the cycle.
     * @return <code>true</code> if there are cyclic dependencies in this
     *      configuration
     */
    private boolean hasCycles() {
        tempMap.clear();
        parentList.clear();
        temp.clear();
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin parent = (IConfigPlugin) plugins.get(i);
            temp.add(parent);
            for (int j = 0; j < parent.requiredPlugins().size(); ++j) {
                IConfigPlugin child = (IConfigPlugin)parent.requiredPlugins()
                    .get(j);
                tempMap.add(parent,child);
                parentList.add(child,parent);
            }
        }
        boolean changes;
        do {
            changes = false;
            int i = 0;
            while(i < temp.size()) {
                IConfigPlugin plugin = (IConfigPlugin) temp.get(i);
                // Plugins are peeled away until nothing changes. A plugin that nothing requires,
                // or that requires nothing, cannot be on a cycle, so it is dropped along with its
                // edges. What remains is the plugins on cycles or on paths joining them. For
                // example, if A requires B, B requires A and C requires A, then C is dropped and A
                // and B remain.
                boolean remove1 = removeEmptyLists(plugin,parentList,tempMap);    
                boolean remove2 = removeEmptyLists(plugin,tempMap,parentList);                
                if (remove1 || remove2) {
                    temp.remove(i);
                    changes = true;
                } else {
                    ++i;
                }
            }
        } while(changes);
        // Any edge left after peeling means at least one cycle exists. Which plugins form it is
        // worked out by check4Cycle.
        return tempMap.size() > 0 || parentList.size() > 0;
    }

    /**
     * Removes the specified plugin from the temporary lists if its list in
     * the other list is empty.
     * @param plugin the plugin to remove
     * @param list1 the removal list
     * @param list2 the other list to update appropriately
     * @return <code>true</code> if the plugin was removed
     */
    private boolean removeEmptyLists(IConfigPlugin plugin, ListMap list1,
                ListMap list2) {
        boolean remove = false;
        // A plugin with no entry in list2 is treated as having an empty list here.
        List list = list2.get(plugin);
        if (list.size() == 0) {
            remove = true;
            list = list1.get(plugin);
            for (int j = 0; j < list.size(); ++j) {
                IConfigPlugin other = (IConfigPlugin) list.get(j);
                list2.remove(other,plugin);
            }
            list1.removeList(plugin);
        }
        return remove;
    }
    
    /**
     * Gets a sorted list of plugins for the specified temporary list.
     * @param list the plugin list
     * @param last the place in the list to start formatting the message
     * @return the sorted string
     */
    private String getSortedMessage(SimpleList list, int last) {
        // sortList and buffer are reused across calls. The result has one directory per line, each
        // followed by EOL.
        if (sortList == null) {
            sortList = new ArrayList();
        } else {
            sortList.clear();
        }
        for (int i = list.size() - 1; i >= last; --i) {
            sortList.add(((IConfigPlugin) list.get(i)).getDirectory());
        }
        Collections.sort(sortList);
        buffer.setLength(0);
        for (int i = 0; i < sortList.size(); ++i) {
            buffer.append((String) sortList.get(i));
            buffer.append(IBootConstants.EOL);
        }
        String sortedMessage = buffer.substring(0,buffer.length());
        return sortedMessage;
    }
    
    /**
     * Makes decisions based on the various plugin versions. The required
     * plugins are resolved repeatedly; while multi-version conflicts remain,
     * the next choice of the pending decisions is tried. If a multi-version
     * conflict is not resolved, errors are logged.<br>
     */
    private void makeDecisions() {
        // Every decision is restarted before the first resolution pass, so its choice is the
        // highest matching version. getPluginSatisfyingDependency returns that choice, and the
        // choice is null until restart has run.
        for (int i = 0; i < decisionList.size(); ++i) {
            ((VersionDecision)decisionList.get(i)).restart();
        }
        int idx = 0;
        boolean working;
        do {
            // Each trial writes its errors to tempErrors, so a rejected combination leaves nothing
            // behind. Only the errors of the final combination are copied to the error list once
            // the search stops.
            tempErrors.clear();
            addDependentPlugins(); 
            addExportedPlugins(); 
            // Only addExportedPlugins writes to tempErrors, so multi-version export conflicts
            // alone drive the search. With no decisions there is nothing to vary, and one pass is
            // made.
            working = decisionList.size() > 0 && tempErrors.hasErrors();
            if (working) {
                // The decisions are stepped like an odometer. The first decision that still has
                // choices moves to its next version, and every exhausted decision before it is
                // restarted at its highest version. With two decisions of 2 and 3 versions, at
                // most 6 combinations are tried. When all of them are used up, the loop ends
                // without another resolution pass, so the required plugins and errors kept are
                // those of the last combination tried.
                do {
                    VersionDecision decision = (VersionDecision)
                        decisionList.get(idx);
                    if (!decision.endOfChoices()) {
                        decision.makeNextChoice();
                        idx = 0;
                        break;
                    } else {
                        decision.restart();
                        ++idx;
                        working = idx < decisionList.size();
                    }
                } while(working);
            }
        } while(working);
        errors.addErrors(tempErrors);
        
        // Sort the plugin lists
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin)plugins.get(i);
            // Sorting by directory fixes the order used later by findClass, where the first
            // defining plugin wins. The same order is used for the requires elements in the XML
            // and for the map output.
            Collections.sort(plugin.requiredPlugins().getList(),this);
        }
    }
    
    /**
     * Compares the plugin directories for the purpose of sorting.
     */
    public int compare(Object o1, Object o2) {
        return ((IConfigPlugin)o1).getDirectory().compareTo(
            ((IConfigPlugin)o2).getDirectory());
    }
    
    /**
     * Adds plugins that are exported by the required plugins. Existing
     * assignments are not overridden; an exported plugin that differs from
     * the existing assignment is logged as a multi-version dependency error.
     */
    private void addExportedPlugins() {
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            // size() is read again on each pass, so plugins added by this loop are themselves
            // scanned. Exports are therefore followed through chains of required plugins.
            for (int idx = 0; idx < plugin.requiredPlugins().size(); ++idx) {
                IConfigPlugin required = (IConfigPlugin)plugin
                    .requiredPlugins().get(idx);
                for (int j = 0; j < required.getPluginDependencies().size();
                        ++j) {                    
                    PluginDependency dependency = (PluginDependency)
                        required.getPluginDependencies().get(j);                    
                    if (dependency.export()) {
                        IConfigPlugin requirement =
                            getPluginSatisfyingDependency(dependency);
                        IConfigPlugin current = (IConfigPlugin) plugin
                            .requiredPlugins().get(dependency.getPluginID()
                            .getID());
                        // An existing entry is never replaced, whether it was declared directly or
                        // added by an earlier export. A different plugin under the same ID is a
                        // conflict, and makeDecisions moves on to the next version combination.
                        if (current == null) {
                            plugin.requiredPlugins().add(dependency
                                .getPluginID().getID(),requirement);
                        } else if (current != requirement) {
                            tempErrors.addError(
                                Error.MULTI_VERSION_DEPENDENCY,null,
                                requirement,current,plugin);
                        }
                    }                    
                }
            }
        }        
    }

    /**
     * Resets the required plugins of each plugin to the plugins satisfying
     * its declared dependencies.
     */
    private void addDependentPlugins() {    
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            // The list is cleared on each resolution pass so a new combination does not inherit
            // entries from the previous one. Entries are keyed by plugin ID, so later exports can
            // see that an ID is already taken.
            plugin.requiredPlugins().clear();
            for (int j = 0; j < plugin.getPluginDependencies().size(); ++j) {
                PluginDependency dependency = (PluginDependency)
                    plugin.getPluginDependencies().get(j);
                IConfigPlugin result = getPluginSatisfyingDependency(dependency);
                plugin.requiredPlugins().add(dependency.getPluginID().getID(),
                    result);
            }
        }
    }
    
    /**
     * Gets the plugin that satisifies the specified dependency.
     * @param dependency the dependency to check
     * @return the plugin (will be <code>null</code> if no plugin was found)
     */
    private IConfigPlugin getPluginSatisfyingDependency(
            PluginDependency dependency) {
        // No match yields null, which addDependentPlugins still stores. findClass skips such null
        // entries.
        if (dependency.getPlugins().size() == 0) {
            return null;
        } else if (dependency.getPlugins().size() == 1) {
            return (IConfigPlugin)dependency.getPlugins().get(0);
        } else {
            VersionDecision pending = (VersionDecision) dependency.getData();
            if (pending != null) { 
                return pending.getChoice();
            } else {
                return null;
            }
        }
    }

    /**
     * Go through all of the dependency definitions for each of the plugins
     * in the system and update the dependent plugins.
     */
    private void updatePluginDependencies() {
        // makeDecisions relies on this list holding exactly the decisions of the current
        // dependencies.
        decisionList.clear();
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            for (int j = 0; j < plugin.getPluginDependencies().size(); ++j) {
                PluginDependency dependency = (PluginDependency)
                    plugin.getPluginDependencies().get(j);
                // Matches and any pending decision are rebuilt on every validate, so validating
                // again from buildXML or clear does not keep stale versions.
                dependency.getPlugins().clear();
                dependency.setData(null);
                findDependentPlugins(dependency);
                if (dependency.getPlugins().size() == 0) {
                    logDependencyError(plugin,dependency);
                }
            }
        }
    }
    
    /**
     * Finds all the plugins that satisfies the specified plugin dependency.
     * @param dependency the dependency to satisfy.
     */
    private void findDependentPlugins(PluginDependency dependency) {
        List list = plugins.get(dependency.getPluginID().getID());
        for (int i1 = 0; i1 < list.size(); ++i1) {
            IConfigPlugin plugin = (IConfigPlugin) list.get(i1);
            if (dependency.satisifiedBy(plugin.getPluginID())) {
                dependency.addPlugin(plugin);
                // A decision is created only once, when the second match appears. Later matches
                // just join the dependency's list, which restart copies in full.
                if (dependency.getPlugins().size() == 2) { 
                    VersionDecision decision = new VersionDecision(plugin,
                        dependency);
                    dependency.setData(decision);
                    decisionList.add(decision);
                }
            }
        }
    }
    
    /**
     * Logs the specified dependency error.
     * @param plugin the plugin declaring the dependency
     * @param dependency the dependency that was not satisfied.
     */
    private void logDependencyError(IConfigPlugin plugin,
            PluginDependency dependency) {
        String id = dependency.getPluginID().toString();
        // If the manager knows a matching plugin that is not part of this configuration, the
        // dependency is unresolved and the candidates are listed. Otherwise it is unavailable.
        if (manager.satisfiesDependency(dependency)) {
            Error error = errors.addError(
                Error.UNRESOLVED_DEPENDENT_PLUGIN,id,plugin);
            List lst = manager.getPlugins().get(dependency.getPluginID()
                .getID());
            for (int k = 0; k < lst.size(); ++k) {
                IConfigPlugin plgn = (IConfigPlugin) lst.get(k);
                if (dependency.satisifiedBy(plgn.getPluginID())) {
                    error.addFound((IConfigPlugin) lst.get(k));
                }
            }
        } else {
            errors.addError(Error.UNAVAILABLE_DEPENDENT_PLUGIN,id,plugin);
        }
    }

    /**
     * Validates the class dependencies of the plugins loaded by the plugin
     * configuration. Each class dependency must be defined by the plugin
     * itself or by one of its required plugins, and in the latter case the
     * class must either be published or be in the same module as the
     * requiring plugin.
     * <br>
     * Any errors detected in the configuration are logged to the error list.
     */
    private void validateClasses() {
        // tempMap is reused here to map each class name to the plugins defining it, replacing the
        // cycle graph.
        tempMap.clear();
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            for (int j = 0; j < plugin.getClasses().size(); ++j) {
                tempMap.add(plugin.getClasses().get(j),plugin);
            }         
        }
        List list = null;
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            KeyedList dependencies = plugin.requiredPlugins();
            validateClassList(plugin.getClassDependencies(),dependencies,
                plugin,list,false);
            validateClassList(plugin.getDeclaredClassDependencies(),
                dependencies,plugin,list,true);
        }
    }
    
    /**
     * Validates the specified class list. Each class that cannot be found
     * is logged as an error.
     * @param classes the class dependencies of the specified plugin
     * @param dependencies the dependent plugins list
     * @param plugin the requiring plugin
     * @param list a temporary list used to search class dependencies
     * @param declaredClass <code>true</code> if this class was declared 
     *      in the plugin classes definition
     */
    private void validateClassList(SimpleList classes, KeyedList dependencies, 
            IConfigPlugin plugin, List list, boolean declaredClass) {
        for (int j = 0; j < classes.size(); ++j) {
            String cls = (String) classes.get(j);
            // The plugin's own classes need no publication check; only classes from required
            // plugins go through findClass.
            boolean found = plugin.getClasses().contains(cls);
            if (!found) {
                found = findClass(cls,plugin,dependencies,declaredClass);
            }
            if (!found) { 
                classNotFoundError(list,plugin,cls,declaredClass);
            }
        }
    }

    /**
     * Logs the class not found error for the specified class.
     * @param cls the class
     * @param plugin the plugin requiring the class
     */
    private void classNotFoundError(List list, IConfigPlugin plugin, 
            String cls, boolean declaredClass) {
        // This local hides the field of the same name. It holds the plugins in this configuration
        // that define cls, as collected by validateClasses.
        List tempList = tempMap.get(cls);
        // There are three tiers. A class defined in this configuration but not in a required
        // plugin is unreachable. One known only to the manager is unresolved. Otherwise it is
        // unavailable.
        if (tempList.size() > 0) {
            Error.ErrorType errorCode;
            if (declaredClass) {
                errorCode = Error.UNREACHABLE_DECLARED_CLASS;                
            } else {
                errorCode = Error.UNREACHABLE_DEPENDENT_CLASS;
            }
            Error error = errors.addError(errorCode,cls,plugin);
            for (int k = 0; k < tempList.size(); ++k) {
                error.addFound((IConfigPlugin) tempList.get(k));
            }
        } else if (manager.getClasses().contains(cls)) {
            Error.ErrorType errorCode;
            if (declaredClass) {
                errorCode = Error.UNRESOLVED_DECLARED_CLASS;                
            } else {
                errorCode = Error.UNRESOLVED_DEPENDENT_CLASS;
            }
            Error error = errors.addError(errorCode,cls,plugin);
            if (list == null) {
                list = new ArrayList();
            } else {
                list.clear();
            }
            manager.getClassPlugins(list,cls);
            for (int k = 0; k < list.size(); ++k) {
                error.addFound((IConfigPlugin) list.get(k));
            }
        } else {
            boolean doIt = true;
            Error.ErrorType errorCode;
            if (declaredClass) {
                errorCode = Error.UNAVAILABLE_DECLARED_CLASS;                
            } else {
                errorCode = Error.UNAVAILABLE_DEPENDENT_CLASS;
                // A dependent class that is available nowhere is not reported when the plugin's
                // ignore code is 1. Declared classes are always reported.
                doIt = plugin.getIgnoreCode() != 1;
            }
            if (doIt) {
                errors.addError(errorCode,cls,plugin);
            }
        }
    }
    
    /**
     * Tries to find the specifed class. If the class is found, plugin
     * publication is validated.
     * @param cls the class to resolve
     * @param plugin the plugin needing the class
     * @param dependencies the plugins dependencies
     * @return <code>true</code> if the class was found
     */
    private boolean findClass(String cls, IConfigPlugin plugin, 
            KeyedList dependencies, boolean declaredClass) {
        boolean found = false;
        // The first non-null required plugin that defines the class wins, and only that plugin is
        // checked for publication. Null entries are unresolved dependencies.
        for (int k = 0; k < dependencies.size(); ++k) {
            IConfigPlugin plugin2 = (IConfigPlugin) dependencies.get(k);
            if (plugin2 != null) {
                found = plugin2.getClasses().contains(cls);
            } else {
                continue;
            }
            if (found) {
                validateClassPublication(cls,plugin,plugin2,declaredClass);
                return found;
            }
        }
        return found;
    }
    
    /**
     * Validates that the specified plugin publishes the specified class.
     * @param cls the class name
     * @param plugin the plugin that requires the class
     * @param plugin2 the plugin that declares the class
     * @param declaredClass <code>true</code> if this was a class declaration
     */
    private void validateClassPublication(String cls, IConfigPlugin plugin,
            IConfigPlugin plugin2, boolean declaredClass) {
        // The class is visible if the provider publishes all classes, shares the requiring
        // plugin's module, or lists the class.
        boolean published = plugin2.publishAllClasses();              
        if (!published) {
            published = plugin.getModule().equals(plugin2.getModule());                
        }
        if (!published) {
            published = plugin2.getPublished().contains(cls);                
        }
        if (!published) {
            Error.ErrorType errorCode;
            if (declaredClass) {
                errorCode = Error.UNPUBLISHED_DECLARED_CLASS;
            } else {
                errorCode = Error.UNPUBLISHED_DEPENDENT_CLASS;
            }
            errors.addError(errorCode,cls,plugin,null,plugin2);
        }
    }

    /**
     * Validates that each extension refers to an extension point defined
     * by the plugin itself or by one of its required plugins.
     * Theses errors are logged to the error list for this plugin
     * configuration.
     */
    private void validateExtensions() {
        // tempMap is reused again to map each extension point to the plugins defining it.
        tempMap.clear();
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            for (int j = 0; j < plugin.getExtensionPoints().size(); ++j) {
                tempMap.add(plugin.getExtensionPoints().get(j),plugin);
            }            
        }
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            extensions:
            for (int j = 0; j < plugin.getExtensions().size(); ++j) {
                String key = (String) plugin.getExtensions().get(j);
                boolean missing = ! plugin.getExtensionPoints().contains(key);
                if (missing) {
                    // Only the plugin's own required plugins are searched, including those added
                    // through exports.
                    for (int k = 0; k < plugin.requiredPlugins().size(); ++k) {
                        IConfigPlugin child = (IConfigPlugin) plugin
                            .requiredPlugins().get(k);
                        if (child.getExtensionPoints().contains(key)) {
                            missing = false;
                            break;
                        }
                    }
                    if (missing) {
                        List list = tempMap.get(key);
                        // If the point is defined in this configuration but not by a required
                        // plugin, it is unreachable and the definers are listed. If no plugin
                        // known to the manager defines it, it is unavailable; otherwise it is
                        // unresolved and those plugins are listed.
                        if (list.size() > 0) {
                            Error error = errors.addError(
                                Error.UNREACHABLE_EXTENSION_POINT,key,plugin);
                            for (int k = 0; k < list.size(); ++k) {
                                error.addFound((IConfigPlugin) list.get(k));
                            }
                            continue extensions;
                        }
                        list = manager.getExtensionPointPlugins(key);
                        if (list.size() == 0) {
                            errors.addError(
                                Error.UNAVAILABLE_EXTENSION_POINT,key,plugin);
                            continue extensions;
                        }
                        Error error = errors.addError(
                            Error.UNRESOLVED_EXTENSION_POINT,key,plugin);
                        for (int k = 0; k < list.size(); ++k) {
                            error.addFound((IConfigPlugin) list.get(k));
                        }
                        continue extensions;
                    }                    
                }
            }
        }        
    }
    
    /**
     * Validates that plugins present in multiple versions define no
     * extension points or extensions.
     */
    private void validateLibraries() {
        List keys = plugins.getKeys();
        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            List list = plugins.get(key);
            // A plugin ID present in several versions must define no extension points or
            // extensions. If any version does, one error lists all versions.
            if (list.size() > 1) {
                boolean bad = false;
                for (int j = 0; j < list.size(); ++j) {
                    IConfigPlugin plugin = (IConfigPlugin) list.get(j);
                    if (plugin.getExtensionPoints().size() > 0 ||
                            plugin.getExtensions().size() > 0) {
                        bad = true;
                        break;
                    }
                }
                if (bad) {
                    Error error = errors.addError(
                        Error.MULTI_VERSION_HAS_EXTENSIONS,key);
                    for (int j = 0; j < list.size(); ++j) {
                        error.addPlugin((IConfigPlugin) list.get(j));
                    }
                }
            }
        }
    }
    
    /**
     * Gets the list of plugins that are defined in this plugin configuration.
     * @return the list of plugins in this plugin configuration
     */
    public ListMap getPlugins() {
        return plugins;
    }

    /**
     * Gets the errors object for this configuration.
     * @return the errors for this configuration
     */
    public ErrorManager errors() {
        return errors;
    }
    
    /**
     * Removes any plugins and errors from this configuration.
     */
    public void clear() {
        // After clearing, validate reports at least the missing startup and application plugins.
        plugins.clear();
        errors.clear();
        validate();
    }
    
    /**
     * Saves this configuration as an XML file.
     * @param file the file to save the configuration to
     * @throws InvalidConfigurationException if there is an error saving the
     *      file (typically this means there is an invalid configuration)
     * @throws IOException if there is an error saving the file
     */
    public void saveXML(File file) 
            throws InvalidConfigurationException , IOException {
        saveXML(file,null,false,false);
    }
    
    /**
     * Saves this configuration as an XML file.
     * @param file the file to save the configuration to
     * @param settings a file URL containing the initial settings for the
     *      boot system
     * @param doMap if <code>true</code> the plugin archive to package/class
     *      map will be written to a file next to the configuration file.
     * @param mapClasses if <code>true</code>, the class map will be generated,
     *      otherwise the package map will be generated.
     * @throws InvalidConfigurationException if there is an error saving the
     *      file (typically this means there is an invalid configuration)
     * @throws IOException if there is an error saving the file
     */
    public void saveXML(File file, URL settings, boolean doMap, 
            boolean mapClasses) 
            throws InvalidConfigurationException , IOException {
        InputStream settingsData = null;
        if (settings != null) {
            settingsData = settings.openConnection().getInputStream();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(
            file));
        Writer map = null;
        if (doMap) {
            StringBuffer buf = new StringBuffer(file.getPath());
            // The text after the last dot is replaced. For example, config.xml becomes config.mapc
            // for classes or config.mapp for packages. A dot outside the file name is not used, so
            // a file name with no dot gets .mapc or .mapp appended.
            int idx = buf.lastIndexOf(".");
            if (idx < buf.length() - file.getName().length()) {
                idx = buf.length();
                buf.append(".");
            }
            buf.setLength(idx + 1);
            buf.append("map");
            if (mapClasses) {
                buf.append("c");            
            } else {
                buf.append("p");
            }
            File mapFile = new File(buf.toString());
            map = new BufferedWriter(new FileWriter(mapFile));
        }
        try {
            buildXML(out,settingsData,map,mapClasses);
        } finally {
            if (map != null) {
                map.close();
            }
        }
        out.close();
    }

    /**
     * Builds (saves) this configuration as an XML file.
     * @param data the stream to which the file is to be written.
     * @param settings the initial settings for the boot system (may be
     *      <code>null</code>
     * @param mapData the stream to which the map information is to be written. 
     * @param mapClasses if <code>true</code>, the class map will be generated,
     *      otherwise the package map will be generated. 
     * @throws InvalidConfigurationException if there is an error saving the
     *      file (typically this means there is an invalid configuration)
     */
    public void buildXML(OutputStream data, InputStream settings,
            Writer mapData, boolean mapClasses) 
            throws InvalidConfigurationException {
        // Validation runs again so the output reflects the current plugin state, and any error
        // aborts before anything is written. A null data stream makes this a validation-only call.
        validate();
        try {
            if (errors.hasErrors()) throw new InvalidConfigurationException();
            if (data == null) return;
            ITreeData settingsXML = getSettings(settings);
            if (settings != null && settingsXML == null) throw new InvalidConfigurationException();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The first pass writes into memory with a crc of 0 and no map. The checksum of that
            // document becomes the crc attribute of the second, real pass. The stored value is
            // therefore calculated from the same document with crc="0".
            buildXML(output,settingsXML,0,null,false);
            ByteArrayInputStream input = new ByteArrayInputStream(
                output.toByteArray());
            crc.calcConfigFile(input);            
            long crcValue = crc.getValue();
            buildXML(data,settingsXML,crcValue,mapData,mapClasses);
        } finally {
            // Both streams are closed here on success and on failure, and close errors are
            // ignored.
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                }
            }
            if (settings != null) {
                try {
                    settings.close();
                } catch (IOException e) {
                }
            }
        }
    }    

    /**
     * Gets the settings defined by the settings stream.
     * @param settings the settings steam (may be <code>null</code>
     * @return the settings or <code>null</code> if there is no settings stream
     *      or it cannot be loaded
     */
    private ITreeData getSettings(InputStream settings) {
        ILoadableTreeData settingsXML = null;
        if (settings != null) {
            try {
                settingsXML = TreeDataFactory.newSAXTreeData();
                // Whitespace-only text is ignored so the copied settings carry no formatting
                // nodes.
                settingsXML.ignoreWhitespace(true);
                settingsXML.load(settings);
            } catch(TreeDataException e) {
                settingsXML = null;
            }
        }
        return settingsXML;
    }
    
    /**
     * Builds this configuration as XML.
     * @param data the stream to which the configuration is written
     * @param settings the boot settings
     * @param configCRC the CRC of this configuration
     * @param mapData the stream to which the map information is to be written. 
     * @param mapClasses if <code>true</code>, the class map will be generated,
     *      otherwise the package map will be generated.
     * @throws InvalidConfigurationException if there was an error building
     *      the XML file
     */
    private void buildXML(OutputStream data, ITreeData settings, 
            long configCRC, Writer mapData, boolean mapClasses) 
            throws InvalidConfigurationException {
        if (data != null) {
            // The calculator is shared with calcConfigFile and with the other pass, so it is reset
            // before the file CRCs are calculated.
            crc.reset();
            ISavableTreeData doc = getNewDocument();
            generateXML(doc,settings,configCRC);
            outputDocument(data,doc,mapData,mapClasses);            
        }
    }
    
    /**
     * Generates the XML document from the specified CRC value, settings and
     * this configuration information.
     * @param doc the empty XML document
     * @param settings the settings data
     * @param configCRC the CRC of the configuration
     */
    private void generateXML(ISavableTreeData doc, ITreeData settings, 
            long configCRC) {
        int root = doc.createRoot("configuration");
        doc.setAttribute(root,"crc",Long.toString(configCRC));
        // This must run before the plugin loop, because it sets startupPlugin, which
        // addPluginToXML reads to decide which packages to omit.
        addStartupInformation(doc,root);
        if (settings != null) {
            doc.createChildCopy(settings,settings.getRootID(),root);
        }
        for (int i = 0; i < plugins.size(); ++i) {
            addPluginToXML((IConfigPlugin)plugins.get(i),doc,root);
        }
    }

    /**
     * Gets the startup information and writes it to the document.
     * @param root the root document node
     * @param doc the document containing the root node
     */
    private void addStartupInformation(ISavableTreeData doc, int root) {
        // Only the first plugin with a startup class is written. validate reports more than one as
        // an error, and such errors stop buildXML.
        startupPlugin = null;
        for (int i = 0; i < plugins.size(); ++i) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            if (plugin.getStartupClassName() != null) {
                startupPlugin = plugin;
                int startup = doc.findChildID(root,"startup");
                if (startup < 0) {
                    startup = doc.createChild(root,"startup");
                }
                doc.setAttribute(startup,"plugin",plugin.getDirectory());
                doc.setAttribute(startup,"run","boot.jar");
                if (!plugin.getDirectory().equals(plugin.getSourceDirectory())){
                    doc.setAttribute(startup,"source",
                        plugin.getSourceDirectory());
                }
                int files = doc.createChild(startup,"files");
                for (int j = 0; j < plugin.getFileCount(); ++j) {
                    int file = doc.createChild(files,"file");
                    doc.setValue(file,getFileName(plugin.getFile(j)));
                }
                break;
            }
        }        
    }

    /**
     * Adds the specific plugin and its dependencies to the XML file document.
     * @param plugin the plugin to add
     * @param doc the document
     * @param root the root document node
     */
    private void addPluginToXML(IConfigPlugin plugin, ITreeData doc,
            int root) {
        int pluginElement = doc.createChild(root,"plugin");
        if (plugin.getName() != null) {
            doc.setAttribute(pluginElement,"name",plugin.getName());
        }
        doc.setAttribute(pluginElement,"directory",
            plugin.getDirectory());
        // The module is written only when it is non-empty and differs from the plugin ID.
        if (plugin.getModule().length() > 0 && 
                ! plugin.getModule().equals(plugin.getID())) {
            doc.setAttribute(pluginElement,"module",
                plugin.getModule());
        }
        if (!plugin.getDirectory().equals(plugin.getSourceDirectory())) {
            doc.setAttribute(pluginElement,"source",
                plugin.getSourceDirectory());
        }
        addApplicationNode(plugin,doc,pluginElement);
        boolean notStartup = plugin != startupPlugin;
        for (int i = 0; i < plugin.getFileCount(); ++i) {
            addFileNode(doc,pluginElement,plugin.getFile(i),notStartup);
        }
        // The requires entries follow the directory order set in makeDecisions and include plugins
        // added through exports.
        for (int i = 0; i < plugin.requiredPlugins().size(); ++i) {
            IConfigPlugin dependentPlugin = (IConfigPlugin)
                plugin.requiredPlugins().get(i);
            int dependency = doc.createChild(pluginElement,"requires");
            doc.setAttribute(dependency,"plugin",
                dependentPlugin.getDirectory());
        }
        addPublishedNodes(plugin,doc,pluginElement);
    }
    
    /**
     * Adds the file node to this XML document. Boot packages are omitted
     * for the startup plugin.
     * @param plugin the parent plugin node
     * @param doc the parent document
     * @param entry the file entry to this plugin
     */
    private void addFileNode(ITreeData doc, int plugin, ConfigFileEntry entry,
            boolean notStartup) {
        String filename = getFileName(entry);
        int file = doc.createChild(plugin,"file");
        crc.calcCRC(entry.getURL());
        doc.setAttribute(file,"filename",filename);
        doc.setAttribute(file,"crc",Long.toString(crc.getValue()));
        doc.setAttribute(file,"size",getURLLength(entry.getURL()));
        if (entry.getPackages() != null) {
            for (int i = 0; i < entry.getPackages().size(); ++i) {
                String pkgName = (String) entry.getPackages().get(i);
                // && binds tighter than ||, so the boot package and its sub-packages are omitted
                // only for the startup plugin. For example, gov.va.med.hds.cd.mum.boot.utils is
                // omitted, while gov.va.med.hds.cd.mum.bootx is kept. The indexOf test matches
                // anywhere in the name.
                if (notStartup
                        || pkgName.indexOf("gov.va.med.hds.cd.mum.boot.") < 0
                        && ! pkgName.equals("gov.va.med.hds.cd.mum.boot")) {                
                    int pkg = doc.createChild(file,"package");
                    doc.setValue(pkg,pkgName);
                }
            }
        }
    }
    
    /**
     * Gets the filename of the associated archive file.
     * @param entry the config file entry to parse
     * @return the filename (with no path)
     */
    private String getFileName(ConfigFileEntry entry) {
        // For example, a URL file part of /lib/x/boot.jar gives boot.jar. validateStartup compares
        // against this name.
        String filename = entry.getURL().getFile();
        int idx = filename.lastIndexOf("/");
        if (idx >= 0) {
            filename = filename.substring(idx + 1);
        }
        return filename;
    }
    
    /**
     * Gets the length of the URL as a character string.
     * @param url the url to check
     * @return the length as a character string (0 if the file length cannot
     *      be obtained).
     */
    private String getURLLength(URL url) {
        int len = 0;
        try {
            // getContentLength returns -1 when the length is unknown, so the stream's available()
            // count is tried next, though that count is only an estimate. Any failure yields "0".
            len = url.openConnection().getContentLength();
        } catch (IOException e) {
        }
        if (len <= 0) {
            try {
                InputStream in = url.openConnection().getInputStream();
                try {
                    len = in.available();
                } finally {
                    in.close();
                }
            } catch (IOException e) {
            }            
        }
        if (len > 0) {
            return Integer.toString(len);            
        } else {
            return "0";
        }
    }
    
    /**
     * Adds published classes to the document.
     * @param plugin the plugin whose publications are added
     * @param doc the XML document
     * @param pluginElement the plugin node
     */
    private void addPublishedNodes(IConfigPlugin plugin, ITreeData doc,
            int pluginElement) {
        // All classes are published as "*"; otherwise each listed name gets its own publish
        // element.
        if (plugin.publishAllClasses() || plugin.getPublished().size() > 0) {
            if (plugin.publishAllClasses()) {
                addPublication(doc,pluginElement,"*");
            } else {
                for (int i = 0; i < plugin.getPublished().size(); ++i) {
                    addPublication(doc,pluginElement,
                        (String)plugin.getPublished().get(i));
                }
            }
        }
    }
    
    /**
     * Adds a publication node to the plugin.
     * @param doc the XML document
     * @param plugin the plugin node
     * @param value the name/package name
     */
    private void addPublication(ITreeData doc, int plugin, String value) {
        int publish = doc.createChild(plugin,"publish");
        doc.setAttribute(publish,"class",value);  
    }
    
    /**
     * Adds the application information if there is an application.
     * @param plugin the plugin
     * @param doc the document tree
     * @param pluginElement the parent node
     */
    private void addApplicationNode(IConfigPlugin plugin, ITreeData doc,
            int pluginElement) {
        if (plugin.getApplicationClassName() != null) {
            int app = doc.createChild(pluginElement,"application");
            doc.setAttribute(app,"class",plugin
                .getApplicationClassName());
        }
    }    
    
    /**
     * Gets a new empty document.
     * @return an empty document
     * @throws InvalidConfigurationException if the document cannot be created.
     */
    private ISavableTreeData getNewDocument() 
            throws InvalidConfigurationException {
        try {
            return TreeDataFactory.newSimpleXMLTreeData();
        } catch (TreeDataException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /**
     * Writes the document to the specified output stream.
     * @param data the output stream
     * @param doc the document to write.
     * @param mapData the stream to which the map information is to be written. 
     * @param mapClasses if <code>true</code>, the class map will be generated,
     *      otherwise the package map will be generated.
     * @throws InvalidConfigurationException if there was an error saving the
     *      file.
     */
    private void outputDocument(OutputStream data, ISavableTreeData doc, 
            Writer mapData, boolean mapClasses) 
            throws InvalidConfigurationException {
        try {
            doc.save(new OutputStreamWriter(data));
        } catch (IOException e) {
            throw new InvalidConfigurationException(e);
        }
        if (mapData != null) {
            // Write failures in the map are ignored, and the map writer is closed in every case.
            try {
                mapData.write("***** Plugin / ");
                if (mapClasses) {
                    mapData.write("Class");
                } else {
                    mapData.write("Package");
                }
                mapData.write(" Accessability Map  *****");
                mapData.write(IBootConstants.EOL);
                mapData.write(IBootConstants.EOL);
                SimpleList classes = new SimpleList();
                for (int i = 0; i < plugins.size(); ++i) {
                    IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
                    mapData.write(IBootConstants.EOL);
                    mapData.write("Plugin: ");
                    mapData.write(plugin.toString());
                    mapData.write(IBootConstants.EOL);
                    // Each plugin's list starts empty. All of its own classes are listed because
                    // its module matches itself, followed by those visible from each required
                    // plugin.
                    classes.clear();
                    updateClassMap(classes,plugin,plugin.getModule(),
                        mapClasses);
                    for (int j = 0; j < plugin.requiredPlugins().size();
                            ++j) {
                        IConfigPlugin child = (IConfigPlugin)plugin
                            .requiredPlugins().get(j);                        
                        updateClassMap(classes,child,plugin.getModule(),
                            mapClasses);
                    }
                    Collections.sort(classes.getList());
                    for (int j = 0; j < classes.size(); ++j) {
                        mapData.write("  ");
                        mapData.write((String) classes.get(j));
                        mapData.write(IBootConstants.EOL);
                    }
                }
            } catch (IOException e) {
            } finally {
                try {
                    mapData.close();
                } catch (IOException e) {
                }
            }            
        }
    }        
    
    /**
     * Updates the specified classes map from the specified plugin. This method
     * adds all of the classes which are published via the 
     * <code>publish</code> configuration element or if the plugin is part
     * of the same module. The class names are added if <code>mapClasses</code>
     * is <code>true</code>, otherwise the package name is added to the 
     * class map.
     * @param classes the map to update
     * @param plugin the plugin to add.
     * @param module the module which owns the plugin 
     * @param mapClasses if <code>true</code> then the classes are added to 
     *      the map, otherwise the owning package is added to the map.
     */
    private void updateClassMap(SimpleList classes, IConfigPlugin plugin,
            String module, boolean mapClasses) {
        boolean all = plugin.publishAllClasses() ||
            plugin.getModule().equals(module);
        for (int i = 0; i < plugin.getClasses().size(); ++i) {
            String cls = (String) plugin.getClasses().get(i);
            if (all || plugin.getPublished().contains(cls)) {
                if (mapClasses) {
                    classes.add(cls);
                } else {
                    // For example, a.b.C gives a.b, and a name with no dot is listed as <DEFAULT
                    // PACKAGE>.
                    int idx = cls.lastIndexOf('.');
                    if (idx >= 0) { 
                        classes.add(cls.substring(0,idx));
                    } else {
                        classes.add("<DEFAULT PACKAGE>");
                    }
                }
            }
        }
    }
    
    /**
     * Class used to decide which plugin to choose when there are multiple
     * versions of the same plugin existing in the system.
     */
    private static class VersionDecision {
        /** The plugin this decision was created for */
        IConfigPlugin plugin;
        
        /** The dependency for the plugin */
        PluginDependency dependency;
        
        /** The plugin that was chosen */
        IConfigPlugin choice;
       
        /** Collection of plugins that matched the dependency */
        SimpleList remainingChoices;
        
        /**
         * Creates a version decision for the specified plugin and dependency.
         * @param plugin the plugin this decision is created for
         * @param dependency the dependency that needs to be resolved
         */
        protected VersionDecision(IConfigPlugin plugin,
                PluginDependency dependency) {
            this.plugin = plugin;
            this.dependency = dependency;
            remainingChoices = new SimpleList();
        }
        
        /**
         * Gets the choice for this decision.
         * @return the choice or <code>null</code> if there was no choice
         */
        protected IConfigPlugin getChoice() {
            return choice;
        }
        
        /**
         * Determines if there are choices left.
         * @return <code>true</code> if there are no choices left
         */
        protected boolean endOfChoices() {
            // This is true once the current choice is the last one. The caller then restarts this
            // decision and moves on to the next.
            return remainingChoices.size() == 0;
        }
        
        /**
         * Restarts the decisions.
         */
        protected void restart() {
            // The choices are refilled from the dependency's full match list and the highest
            // version is chosen at once, so getChoice is never null after restart.
            remainingChoices.clear();
            remainingChoices.addAll(dependency.getPlugins());
            makeNextChoice();
        }
        
        /**
         * Makes the next choice (selects the latest remaining plugin version).
         * @return the next choice
         */
        protected IConfigPlugin makeNextChoice() {
            // The highest remaining version is chosen and removed, so versions are tried from
            // newest to oldest. On equal versions, the earlier one in the list goes first. At
            // least one choice must remain; restart meets this because decisions exist only for
            // dependencies with two or more matches.
            choice = (IConfigPlugin) remainingChoices.get(0);
            for (int i = 1; i < remainingChoices.size(); ++i) {
                IConfigPlugin possible = (IConfigPlugin) remainingChoices
                    .get(i);
                if (possible.getVersion().isGreaterThan(choice.getVersion())) {
                    choice = possible;
                }
            }
            remainingChoices.remove(choice);
            return choice;
        }
    }
}
