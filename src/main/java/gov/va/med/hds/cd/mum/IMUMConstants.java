package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

/**
 * Constants shared between the plugin manager components.
 */
public interface IMUMConstants {

	// XML element and attribute names for update distribution file.
	public static final String FILE_ELEMENT = "file";
	/**
	 * These must match the element and attribute names in the distribution file exactly, since XML
	 * names are case sensitive.
	 */
	public static final String FILES_ELEMENT = "files";
	public static final String FILENAME_ATTRIBUTE = "filename";
	public static final String DISTRIBUTION_ELEMENT = "distribution";
	public static final String SOURCE_ATTRIBUTE = "source";
	public static final String SIZE_ATTRIBUTE = "size";
	public static final String DATE_ATTRIBUTE = "date";
	public static final String CACHE_ELEMENT = "cache";
	public static final String PACKAGE_ELEMENT = "package";

	// XML element and attribute names for plugin manifest.
	public static final String CONFIGURATION_ELEMENT = "configuration";
	/**
	 * These must match the names written in plugin manifests exactly.
	 */
	public static final String RUN_ATTRIBUTE = "run";
	public static final String CRC_ATTRIBUTE = "crc";
	public static final String DIRECTORY_ATTRIBUTE = "directory";
	public static final String APPLICATION_ELEMENT = "application";
	public static final String STARTUP_ELEMENT = "startup";
	public static final String PLUGINS_ELEMENT = "plugins";

	// XML element and attribute names for plugin or required plugin usage manifest.
	public static final String LAST_USED_ATTRIBUTE = "used";

	// XML element and attribute names for commands.
	public static final String COMMANDS_ELEMENT = "commands";
	public static final String COMMAND_ELEMENT = "command";
	public static final String TAG_ATTRIBUTE = "tag";

	/**
	 * The filename of the boot jar file.
	 */
	public static final String BOOT_JAR = "boot.jar";
	
	/** 
	 * Number of days of non-use after which a plugin may be removed.
	 */
	public static final int PLUGIN_USAGE_DAYS_BEFORE_DELETE = 90;
	
	/**
	 * Directory name for storing downloaded updates.
	 */
	public static final String UPDATE_DIRECTORY = "updates";
	/**
	 * Filename for remembering the last update completed.
	 */
	public static final String LAST_UPDATE_FILE = "lastUpdate.xml";
	
	/**
	 * Filename within the plugin directory where plugin
	 * usage information is stored.
	 */
	public static final String PLUGIN_USAGE_FILENAME =
		"/configuration/usage.xml";
	
	/**
	 * Filename within the plugin directory where plugin Java class
	 * meta-data information is stored in a class data cache.
	 */
	public static final String PLUGIN_CLASS_DATA_CACHE_FILENAME =
		"/configuration/ClassData.xml";
	/**
	 * Filename within the plugin directory where crc data is stored.
	 */
	public static final String CRC_CACHE_FILENAME =
		"/configuration/crcCache.ser";

	/**
	 * Property name for the "user.dir" system property for
	 * the current directory that JVM was started in.
	 */
	public static final String USER_CURRENT_DIR_PROPERTY =
		"user.dir";
	
	public static final String ZIP_EXT = ".zip";

	/**
	 * Entries carry the leading dot and are lower case. ".zip" is also listed in BINARY_EXTENSIONS
	 * and as ZIP_EXT.
	 */
	public static final String[] TEXT_EXTENSIONS = {
		".xml", ".settings", ".txt", ".html", ".htm", ".ini"
	};

	public static final String[] BINARY_EXTENSIONS = {
		".jar", ".zip", ".dll", ".so", ".exe"
	};
	
	public static final String VERSION_SEPARATOR = "_";
	public static final String WILDCARD = "*";
	/**
	 * Both directory constants and PLUGINS_ELEMENT hold "plugins" but are separate values, so
	 * changing one leaves the others unchanged.
	 */
	public static final String PLUGIN_DIRECTORY_NAME =
		"plugins";
	public static final String PLUGIN_DIRECTORY =
		"plugins";
	public static final String INTERFACE_TXT = " interface";
	public static final String MISSING_IMPLEMENTS_TXT =
		"No plugin implements the ";
	/**
	 * Reads: No other publish entries allowed with "*" published entry.
	 */
	public static final String TOO_MANY_PUBLISHED_ENTRIES =
		"No other publish entries allowed with \"" + WILDCARD + "\" published entry";
	public static final String DUPLICATE_DEPENDENCY_TXT =
		"Plugin specifies more than one dependency on the plugin ";
	public static final String SELF_DEPENDENCY_TXT =
		"Plugin specifies a dependency on itself";

