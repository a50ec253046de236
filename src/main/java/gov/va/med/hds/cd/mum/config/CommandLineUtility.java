/*
 * Command-line entry point that writes a configuration file for the plugins found under a gold
 * directory. main prints help and stops if -? is present; otherwise it reads -path=, -settings=
 * and the target file name and points a plugin manager at the directory, which defaults to the
 * working directory. It then builds a Configuration and either prints its errors or saves the XML,
 * optionally with a class or package map. Caught exceptions go through error, which prints the
 * message chain.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class is a utility for running from the commandline. Doesn't display Swing UI.
 */
public class CommandLineUtility implements IMUMConstants, IBootConstants {

	/** The path optional commandline argument. */
	public static final String PATH_ARG = "-path=";

	/** The create mapc optional commandline argument. */
	public static final String MAPC_ARG = "-mapc";

	/** The create mapp optional commandline argument. */
	public static final String MAPP_ARG = "-mapp";

	/** The settings optional commandline argument. */
	public static final String SETTINGS_ARG = "-settings=";

	/** The help optional commandline argument. */
	public static final String HELP_ARG = "-?";

	/** The default configuration file name. */
	public static final String DEFAULT_CONFIG_FILE = "configuration.xml";

	/** The help text. */
	public static final String HELP_TEXT = 
		"Usage: mumconfig [options]" + EOL +
			"Options:" + EOL + 
			"  " + PATH_ARG + "gold               An optional path for the gold directory where" + EOL + 
			"                           the plugins subdirectory can be found.  If not" + EOL + 
			"                           specified, the current directory is used." + EOL + 
			"  " + SETTINGS_ARG + "filename.xml   An optional path and filename of an xml file" + EOL + 
			"                           containing the configuration settings section." + EOL + 
			"  configfilename.xml       The name of the configuration file to create." + EOL + 
			"                           If no file name is specified, a default file" + EOL + 
			"                           name of \"configuration.xml\" is used." + EOL + 
			"  " + MAPC_ARG + "                    Creates a .mapc file of plugin/class accessability" + EOL + 
			"  " + MAPP_ARG + "                    Creates a .mapp file of plugin/package accessability" + EOL + 
			"  " + HELP_ARG + "                       Displays this help message." + EOL;

	/**
	 * Collects messages along one exception's cause chain and is emptied after each print.
	 */
	private static StringBuffer errorBuffer;
	
	private static IPluginManager manager;

	/**
	 * The main method.
	 * 
	 * @param args the args
	 */
	public static void main(String[] args) {
		System.out.println("*************** START: CommandLineUtility ****************");
		if (Utils.hasArgument(args, HELP_ARG)) {
			System.out.print(HELP_TEXT);
			return;
		}
		String path = Utils.getArgument(args, PATH_ARG);
		String settings = Utils.getArgument(args, SETTINGS_ARG);
		String xml = Utils.getArgument(args, null);
		
		System.out.println("*** path: " + path);
		System.out.println("*** settings: " + settings);
		System.out.println("*** xml: " + xml);
		
		manager = PluginManagerFactory.newPluginManager();

		if (path == null) {
			path = System.getProperty("user.dir");
		}
		manager.assignGoldDirectory(new File(path));

		if (xml == null) {
			xml = DEFAULT_CONFIG_FILE;
		}
		File configFile = new File(xml);

		URL settingsURL = null;
		if (settings != null) {
			try {
				// A settings value that is not a valid URL is reported, and no file is written.
				settingsURL = MUMUtils.newURL(settings);
			}
			catch (MalformedURLException ex) {
				error(ex);
				return;
			}
		}

		try {
			Configuration config = new Configuration(manager);
			// When the configuration reports errors, they are printed and no file is written.
			if (config.errors().hasErrors()) {
				config.errors().printErrors(System.out);
			}
			else {
				boolean mapClasses = Utils.hasArgument(args, MAPC_ARG);
				// -mapc sets both flags; -mapp alone sets only doMap.
				boolean doMap = (mapClasses) ? true : Utils.hasArgument(args, MAPP_ARG);
				config.saveXML(configFile, settingsURL, doMap, mapClasses);
			}
		}
		catch (PluginLocatorException pe) {
			error(pe);
			pe.printStackTrace();
		}
		catch (InvalidConfigurationException ce) {
			error(ce);
			ce.printStackTrace();
		}
		catch (IOException io) {
			error(io);
			io.printStackTrace();
		}
		// Also printed after a caught exception; only help and a malformed settings URL return
		// before it.
		System.out.println("*************** END: CommandLineUtility ****************");
	}

	/**
	 * Walks the cause chain recursively, adding each message and using the class name when a
	 * message is null, then prints the whole text on reaching the root cause.
	 */
	private static void error(Throwable e) {
		if (errorBuffer == null) {
			errorBuffer = new StringBuffer();
		}
		String message;
		if (e.getMessage() == null) {
			message = e.getClass().getName();
		}
		else {
			message = e.getMessage();
		}
		// Skips a message already contained in the buffer, so a wrapper whose message repeats its
		// cause's text is printed once.
		if (errorBuffer.indexOf(message) < 0) {
			errorBuffer.append(message);
			errorBuffer.append(EOL);
		}

		if (e.getCause() != null) {
			error(e.getCause());
		}
		else {
			System.out.println(errorBuffer.substring(0, errorBuffer.length()));
			// Clearing lets a later error start from an empty buffer.
			errorBuffer.setLength(0);
		}
	}
}
