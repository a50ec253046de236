package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;

/**
 * This interface encapsulates the constants and error messages that
 * are used by the configuration plugin analysis framework
 */
public interface IConfigConstants extends IMUMConstants{

  /** Attribute name that can be used in place of a file reference */
  String IGNORE_ATTRIBUTE = "ignore";

  /** Ignore attribute value marking a file entry to be ignored when unavailable */
  String IGNORE_UNAVAILABLE_VALUE = "unavailable";

  /** used with getIgnoreCode() to indicate that no file is to be ignored */
  int IGNORE_NONE = 0;

  /**
   * used with getIgnoreCode() to indicate that any file entry marked
   * with ignore = "unavailable" should be ignored.
   */
  int IGNORE_UNAVAILABLE = 1;

  //---------------------------------------------------------------------------------
  // Error messages
  //---------------------------------------------------------------------------------

  /** Error message for invalid class data in a jar or zip file */
  String BAD_FILE           = "Invalid Class File";

  /** Error message for an IO error while reading a file stream */
  String FILE_IO_ERROR      = "IO Error Reading File Stream";

  /** Error message for a plugin without an ID */
  String MISSING_PLUGIN_ID  = "No plugin ID specified";

  /** Error message for a manifest with several distribution sections */
  String MULTIPLE_DISTRIBUTION_SECTIONS = "More than one distribution section found in manifest";

  /** Error message for a manifest with several published sections */
  String MULTIPLE_PUBLISHED_SECTIONS = "More than one published section found in manifest";

  /** Error adding a file section to the plugin configuration for the plugin */
  String INVALID_FILE_ENTRY = "Invalid filename entry in the distribution section of the manifest";

  /** Error adding a published entry to the plugin configuration for the plugin */
  String INVALID_PUBLISHED_ENTRY = "Invalid publish entry in the published section of the manifest";

  /** Message used when a published class can\'t be found */
  String CLASS_NOT_FOUND = " published class not found";

  /** Start of message describing an illegal class dependency on boot.jar */
  String ILLEGAL_BOOT_DEPENDENCY_START = "boot.jar has a dependency on ";

  /** End of message describing an illegal class dependency on boot.jar */
  String ILLEGAL_BOOT_DEPENDENCY_END = ".  boot.jar can not have dependencies on classes outside the gov.va.med.hds.cd.mum.boot. package";

  /** Message used when a wildcard is not at the end of a published class */
  String INVALID_WILDCARD = "* only allowed at the end of a published class";

  /** Message used if no published classes are found */
  String NO_CLASSES_FOUND = "No published classes found under ";

  /** Message thrown when a plugin locator method is called without a dir */
  String LOCATOR_NOT_INITIALIZED = "PluginLocator object has not been propertly intiailized";

  /** Message thrown when the plugins directory is not found */
  String PLUGIN_DIRECTORY_NOT_FOUND = "plugins directory not found";

  //---------------------------------------------------------------------------------
  // Plugin text descriptions
  //---------------------------------------------------------------------------------

  /** Text to be used to describe a plugins implementation of an interface */
  String PLUGIN_IMPLEMENTING_TXT = "  Plugins found implementing the ";

  /** Text to be used to describe a dependency if it is a plugin dependency */
  String PLUGIN_REQUIRING_DEPENDENCY_TXT = "requiring dependency";

  /** Text to be used to describe an extension if it is a plugin extension */
  String PLUGIN_EXTENDING_EXTENSION_POINT_TXT = "extending extension point";

  /** Text to be used to describe an extension point if it is a plugin extension point  */
  String PLUGIN_IMPLEMENTING_EXTENSION_POINT_TXT = "implementing extension point";

  /** Text to be used to describe a dependency that a plugin has satisfied */
  String PLUGIN_SATISFYING_DEPENDENCY_TXT = "satisfying dependency";

  /** Text to be used to describe a plugin that satisfies a dependency on an unpublished class */
  String PLUGIN_SATISFYING_UNPUBLISHED_DEPENDENCY_TXT = "satisfying dependency if class were published";

  /** Text to be used to describe a plugin dependency */
  String PLUGIN_DEPENDENCY_TXT = "Plugin dependency: ";

  /** Text to be used to describe a class dependency */
  String CLASS_DEPENDENCY_TXT  = "Class dependency: ";

  /** Text to be used to describe a declared class dependency */
  String DECLARED_CLASS_DEPENDENCY_TXT = "Manifest declared class dependency: ";

  /** Text to be used to describe an extension point */
  String EXENSION_POINT_TXT = "Extension point: ";