	// Plugin startup/application class (IStartup and IApplication) definitions
	public static final String BOOT_PACKAGE_NAME =
		"gov.va.med.hds.cd.mum.boot";
	/**
	 * The trailing dot means a prefix test against a qualified class name matches the boot package
	 * and its subpackages, but not a sibling whose name merely starts with "boot".
	 */
	public static final String BOOT_PACKAGE =
		BOOT_PACKAGE_NAME + ".";
	/**
	 * These come from the interface classes, so they and the messages built from them follow a
	 * rename. They are not compile-time constants: they are computed when this interface is
	 * initialized and are not inlined into other classes.
	 */
	public static final String STARTUP_INTERFACE_NAME =
		IStartup.class.getName();
	public static final String APPLICATION_INTERFACE_NAME =
		IApplication.class.getName();
	public static final String STARTUP_INTERFACE_BASE_NAME =
		MUMUtils.getBaseClassName(
			STARTUP_INTERFACE_NAME);
	public static final String APPLICATION_INTERFACE_BASE_NAME =
		MUMUtils.getBaseClassName(
			APPLICATION_INTERFACE_NAME);
	/**
	 * Same text as MISSING_IMPLEMENTS_TXT + STARTUP_INTERFACE_NAME + INTERFACE_TXT, built
	 * separately. It reads "No plugin implements the gov.va.med.hds.cd.mum.boot.IStartup
	 * interface".
	 */
	public static final String MISSING_STARTUP_PLUGIN_TXT =
		"No plugin implements the " + 
		STARTUP_INTERFACE_NAME + 
		" interface";
	public static final String MISSING_APPLICATION_PLUGINS_TXT =
		"No plugin implements the " + 
		APPLICATION_INTERFACE_NAME + 
		" interface";
	public static final String MULTIPLE_IMPLEMNTATION_TXT =
		"More than one class implements the ";
	public static final String MULTIPLE_STARTUP_CLASSES =
		MULTIPLE_IMPLEMNTATION_TXT + 
		STARTUP_INTERFACE_NAME + 
		" interface";
	public static final String MULTIPLE_APPLICATION_CLASSES =
		MULTIPLE_IMPLEMNTATION_TXT + 
		APPLICATION_INTERFACE_NAME + 
		" interface";
	public static final String INVALID_TXT = "Invalid ";
	public static final String ENTRY_TEXT = " entry in the ";
	public static final String MANFIEST_SECTION_TXT = " section of the manifest";
	public static final String MULTIPLE_TXT = "More than one ";
	public static final String MANIFEST_SECTION_FOUND_TXT = " section found in manifest";
	public static final String INVALID_MANIFEST = "Invalid manifest file";
	/**
	 * Reads: Invalid requires entry in the prerequisites section of the manifest.
	 */
	public static final String INVALID_PREREQUISITES_ENTRY =
		INVALID_TXT + 
		"requires" + 
		ENTRY_TEXT + 
		"prerequisites" + 
		MANFIEST_SECTION_TXT;
	public static final String MULTIPLE_PREREQUISITES_SECTIONS = 
		MULTIPLE_TXT + "prerequisites" + MANIFEST_SECTION_FOUND_TXT;
	/**
	 * Ends with a line break and two spaces so the plugin path that badPlugin appends starts
	 * indented on its own line.
	 */
	public static final String PLUGIN_ERROR = "Error processing plugin:" + IBootConstants.EOL + "  ";
	public static final String WRITE_FAILURE_ERROR =
		"Error trying to install required system updates."
		+ IBootConstants.EOL + "Please contact your system administrator for assistance.";
	/**
	 * Leaves the quote open; getVersionMatch appends the condition and the closing quote.
	 */
	public static final String UNKNOWN_VERSION_MATCH_ERROR = "Unknown version match condition '";
}
