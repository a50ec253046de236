package gov.va.med.hds.cd.help.internal;

import gov.va.med.hds.cd.help.CouldNotFindHelpSetException;
import gov.va.med.hds.cd.help.HelpConfigException;
import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.event.HelpSetEvent;
import javax.help.event.HelpSetListener;
import javax.swing.JRootPane;

/**
 * Help platform service built on Java Help, merging the help sets contributed by plug-ins into one master help set.
 */
public class Help implements IHelp, HelpSetListener {

    /**
     * Extension ID to this bundle's help set extension points.
     */
    public static final String HELPSET_EXTENSION_POINT_ID = "gov.va.med.hds.cd.help.helpSet";

    /**
     * The name of a help set-entry tag in the bundle's extension point.
     */
    public static final String CLASSPATH_HELPSET_NAME_TAG = "classPathHelpSetName";

    /**
     * The name of the Root Help Set resource to use.
     */
    private static final String ROOT_HELPSET_RESOURCE_NAME = "/gov/va/med/hds/cd/help/internal/help/rootHelp/roothelp.hs";

    /**
     * Help ID of master help.
     */
    private static final String ROOT_HELPID = "top";

    /**
     * Access to Canary Platform runtime environment. Bestowed during startup.
     */
    private IRuntimeContext runtime;

    /**
     * Our Canary Platform plug-in descriptor. Bestowed at startup.
     */
    private IPluginDescriptor plugin;

    /**
     * The core Java Help library's Master HelpSet object, containing all other plug-in help sets (of help topics). Created
     * on the first help request.
     */
    private HelpSet masterHelpSet;

    /**
     * Helps objects in the platform retrieve entries from help sets. Allows objects in the system to display information.
     */
    private HelpBroker helpBroker;

    /**
     * Tracks clicks made on components and passes these to the help broker, which displays them.
     */
    private CSH.DisplayHelpFromSource displayHelpListener;

    /**
     * Tracks direct mode of operation in which an application directs where help is to be shown, and the help broker shows
     * it.
     */
    private CSH.DisplayHelpAfterTracking displayDirectHelpListener;

    // -----
    // IHelp operations
    // -----
    /**
     * Starts the help platform service.
     * 
     * @param runtime the Platform Runtime runtime environment.
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {

        // Save for later use
        this.runtime = runtime;
        // Nothing is loaded here. The master help set and broker are built on the first help
        // request, in createHelpBroker.
        this.plugin = plugin;

        // The help set will be loaded on demand
    }

    /**
     * Shuts down the help platform service.
     */
    public void shutdown() throws Exception {
        masterHelpSet = null;
    }

    /**
     * Shows the function-specific help in response to an event. Only effective if a component is tracking clicks. AKA
     * on-demand help.
     */
    public void displayHelpWindow(ActionEvent e) {
        // Every public help entry point calls this first, so the broker and both CSH listeners
        // exist before they are used.
        createHelpBroker();
        displayHelpListener.actionPerformed(e);
    }

    /**
     * Puts the help program into direct assistance mode. The next click on a component will show the help page associated
     * with it. Normal operation resumes after one help page is shown.
     * 
     * @param e Event from which to track topmost component on.
     */
    public void launchDirectHelp(ActionEvent e) {
        createHelpBroker();
        displayDirectHelpListener.actionPerformed(e);
    }

    /**
     * Enables the F1-key. Components which are children of this root pane will display help when the F1-key is pressed.
     * 
     * @param pane Root of component hierarchy on which the F1-key will display context help.
     */
    public void setRootPane(JRootPane pane) {
        createHelpBroker();
        // The root pane gets the "top" ID, so F1 over a component with no help ID of its own falls
        // back to the master help's top page.
        helpBroker.enableHelpKey(pane, ROOT_HELPID, null);
    }

    /**
     * Displays the help page which explains the purpose and use of the given component.
     * 
     * @param component Component for which help is desired.
     */
    public void showHelp(Component component) {
        createHelpBroker();
        // Uses the help ID attached to the component through CSH.
        helpBroker.setCurrentID(CSH.getHelpIDString(component));
    }

    /**
     * Displays the help page which explains the purpose and use of the given menu item .
     * 
     * @param menuItem Menu item for which help is desired.
     */
    public void showHelp(MenuItem menuItem) {
        createHelpBroker();
        helpBroker.setCurrentID(CSH.getHelpIDString(menuItem));
    }

    /**
     * Displays the help page associated with the given help ID.
     * 
     * @param helpId ID which indexes the page.
     */
    public void showHelp(String helpId) {
        createHelpBroker();
        helpBroker.setCurrentID(helpId);
    }

    // -----
    // HelpSetListener operations
    // -----
    /**
     * Does nothing.
     * 
     * @param e Ignored.
     */
    public void helpSetAdded(HelpSetEvent e) {}

    /**
     * Does nothing.
     * 
     * @param e Ignored.
     */
    public void helpSetRemoved(HelpSetEvent e) {}