  /** Text to be used to describe a class or dependency if it is a class dependency */
  String CLASS_TXT = "Class: ";

  //---------------------------------------------------------------------------------
  // Messages associated with plugin loading
  //---------------------------------------------------------------------------------

  /** text to be used as a message for a MultiplePluginImplementsError */
  String MULTIPLE_PLUGIN_IMPLEMENTS_TXT = "More than one plugin implements the ";

  /** Text used to describe a dependency that causes multiple versions to be loaded */
  String MULTI_VERSION_DEPENDENCY_TXT = "Exported dependencies have resulted in multiple versions of the same plugin being required.";

  /** text to be used as a message for a MultiplePluginImplementsError on the startup interface */
  String MULTIPLE_STARTUP_PLUGINS_TXT = MULTIPLE_PLUGIN_IMPLEMENTS_TXT + STARTUP_INTERFACE_NAME + " interface";

  /** text to be used as a message for a MultiplePluginImplementsError on the application interface */
  String MULTIPLE_APPLICATION_PLUGINS_TXT = MULTIPLE_PLUGIN_IMPLEMENTS_TXT + APPLICATION_INTERFACE_NAME + " interface";

  /** Text to be used as a message if the startup plugin is missing the required boot.jar file */
  String STARTUP_PLUGIN_MISSING_BOOT_TXT = "The startup plugin does not have the required boot.jar file";

  //---------------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------------

  /** System property name used to load the JVM jar file classes */
  String JVM_PATH_PROPERTY = "sun.boot.class.path";

  /** Error description text for a missing startup plugin error */
  String MISSING_STARTUP_PLUGIN_ERROR_DESCRIPTION = "Configuration is missing a startup plugin.";

  /** Error description text for a missing application plugin error */
  String MISSING_APPLICATION_PLUGIN_ERROR_DESCRIPTION = "Configuration is missing an application plugin.";

  /** Error description text for multiple startup plugins */
  String MULTIPLE_STARTUP_PLUGINS_ERROR_DESCRIPTION = "More than one plugin specified as a startup plugin.";

  /** Error description text for multiple application plugins */
  String MULTIPLE_APPLICATION_PLUGINS_ERROR_DESCRIPTION = "More than one plugin specified as an application plugin.";

  /** Error description text for a missing required plugin error */
  String UNAVAILABLE_DEPENDENT_PLUGIN_ERROR_DESCRIPTION = "No plugin satisfies required plugin dependency.";

  /** Error description text for a missing required class error */
  String UNAVAILABLE_DEPENDENT_CLASS_ERROR_DESCRIPTION = "No plugin implements required class dependency.";

  /** Error description text for a plugin dependency excluded from the configuration  */
  String UNRESOLVED_DEPENDENT_PLUGIN_ERROR_DESCRIPTION = "Required plugin dependency available but not satisfied in the configuration.";

  /** Error description text for a class dependency on a plugin that is not required  */
  String UNREACHABLE_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Plugin implementing needed class not listed as a required plugin.";

  /** Error description text for a class dependency on a plugin that is not specified in the configuration  */
  String UNRESOLVED_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Plugin implementing needed class not specified as part of the configuration.";

  /** Error description text for a required class that is not published by the providing plugin */
  String UNPUBLISHED_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Required class available but not published by the providing plugin.";

  /** Error description text for the missing boot.jar file */
  String STARTUP_PLUGIN_MISSING_BOOT_JAR_ERROR_DESCRIPTION = "Invalid startup plugin.";

  /** Error description text explaining the PLugin dependency problem */
  String CYCLIC_DEPENDENCY_ERROR_DESCRIPTION = "The following cyclic dependency chain has been detected:";

  /** Error description string explaining why an exported dependency would cause two versions of the same plugin to be loaded */
  String MULTI_VERSION_DEPENDENCY_ERROR_DESCRIPTION = "Multiple versions of the same plugin required.";

  /** Error description string explaining a plugin that extends a non-existant extension point */
  String UNAVAILABLE_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin specifies an extension on a non-existant extension point.";

  /** Error description text for an extension point on a plugin that is not required  */
  String UNREACHABLE_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin implementing extension point not listed as a required plugin.";

  /** Error description text for an extension point on a plugin that is not specified in the configuration  */
  String UNRESOLVED_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin implementing extension point not specified as part of the configuration.";

  /** Error description text for multiple versions of the same plugin if either plugin defines extensions or extension points */
  String MULTI_VERSION_HAS_EXTENSIONS_DESCRIPTION = "When multiple versions of the same plugin exists, none can have extensions or extension points";

}//end interface IConfigConstants
