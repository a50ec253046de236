/*
 * Shared constants for the update and launch code: the JUnit plugin ID and runner class names,
 * file names and limits, and message texts passed to exceptions and error reports. Several
 * messages are built with IBootConstants.EOL line breaks.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IBootConstants;

public interface IUpdateConstants {

	/**
	 * ApplicationLauncher compares this with the lower-cased plugin ID, so it must stay lower-case
	 * to ever match.
	 */
	public final static String JUNIT = "org.junit";
	/**
	 * The runner used for "-test=". The Swing runner on the next line is used for "-guitest=".
	 * Both are loaded through the JUnit plugin's class loader.
	 */
	public final static String JUNIT_TEXT_TEST_CLASS = "junit.textui.TestRunner";
	public final static String JUNIT_UI_TEST_CLASS = "junit.swingui.TestRunner";
	public final static String JUNIT_RUN_ERROR = "Error running JUnit";
	/**
	 * Looked up with a single String[] parameter and invoked statically.
	 */
	public final static String MAIN_METHOD = "main";	
	public final static String JUNIT_RUN_METHOD = "run";	
	public final static String UPDATE_PROGRESS_FILE = "updating";
	/**
	 * 1000*60*60*12 = 43,200,000 ms, which fits in int arithmetic before it is widened to long.
	 */
	public final static long UPDATE_TIMEOUT = 1000 * 60 * 60 * 12;// 12 hrs
	public final static String JUNIT_PLUGIN_NOT_FOUND = 
		"The JUnit plugin was not found.";
	public final static String NO_CONFIG_SPECIFIED = 
		"No Configuration File Specified";
	public final static String BAD_CONFIG_SPECIFIED =
		"Invalid Configuration File Specified";
	public final static String PLUGIN_NODE_MISSING = 
		"Plugin node was null";
	public final static String MISSING_DIRECTORY = 
		"Plugin directory information not found in configuration";
	public final static String INVALID_DIRECTORY_ENTRY =
		"Plugin directory is not in the format \"name_version\"";
	public final static String INVALID_PLUGIN_VERSION =
		"Plugin directory version is invalid";
	public final static String INVALID_MODULE_ENTRY =
		"Plugin module entry can not be blank";
	/**
	 * NO_MORE_TEXT + "startup" + ENTRY_ALLOWED_TEXT gives exactly the text of
	 * MULTIPLE_STARTUP_ENTRIES.
	 */
	public final static String NO_MORE_TEXT = 
		"No more than one ";
	public final static String ENTRY_ALLOWED_TEXT = 
		" entry is allowed";
	public final static String MULTIPLE_STARTUP_ENTRIES = 
		"No more than one startup entry is allowed";
	public final static String MULTIPLE_APPLICATION_ENTRIES = 
    	"No more than one application entry is allowed";
	public final static String NO_WILDCARD_ENTRIES = 
    	"No configuration wild card publish classes allowed other than " +
    	"\"*\" published entry";
	public final static String DUPLICATE_CLASS_ENTRIES = 
    	"The same class is entered twice in the configuration";
	/**
	 * Prefixing an entry name gives the full text, e.g. "startup" yields MISSING_STARTUP_CLASS.
	 */
	public final static String MISSING_CLASS_TEXT = 
		" entry has a blank or missing class value";
	public final static String MISSING_STARTUP_CLASS = 
		"startup entry has a blank or missing class value";
	public final static String MISSING_APPLICATION_CLASS = 
		"application entry has a blank or missing class value";
	public final static String MISSING_PUBLISHED_CLASS = 
		"publish entry has a blank or missing class value";
	public final static String MISSING_MANIFEST_FILE =
		"No manifest.xml file found in plugin";
	public final static String INVALID_FILE_ENTRY =
		"File entry does not have a valid file name or crc";
	public final static String NO_CONFIG_ROOT =
		"configuration files must have a root configuration section";
	/**
	 * ConfigReader raises this when the crc is absent, non-numeric or zero.
	 */
	public final static String MISSING_CONFIG_CRC =
		"configuration element must have a valid, non-zero crc";
	public final static String MULTIPLE_SETTINGS =
		"More than one settings sections found in configuration";
	/**
	 * ConfigReader raises this when the computed checksum differs from the crc attribute.
	 */
	public final static String INCORRET_CONFIGURATION_CRC =
		"The configuration's crc value is incorrect";
	public final static String FILE_NOT_DIRECTORY =
		"File is not a directory";
	public final static String NO_PLUGINS_DIRECTORY_FOUND =
		"No plugins directory found";
	public final static String INVALID_CLASS_LOADER = 
		"Plugin Class Loader must be a descendant of the java.lang.ClassLoader Class";
	public final static String MUM_UPDATE_MESSAGE =	
		"Updating Module Update Manager...";	
	public final static String PLUGIN_UPDATE_MESSAGE = 
		"Updating Plug-ins...";
	public final static String PLUGINS_UPDATED_MESSAGE = 
		"All plug-ins are up to date.";
	public final static String LAUNCHING_APP_MESSAGE = 
		"Launching Application...";
	/**
	 * Ends with an indent so the failure reason can be appended.
	 */
	public final static String ERROR_MOVING_PLUGIN_FILES = 
		"A plug-in update has failed on this workstation." + IBootConstants.EOL + 
		"The plug-in being updated may be in use by another application." + IBootConstants.EOL +
		"Plugin reason for failure:" + IBootConstants.EOL + 
		"    Unable to move plugin on local file system:" + IBootConstants.EOL + 
		"    ";
	public final static int MAX_COPY_TRIES = 3;
	/**
	 * Ends with a trailing space so text can follow directly.
	 */
	public final static String COPY_FAILED_ERROR =
		"Failure updating plugin ";
	public final static String COPY_FAILED_REASON =
		IBootConstants.EOL + "The configuration file may be out of date, " +
		"or the plugin may contain corrupt files.";
	public final static String UPDATER_NOT_STARTED_ERROR =
		"beginUpdate must be called before updates are allowed";
	public final static String UPDATER_NOT_STOPPED_ERROR =
		"endUpdate must be called before calling beginUpdate again";
	public final static String UPDATE_ABORTED_TITLE = 
		"Update Aborted";
	public final static String UPDATE_IN_PROGRESS_ERROR =
		"A plug-in update is currently in progress on this workstation." + IBootConstants.EOL +
		"You can not launch this application until the update has completed.";
	public final static String FORCE_COPY_FILENAME = "force.update";
	public final static String INVALID_STARTUP_TITLE =
		"Internal Error";
	public final static String INVALID_STARTUP =
		"System updates require you to restart the HealtheVet Application";
	public final static String MISSING_PREREQUISITES_ERROR = 
		"Prerequisite plugins not found in configuration";
}
