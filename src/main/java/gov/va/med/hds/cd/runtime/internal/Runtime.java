package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidMainPluginException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.ConfigurationElementLogConfigurator;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.LogOutput;

import java.util.ArrayList;
import java.util.List;

import jargs.gnu.CmdLineParser;

/**
 * The Runtime is responsible for the initialization of the plugin registry and of 
 * the 'main' plugin as specified.  The <i>Runtime</i> processes input arguments
 * from a <code>String[]</code> (as is received by a Java command-line executable) 
 * and determines how to initialize itself.  The <i>Runtime</i> is not specific 
 * to the HealtheVet Desktop, but can be used to set up any plugin-based application.
 */
public class Runtime implements IRuntime, IRuntimeContext, IRuntimeConstants, IApplication {

	/**
	 * Each of these three messages is logged and shown on a status-capable splash as run moves to
	 * the next startup phase.
	 */
	private static final String LAUNCHING_MAIN_PLUGIN = "Starting Main Plugin";
	private static final String READING_REGISTRY = "Reading Plugin Registry";
	private static final String READING_SETTINGS = "Reading Desktop Settings";
	/**
	 * Plugin ID of the main plugin.  This is a convenience field.  Any plugin with the
	 * ID that is indicated by this field <b><i>MUST</i></b> be extending the 
	 * <code>gov.va.med.hds.cd.runtime.mainPlugin</code> extension point.  The main
	 * plugin must implement the Java interface 
	 * <code>gov.va.med.hds.cd.runtime.IMainPlugin</code>.
	 */
	public static final String DEFAULT_MAIN_PLUGIN = "gov.va.med.hds.cd.session";

	/**
	 * Command-line parser for the options understood by the runtime.
	 */
	private static class RuntimeCmdLineParser extends CmdLineParser {
	    /**
	     * Value of -m or --main. An empty or missing value leaves the main plugin ID unchanged.
	     */
	    public static final CmdLineParser.Option MAIN_PLUGIN = new CmdLineParser.Option.StringOption('m', "main");
	     
	    public RuntimeCmdLineParser() {
	        addOption(MAIN_PLUGIN);
	    }
	    
	    private String getMainPluginId() {
	        return (String)this.getOptionValue(MAIN_PLUGIN);
	    }
	}
	
    /**
     * A zero <code>Version</code> instance. Used to get the currently active 
     * plugin with the given plugin ID, regardless of its version.
     */
    private static final Version VERSION_ZERO = new Version(0, 0, 0);
    
	private ActivePluginManager activePluginManager;	// Keeps track of the ACTIVE plugins (i.e. plugins that are currently running)
	private RuntimeCmdLineParser cmdLineParser = new RuntimeCmdLineParser();
	private String mainPluginId = DEFAULT_MAIN_PLUGIN;	// - The value of this field may be changed 
														//	 within the methods {@link #parseSettings()} 
														//   and {@link #parseArguments(String[])}.
	protected PluginRegistry registry;
	/**
	 * Starts as an empty array, so getSettings and parseSettings see zero elements when no
	 * settings source is given.
	 */
	private ConfigurationElement[] settings = new ConfigurationElement[0];
	private ILoggingCapable logging = new Log4JLogging();
	private ILogger log;
	
	/**
	 * Constructs the runtime instance.
	 */
	public Runtime() {
		registry = new PluginRegistry(this);
        activePluginManager = new ActivePluginManager(this);
		// The logging field initializer runs before this constructor body, so getLogger can
		// already be used here.
		log = getLogger(getClass());
	}

	/**
	 * shutdown calls this just before System.exit. LogOutput is installed in run and uninstalled
	 * here.
	 */
	protected void cleanUp() {
		if (activePluginManager != null) {
			activePluginManager.shutdown();
		}
		activePluginManager = null;
		registry = null;
		LogOutput.uninstall();
	}

	/**
	 * Gets the plugin ID of the main plugin for this runtime.
	 * @return Returns the mainPluginId.
	 */
	public String getMainPluginId() {
		return mainPluginId;
	}

	/* 
     * @see gov.va.med.hds.cd.runtime.IRuntime#getPluginInstance(java.lang.String)
     */
    public synchronized Object getPluginInstance(String pluginId) throws PluginStartupException, PluginNotFoundException {
        // The runtime answers for its own ID directly. readPluginDescriptors never adds the
        // runtime descriptors to the registry, so the active plugin manager has no entry for it.
        if ("gov.va.med.hds.cd.runtime".equals(pluginId)) {
            return this;
        }
        // Version zero with GREATER_OR_EQUAL matches any version of the plugin.
        return activePluginManager.getPluginInstance(pluginId, VERSION_ZERO, VersionMatchCondition.GREATER_OR_EQUAL);
    }