    // -----
    // other stuff.
    // -----
    private void buildHelpSetTree() throws CouldNotFindHelpSetException, HelpSetException, HelpConfigException {

        // load within platform
        URL rootHSUrl = Help.class.getResource(ROOT_HELPSET_RESOURCE_NAME);
        // The root help set is the master that every plug-in help set is merged into, so nothing
        // can be built without it.
        if(rootHSUrl == null) { throw new CouldNotFindHelpSetException(
                "Could not find root help set: "
                        + ROOT_HELPSET_RESOURCE_NAME
                        + " in the resource tree"); }
        // Loaded with this plug-in's class loader, the same loader that found the root resource.
        masterHelpSet = new HelpSet(Help.class.getClassLoader(), rootHSUrl);
        masterHelpSet.addHelpSetListener(this);

        // search classpath for help sets specified by plug-ins
        IPluginRegistry moduleRegistry = runtime.getPluginRegistry();
        IConfigurationElement[] pluginExtensionConfigs = moduleRegistry
                .getConfigurationElementsFor(HELPSET_EXTENSION_POINT_ID);

        // load other-plugin element
        for(int i = 0; i < pluginExtensionConfigs.length; i++) {
            // A HelpConfigException from one element ends this loop, so help sets of later
            // elements are not added. createHelpBroker logs it.
            insertHelpSet(masterHelpSet, pluginExtensionConfigs[i]);
        }
    }

    /**
     * Lazily creates help broker, delaying until a help request is received.
     */
    private void createHelpBroker() {

        // A null broker marks help as not yet built. The tree is assembled once, and the broker is
        // reused after that.
        if(helpBroker == null) {
            // assemble help topics from all help sets
            try {
                buildHelpSetTree();
            }
            catch(Exception e) {
                // Failures are logged and not rethrown, so the request goes on with whatever
                // master help set was built before the failure.
                runtime.getLogger(getClass().getName()).error(
                        ("Couldn't create the help set tree"),
                        e);
            }
            // Without a root help set, an empty master help set keeps the broker usable.
            if(masterHelpSet == null) {
                masterHelpSet = new HelpSet();
            }
            // The broker and both CSH listeners share the same master help set, so all help modes
            // show the same merged topics.
            helpBroker = masterHelpSet.createHelpBroker();
            displayHelpListener = new CSH.DisplayHelpFromSource(helpBroker);
            displayDirectHelpListener = new CSH.DisplayHelpAfterTracking(helpBroker);
        }
    }

    /**
     * Inserts the given plug-in's help set into the Master help set structure. Assumes help set is on the classpath
     * somewhere. If not, throws exception.
     * 
     * @param helpSet Our master help set.
     * @param element Extension configuration element naming the plug-in's help set on the classpath.
     * @throws HelpConfigException Unhandled configuration element tag.
     */
    private void insertHelpSet(HelpSet helpSet, IConfigurationElement element) throws HelpConfigException {
        // see if specified as visible on classpath.
        if(element.getName().equals(CLASSPATH_HELPSET_NAME_TAG)) {

            // locate plug-in's help set file on classpath
            if(element.getValue() == null) { throw new HelpConfigException("The '"
                    + CLASSPATH_HELPSET_NAME_TAG
                    + "' cannot have a null element value"); }
            // The declaring plug-in's own class loader is passed along, since the help set
            // resource lives in that plug-in.
            insertClassPathHelpSet(helpSet, element.getValue(), element
                    .getDeclaringExtension().getDeclaringPluginDescriptor()
                    .getPluginClassLoader());
        }
        else {
            // Any element name other than the classpath tag is rejected, so every entry of the
            // extension point must use that tag.
            throw new HelpConfigException("The \""
                    + HELPSET_EXTENSION_POINT_ID
                    + "\" extension point must contain a \""
                    + Help.CLASSPATH_HELPSET_NAME_TAG
                    + "\" tag.");
        }
    }

    /**
     * Loads the named help set through a delegating class loader and adds it to the master help set.
     * 
     * @param helpSet Our master help set.
     * @param name Name of the help set on the classpath.
     * @param classLoader Class loader of the plug-in declaring the help set.
     * @throws HelpConfigException The help set could not be loaded.
     */
    private void insertClassPathHelpSet(HelpSet helpSet, String name, ClassLoader classLoader)
            throws HelpConfigException {

        // find the help set
        URL url = HelpSet.findHelpSet(classLoader, name);

        try {
            // use the Canary Composite Class Loader.
            IDelegatingClassLoader delegatingClassLoader = ClassLoaderManager.getDelegatingLoader();

            // the loader of this help plug-in
            ClassLoader loader = Help.class.getClassLoader();
            if(loader instanceof LinkedPluginLoader) {
                // Both this plug-in's loader and the declaring plug-in's loader are added to the
                // shared delegating loader, so the sub help set can resolve resources from either.
                // Loaders that are not LinkedPluginLoader are skipped.
                delegatingClassLoader.addLoader((LinkedPluginLoader) loader);
            }

            // the canary classloading the help set definition being inserted.
            if(classLoader instanceof LinkedPluginLoader) {
                delegatingClassLoader.addLoader((LinkedPluginLoader) classLoader);
            }

            // load the plug-in's help set
            HelpSet subHelpSet = new HelpSet((ClassLoader) delegatingClassLoader, url);
            // add to master
            masterHelpSet.add(subHelpSet);
        }
        catch(HelpSetException e) {
            // Only HelpSetException is translated here. The message names the help set but does
            // not carry the original cause.
            throw new HelpConfigException("Couldn't find the help set named "
                    + name
                    + " in the classpath.");
        }
    }

}