    /* 
     * @see gov.va.med.hds.cd.runtime.IRuntime#getPluginInstance(java.lang.String, gov.va.med.hds.cd.mum.Version)
     */
    @Override
    public synchronized Object getPluginInstance(String pluginId, Version version) throws 
            PluginStartupException, PluginNotFoundException {
        if ("gov.va.med.hds.cd.runtime".equals(pluginId)) {
            return this;
        }
        // PERFECT means only the exact requested version matches.
        return activePluginManager.getPluginInstance(pluginId, version, VersionMatchCondition.PERFECT);
    }

    /* 
     * @see gov.va.med.hds.cd.runtime.IRuntime#getPluginRegistry()
     */
	@Override
	public IPluginRegistry getPluginRegistry() {
		return registry;
	}

	/**
	 * For internal use only.  Returns the settings initialized by the runtime;
	 * this can be used to configure the plugin(s).
	 * 
	 * @return Returns an array of <code>IConfigurationElement</code>'s.
	 */
	public IConfigurationElement[] getSettings() {
		return settings;
	}

	/**
	 * Gets a logger that is configured for the given component.
	 * <p/>
     * The <code>Class.getName()</code> value of the component
     * is used to register/get the <code>ILogger</code> instance.
	 * 
	 * @param ownerComponent the component that will be using the logger
	 * @return a logger that can be used to properly log entries
	 */
	@Override
	public ILogger getLogger(Class ownerComponent) {
	    return logging.getLogger(ownerComponent);
	}
    
	/**
     * Gets a logger that is configured for the given name.
     * <p/>
     * The name is used to register/get the <code>ILogger</code> instance.
     * 
     * @param name the name under which the logger is registered
     * @return a logger that can be used to properly log entries
     */
	public ILogger getLogger(String name) {
		return logging.getLogger(name);
	}

    /**
     * @return the root logger for the runtime logger.
     */
    public ILogger getRootLogger() {
        return logging.getRootLogger();
    }

    /**
	 * Returns <code>true</code> if the main plugin ID is declared by a plugin
	 * in the <code>IPluginRegistry</code> that extends the 
	 * <code>gov.va.med.hds.cd.runtime.mainPlugin</code> extension point.
	 * 
	 * @return <code>true</code> IFF the main plugin extends the 
	 * 		<code>gov.va.med.hds.cd.runtime.mainPlugin</code>
	 * 		extension point, otherwise <code>false</code>.
	 */
	public boolean hasValidMainPlugin() {
		try {
			validateMainPluginId();
		} catch (InvalidMainPluginException e) {
			return false;
		}
		return true;
	}
	
    /* 
     * @see gov.va.med.hds.cd.runtime.IRuntime#isPluginActive(java.lang.String)
     */
	public boolean isPluginActive(String pluginId) {
        return activePluginManager.isPluginActive(pluginId, VERSION_ZERO, VersionMatchCondition.GREATER_OR_EQUAL);
    }
	
    /* 
     * @see gov.va.med.hds.cd.runtime.IRuntime#isPluginActive(java.lang.String, gov.va.med.hds.cd.mum.Version)
     */
    @Override
    public boolean isPluginActive(String pluginId, Version version) {
        return activePluginManager.isPluginActive(pluginId, version, VersionMatchCondition.PERFECT);
    }
	
	/**
	 * Adds a listener for plugin activation changes.
	 * 
	 * @param l the listener to be added
	 */
	public void addPluginActivationListener(IPluginActivationListener l) {
		activePluginManager.addPluginActivationListener(l);
	}
	
	/**
	 * Removes a previously added listener for plugin activation changes.
	 * 
	 * @param l the listener to be removed
	 */
	public void removePluginActivationListener(IPluginActivationListener l) {
		activePluginManager.removePluginActivationListener(l);
	}
		
	/**
	 * Launches the main plugin for the desktop.
	 */
	protected void launchMainPlugin(ISplashScreen splash) {

		try {
			// Get the main plugin object from the active plugins collection.
			IMainPlugin main = null;
			try {
				// The cast runs before the extension point check. A plugin that fails both is
				// reported as not implementing IMainPlugin, and it is already started by then.
				main = (IMainPlugin)getPluginInstance(getMainPluginId());	
				
				// Make sure the main plugin extends the mainPlugin extension point.
				validateMainPluginId();

			} catch (ClassCastException e) {
				showErrorDialog(
					"The specified main plugin '" + getMainPluginId() + "' " +
					"does not implement '" + IMainPlugin.class.getName() + "'.", 
					e);
				// shutdown exits the VM, so execution does not reach the run call below.
				shutdown();
			}
						
			if (main != null) {
				// Delegate startup to the main plugin.
				main.run(this, splash, cmdLineParser.getRemainingArgs());
			}
			
		} catch (PluginNotFoundException e) {
			// Unresolved plugins were already logged at ERROR while reading the registry. Here
			// they are logged again at FATAL, since the main plugin cannot start.
			logUnresolvedPlugins(Level.FATAL);
			showErrorDialog(
				"The specified main plugin '" + getMainPluginId() + "'" +				  
				" was not found.  It is likely that it has unresolved dependencies.",
				e);
			shutdown();

		} catch (InvalidMainPluginException e) {
			String message = "The specified main plugin '" + getMainPluginId() + "'" +	
				" does not extend the extension point '" + "gov.va.med.hds.cd.runtime.mainPlugin" + "'";
			log.fatal(message, e);
			showErrorDialog(message, e);
			
			shutdown();
			
		} catch (PluginStartupException e) {
			String message = 
				"A fatal error occurred starting up main plugin '" + getMainPluginId() + "'";
			
			log.fatal(message, e);
			showErrorDialog(message, e);
			
			shutdown();
		}
	}

	/**
	 * Parses input arguments for settings that relate only to the Runtime
	 * <p/>
	 * Passed arguments are assumed to be in the following form:
	 * <code>-m [pluginId]</code>
	 * @param args the input arguments, assumed to be in a form specified above
	 */
	private void parseArguments(String[] args) {
		try {
		    // Options meant for others (-silent, -loadall, -test=.., -x=y) are left out, since the
		    // parser throws on them; an illegal -m value is ignored, and the check below still runs.
		    cmdLineParser.parse(withoutForeignOptions(args));
		} catch (CmdLineParser.IllegalOptionValueException e) {
		} catch (CmdLineParser.UnknownOptionException e) {
		}
        // This runs after parseSettings, so a non-empty -m value overrides the mainPlugin setting
        // and the default. Read once: jargs hands each option value out only once.
        String mainPluginArgument = cmdLineParser.getMainPluginId();
        if (mainPluginArgument != null && !mainPluginArgument.equals("")) {
            mainPluginId = mainPluginArgument;
        }
	}
	
	/**
	 * Keeps -m/--main with its value and the arguments that are not options.
	 */
	private static String[] withoutForeignOptions(String[] args) {
		List kept = new ArrayList();
		for (int i = 0; args != null && i < args.length; i++) {
			if ((args[i].equals("-m") || args[i].equals("--main")) && i + 1 < args.length) {
				kept.add(args[i]);
				kept.add(args[++i]);
			} else if (args[i].startsWith("--main=") || !args[i].startsWith("-")) {
				kept.add(args[i]);
			}
		}
		return (String[]) kept.toArray(new String[kept.size()]);
	}

	/**
	 * Parses desktop settings for settings that relate only to the Runtime.
	 * The runtime is only interested in the initialization of the main
	 * plugin ID and of any system-wide logging settings.  Settings pertaining
	 * to other plugins are ignored.
	 */
	private void parseSettings() { 
		// This local shadows the field but refers to the same array.
		IConfigurationElement[] settings = getSettings();
		IConfigurationElement[] runtimeSettings = null;
		
		// If several "runtime" elements exist, only the last one's children are kept. Every
		// "logging" element is applied, in order.
		for (int i=0; i < settings.length; i++) {
			// Initialize any settings for the Runtime.
			if ("runtime".equals(settings[i].getName())) {					
				runtimeSettings = settings[i].getChildren();
			
			// Initialize any settings for the system-wide logger.
			} else if ("logging".equals(settings[i].getName())) {
				ConfigurationElementLogConfigurator.configure(settings[i]);
			}
		}
		if (runtimeSettings == null) {
			return;
		}

		for (int i=0; i < runtimeSettings.length; i++) {
			// Set the main plugin ID to the first processed settings value.
			if ("mainPlugin".equals(runtimeSettings[i].getName())) {
				String mainPluginId = runtimeSettings[i].getValue();
				if (mainPluginId != null && !"".equals(mainPluginId)) {
			        setMainPluginId(mainPluginId);
				}
				break;	// there is only a single valid value for the main plugin. exit
			}
		}
	}
	
	/**
	 * Reads every plugin from the input array and registers it, skipping
	 * the runtime plugins themselves.
	 * 
	 * @param plugins the input plugins to process
	 */
	protected void readPluginDescriptors(IPluginSource[] plugins) {
       
        // Null or empty input leaves the registry unchanged and also skips URL handler
        // registration.
        if (plugins == null || plugins.length == 0) {
            return;
        }

        TreeDataPluginReader reader = new TreeDataPluginReader(this);
        
        for (int i = 0; i < plugins.length; i++) {
       
            try {
                PluginDescriptor plugin = reader.readPlugin(
                    plugins[i].getManifest(), plugins[i].getClassLoader());
                // The runtime and runtime core IDs are kept out of the registry. getPluginInstance
                // answers the runtime ID itself.
                if (!RuntimeUtilities.isRuntimePlugin(plugin)) {
                    registry.add(plugin);
                }
            } catch (InvalidPluginDescriptorException e) {
                // A bad descriptor is logged and skipped; the remaining plugins are still read.
                log.error("error reading plugin descriptor", e);
            }
        }

        // Runs after every descriptor is added, so urlHandlers extensions from all plugins are
        // visible.
        registerURLHandlers();
        
    }
	
	protected void registerURLHandlers()
    {
        RuntimeURLHandlerFactory.registerAll(this, log);
    }
	
	/**
	 * Reads settings from the provided source and assigns them to 
	 * <i>settings</i>, from where they will be available at runtime.
	 */
	protected void readSettings(ITreeData settingsElement) {
		
		// Null keeps the current settings, which is an empty array by default.
		if (settingsElement == null) {
			return;
		}
		TreeDataConfigurationElementReader reader = 
			new TreeDataConfigurationElementReader(this);
		
		// Read all of the configuration elements.
		settings = reader.readConfigurationElements(settingsElement);
	}

	/**
	 * Starts the desktop runtime by launching the main plugin.  There is no 
	 * user interface or splash dialog that will be shown.
	 */
	public void run() {
		
		run(new String[0]);
	}

	/**
	 * Starts the desktop runtime by launching the main plugin.  There is no 
	 * user interface or splash dialog that will be shown.
	 * 
	 * @param args the input arguments to process
	 */
	public void run(String[] args) {

		run(args, null, null, null);
	}

	/**
	 * Starts the desktop runtime by launching the main plugin.
	 * 
	 * @param args the input arguments to process
	 * @param settings the set of user-defined runtime settings file
	 * @param plugins lets the caller pre-load plugins into the registry
	 * @param splash a user interface or splash dialog (<code>null</code> 
	 * 			if there is none)
	 */
	public void run(String[] args, ITreeData settings, IPluginSource[] plugins, ISplashScreen splash) {
		
		LogOutput.install();
		
		updateSplash(splash, Runtime.READING_SETTINGS);
		// Settings come first because they carry logging configuration and the main plugin ID. The
		// registry must be loaded before launchMainPlugin can find or validate the main plugin.
		readSettings(args, settings);
		
		updateSplash(splash, Runtime.READING_REGISTRY);
		readRegistry(plugins);
		
		updateSplash(splash, Runtime.LAUNCHING_MAIN_PLUGIN);
		launchMainPlugin(splash);
	}

	/**
	 * Initializes the desktop runtime settings.
	 * 
	 * @param args the input arguments to process
	 * @param settings the set of user/system-defined runtime settings or preferences file
	 */
	private void readSettings(String[] args, ITreeData settings) {
		
		// Precedence, lowest to highest: the default, the runtime mainPlugin setting, then the -m
		// argument.
		readSettings(settings);
		parseSettings();
		parseArguments(args);		
	}

	/**
	 * Initializes (or re-initializes) the runtime registry.
	 * 
	 * @param pluginReaders the set of plugin sources to use
	 * 			to load up the registry.
	 */
	private void readRegistry(IPluginSource[] pluginReaders) {
		readPluginDescriptors(pluginReaders);
		logUnresolvedPlugins(Level.ERROR);
	}
		
	/**
	 * Sets the ID of the plugin to use as the main plugin.
	 * 
	 * @param mainPluginId the ID of the new plugin to use as the main plugin
	 */
	public void setMainPluginId(String mainPluginId) {
		this.mainPluginId = mainPluginId;
	}
	
	/** Set when shutdown starts. */
	private boolean shuttingDown;

	/**
	 * Cleans up the runtime and exits the desktop.
	 */
	public synchronized void shutdown() {
		// a plugin stopped by cleanUp (the desktop) may ask again; the first shutdown goes on
		if (shuttingDown) {
			return;
		}
		shuttingDown = true;
		cleanUp();
		// Status is 0 on every path, including the error paths in launchMainPlugin.
		System.exit(0);
	}
	    
	/**
	 * Passes only if some extension of the mainPlugin extension point is declared by the plugin
	 * whose ID is the main plugin ID. Otherwise it throws, and an empty extension list always
	 * throws.
	 */
	protected void validateMainPluginId() throws InvalidMainPluginException {
        
        IExtension[] extensions = getPluginRegistry().getExtensions(
            "gov.va.med.hds.cd.runtime.mainPlugin");
        
        for(int i=0; i< extensions.length; i++) {
            if (extensions[i].getDeclaringPluginDescriptor()
                    .getUniqueIdentifier().equals(getMainPluginId())) {
                    return;
            }
        }        
        
        throw new InvalidMainPluginException(getMainPluginId());
	}
	
	/**
	 * Adds a message to the internal error log for every plugin that is unresolved.
	 * A plugin is unresolved when its prerequisites are not met.
	 */
	protected void logUnresolvedPlugins(Level logLevel) {
		
	    if (registry.isResolved()) {
		    return;	// The registry is resolved.  There are no unresolved plugins for which to log messages.
	    }
	    
		StringBuffer message = new StringBuffer();
		
		// For every unresolved plugin, log one message per missing prerequisite
		// and per unresolved extension.
		IPluginDescriptor[] unresolvedPlugins = registry.getUnresolvedPluginDescriptors();
		
		// One entry is logged per missing prerequisite and per unresolved extension. An unresolved
		// plugin with neither produces no entry.
		for (int i=0; i < unresolvedPlugins.length; i++) {
				
			// Log any missing prerequisites for the current plugin.

			IPluginPrerequisite[] prereqs = 
				registry.getMissingPrerequisites(unresolvedPlugins[i]);
			
			for (int j=0; j < prereqs.length; j++) {	// For every prereq for the current plugin...

				logUnresolvedPluginWithUnmetDependency(logLevel, unresolvedPlugins[i], prereqs[j]);
			}
			
			// Log extensions for which no extension point could be found.
			
			IExtension[] unresolvedExtensions = 
				registry.getUnresolvedExtensions(unresolvedPlugins[i]);
			
			for (int j=0; j < unresolvedExtensions.length; j++) { 	// For every unresolved extension for the current plugin...

			    logUnresolvedPluginExtendingMissingExtensionPoint(logLevel, 
			            unresolvedPlugins[i], unresolvedExtensions[j]);
			}
		}		
	}

    private void logUnresolvedPluginWithUnmetDependency(Level logLevel,
            IPluginDescriptor plugin, IPluginPrerequisite prereq) {
        
        StringBuffer message = new StringBuffer();
        
        message.append("plugin '");
        message.append(plugin.getUniqueIdentifier());
        // The message has the form: plugin 'a v<version>' has unmet dependency on 'b v<version>'.
        message.append(" v" + plugin.getVersion());
        message.append("' has unmet dependency on '");
        message.append(prereq.getUniqueIdentifier());
        message.append(" v" + prereq.getVersion());
        message.append("'");
        log.log(logLevel, message.toString());
    }

	private void logUnresolvedPluginExtendingMissingExtensionPoint(Level logLevel,
	        IPluginDescriptor plugin, IExtension extension) {
	    
	    StringBuffer message = new StringBuffer();
        
        message.append("plugin '");
        message.append(plugin.getUniqueIdentifier());
        message.append(" v" + plugin.getVersion());
        message.append("' extends missing extension point '");
        message.append(extension.getExtensionPointUniqueIdentifier());
        message.append("'");
        log.log(logLevel, message.toString());
    }

    private void updateSplash(ISplashScreen splash, String message) {
		
        // The message is always logged, with or without a splash.
        getLogger(getClass()).info(message);
        
	    // A null splash, or one that is not an IStatusNotifier, gets only the log entry.
	    if (!(splash instanceof IStatusNotifier)) {
			return;
		}
		IStatusNotifier notifier = (IStatusNotifier)splash;
		notifier.displayMessage(message);
	}

	private void showErrorDialog(String message, Exception e) {
	    
	    ExceptionDialog.showExceptionDialog(
	            "HealtheVet Desktop Runtime Error", message, e);
	}
	
}
