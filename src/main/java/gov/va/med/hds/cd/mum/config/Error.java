package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * This base class provides a structure for defining and reporting errors.
 * This class, and its subclasses, are organized into two levels.  Top level
 * classes are those from which actual errors are derived.  Non-top level
 * classes are simply for generalization purposes and are not used for
 * actual errors.
 */
public abstract class Error {

    /**
     * A Plugin XML file was not found expected to contain a startup plugin
     */
    public static final ErrorType MISSING_STARTUP_PLUGIN =
        new MissingStartupPlugin();

    /**
     * A Plugin XML file was not found expected to contain an application plugin
     */
    public static final ErrorType MISSING_APPLICATION_PLUGIN =
        new MissingApplicationPlugin();

    /**
     * More than one Plugin XML file was found expected to contain a startup
     * plugin
     */
    public static final ErrorType MULTIPLE_STARTUP_PLUGINS =
        new MultipleStartupPlugins();

    /**
     * More than one Plugin XML file was found expected to contain an 
     * application plugin
     */
    public static final ErrorType MULTIPLE_APPLICATION_PLUGINS =
        new MultipleApplicationPlugins();

    /**
     * A plugin was specified to be a startup plugin without having the 
     * required boot.jar file to accompany it.
     */
    public static final ErrorType STARTUP_PLUGIN_MISSING_BOOT_JAR =
        new StartupPluginMissingBootJar();

    /**
     * No plugin was found satisfying at least one dependency required by
     * a plugin.
     */
    public static final ErrorType UNAVAILABLE_DEPENDENT_PLUGIN =
        new UnavailableDependentPlugin();

    /**
     * A plugin depends on another plugin which is not specified as a
     * configuration plugin.
     */
    public static final ErrorType UNRESOLVED_DEPENDENT_PLUGIN =
        new UnresolvedDependentPlugin();

    /**
     * A plugin extends an extension point for which no plugin is found
     * implementing it.
     */
    public static final ErrorType UNAVAILABLE_EXTENSION_POINT =
        new UnavailableExtensionPoint();

    /**
     * A plugin extends an extension point which is not specified as a 
     * configuration plugin.
     */
    public static final ErrorType UNRESOLVED_EXTENSION_POINT =
        new UnresolvedExtensionPoint();

    /**
     * A plugin extends an extension point which is not listed
     * as a dependency plugin.
     */
    public static final ErrorType UNREACHABLE_EXTENSION_POINT =
        new UnreachableExtensionPoint();

    /**
     * No plugin was found implementing an exported class required by another
     * plugin.
     */
    public static final ErrorType UNAVAILABLE_DEPENDENT_CLASS =
        new UnavailableDependentClass();

    /**
     * A plugin required an exported class implemented by a plugin which is
     * not specified as a configuration plugin.
     */
    public static final ErrorType UNRESOLVED_DEPENDENT_CLASS =
        new UnresolvedDependentClass();

    /**
     * A plugin required an exported class implemented by a plugin which is
     * not listed as a dependency plugin.
     */
    public static final ErrorType UNREACHABLE_DEPENDENT_CLASS =
        new UnreachableDependentClass();

    /**
     * A plugin required an exported class implemented by a plugin which does
     * not include the exported class in its manifest file.
     */
    public static final ErrorType UNPUBLISHED_DEPENDENT_CLASS =
        new UnpublishedDependentClass();

    /**
     * A manifest declared class was found that was not located in a plugin
     * after exhausting all specification levels
     */
    public static final ErrorType UNAVAILABLE_DECLARED_CLASS =
        new UnavailableDeclaredClass();

    /**
     * A manifest declared class was found in a plugin that was not specified 
     * in the configuration
     */
    public static final ErrorType UNRESOLVED_DECLARED_CLASS =
        new UnresolvedDeclaredClass();

    /**
     * A manifest declared class was found in a plugin that was not listed 
     * in the dependency list of the plugin being resolved
     */
    public static final ErrorType UNREACHABLE_DECLARED_CLASS =
        new UnreachableDeclaredClass();

    /**
     * A manifest declared class was found in the manifest of the plugin being
     * resolved that was not listed as an exported class
     */
    public static final ErrorType UNPUBLISHED_DECLARED_CLASS =
        new UnpublishedDeclaredClass();

    /**
     * A cyclic dependency chain between two or more plugins was detected
     */
    public static final ErrorType CYCLIC_DEPENDENCY =
        new CyclicDependency();

    /**
     * Multiple versions of the same plugin are required at runtime
     */
    public static final ErrorType MULTI_VERSION_DEPENDENCY =
        new MultiVersionDependency();

    /**
     * Extensions were detected on plugins participating in multiversion 
     * dependencies
     */
    public static final ErrorType MULTI_VERSION_HAS_EXTENSIONS =
        new MultiVersionHasExtensions();

    /**
     * Each list exists only if the matching constructor flag was true. Otherwise it stays null,
     * its getter returns null, and addPlugin or addFound throws NullPointerException.
     */
    private SimpleList foundList;
    private SimpleList pluginList;

    private ErrorType errorType;

    /**
     * Cached result of generateStringValue; null means it must be regenerated on the next
     * toString. Every change that affects the output has to clear it through textChanged.
     */
    private String text;

    /**
     * Object can only be created internally.
     */
    protected Error(ErrorType errorType, boolean create_plugin_list,
        boolean create_found_list) {

        // Every error keeps the type that created it. getErrorCode and the "Error:" line both read
        // from it.
        this.errorType = errorType;

        if (create_plugin_list) {
            pluginList = new SimpleList();
        }

        if (create_found_list) {
            foundList = new SimpleList();
        }
    }

    /**
     * Resets string representation.
     */
    protected void textChanged() {
        // Must be called after any change that affects the text, including list additions and
        // message changes.
        text = null;
    }

    /**
     * Returns the error type that generated this error object.  Every error
     * object has a corresponding error type.
     *
     * @return error type for this object.
     */
    public ErrorType getErrorType() {
        return errorType;
    }
     
    /**
     * Returns the unique error code associated with this error.
     *
     * @return error code.
     */
    protected long getErrorCode() {
        return errorType.getErrorCode();
    }

    /**
     * Returns the found list associated with this error if available.
     * The found list is the list of plugins containing the implementation
     * of the dependency.  A null object is returned if a found list
     * is not supported by this error.
     *
     * @return plugin found list, or null.
     */
    public SimpleList getFoundList() {
        return foundList;
    }

    /**
     * Returns the plugin list associated with this error if available.
     * The plugin list is the list of plugins having the dependency on
     * another plugin.  A null object is returned if a plugin list is
     * not supported by this error.
     *
     * @return plugin list, or null.
     */
    public SimpleList getPluginList() {
        return pluginList;
    }

    /**
     * Adds the specified plugin to the plugin list associated with this
     * error.
     *
     * @param plugin to be added.
     */
    public void addPlugin(IConfigPlugin plugin) {
        // Null plugins are ignored and leave the cached text in place.
        if (plugin != null) {
            // Requires a plugin list. Errors built with create_plugin_list false, such as
            // MissingStartupPluginError, throw NullPointerException here.
            pluginList.add(plugin);
            textChanged();
        }
    }
    
    /**
     * Adds the specified plugin to the found list associated with this
     * error.
     *
     * @param plugin to be added.
     */
    public void addFound(IConfigPlugin plugin) {
        if (plugin != null) {
            // Requires a found list, which exists only for errors built with create_found_list
            // true.
            foundList.add(plugin);
            textChanged();
        }
    }

    /**
     * Returns the message associated with this error.  Having a message is 
     * optional.  If no message is associated with the error, null is returned.
     *
     * @return message or null.
     */
    public abstract String getMessage();
    
    /**
     * Generates the string representation of this error.
     *
     * @return string representation of this error.
     */
    protected abstract String generateStringValue();
    
    /**
     * Returns the string representation of this error.
     *
     * @return string.
     */
    public String toString() {
        // Generated lazily and reused until textChanged clears it.
        if (text == null) {
            text = generateStringValue();
        }

        return text;
    }
   
    /**
     * Every error class is implemented by a distinct error type class.
     * Whereas the parent error class contains the data associated with a 
     * particular error, the child error type class contains behavior.
     */ 
    public static abstract class ErrorType {
        /**
         * This counter is shared by every ErrorType subclass, so numbers and codes are handed out
         * in construction order. The constants at the top of Error receive increasing numbers in
         * declaration order. If MISSING_STARTUP_PLUGIN gets number 0 (code 1),
         * MISSING_APPLICATION_PLUGIN gets 1 (code 2), and so on. Reordering or inserting constants
         * changes the codes of those after them.
         */
        private static int errorCount = 0;

        private long errorCode;
        private int errorNumber;
        protected String errorClassName;

        /**
         * Holds the count saved by startErrorCountTest, one level only.
         */
        private static int oldCount;

        /**
         * ErrorType cannot be created externally.  It must be a subclass.
         */
        protected ErrorType() {
            // Each error type is uniquely assigned a single bit number in an
            // int, which limits how many error types can exist.
            errorNumber = errorCount++;
            // Worked values: error number 0 gives code 1, and number 4 gives code 16. The shift is
            // done on an int before it is widened to long. Number 31 therefore yields a negative
            // code and the check below throws, so only numbers 0 to 30 can produce a valid code.
            errorCode = 1 << errorNumber;
            
            if (errorCode < 0) {
                throw new IllegalStateException("Too many error codes");
            }
            // Computed once per type from the concrete subclass, so every error created by this
            // type reports the same name.
            errorClassName = MUMUtils.getBaseClassName(getClass().getName());
        }

        /**
         * @return error number for determining which error types were not 
         * generated in a test.
         */
        protected int getErrorNumber() {
            return errorNumber;
        }

        /**
         * This is the standard method for creating Error objects.
         *
         * @return newly created Error object of this type.
         */
        protected abstract Error createError();
        
        /**
         * Returns the unique error code associated with this error type
         * as a long value.
         *
         * @return error code.
         */
        protected long getErrorCode() {
            return errorCode;
        }

        /**
         * Returns a flag indicating if all instantiations of errors of this 
         * type have the same message.
         *
         * @return true if all messages are the same, false otherwise.
         */
        protected boolean shareMessage() {
            // By default errors of this type share one message. MULTI_VERSION_DEPENDENCY and
            // MULTI_VERSION_HAS_EXTENSIONS override this to false.
            return true;
        }

        /**
         * Returns the name of the error class generating this exception.
         *
         * @return name of the error class generating this exception.
         */
        public String getErrorClassName() {
            return errorClassName;
        }

        /**
         * This method is used by test code to prevent subsequent errors from
         * messing up the error count for another groups of tests.
         */
        protected static void startErrorCountTest() {
            // Only one count is saved, so start and stop calls must be paired and not nested.
            // Until stop is called, newly constructed types are numbered from 0 again and can
            // repeat codes already held by existing types.
            oldCount = errorCount;
            errorCount = 0;
        }

        /**
         * This method is used by test code to reset the error count to
         * a previous count. 
         */
        protected static void stopErrorCountTest() {
            // Restores the count saved by the last startErrorCountTest. Types created in between
            // keep the numbers they were given.
            errorCount = oldCount;
        }
    }

    /**
     * General base error that writes out values in a standardized format.
     */
    private static abstract class InternalError 
        extends gov.va.med.hds.cd.mum.config.Error
        implements IConfigConstants, Comparator {

        /**
         * Object can only be created internally.
         */
        protected InternalError(ErrorType errorType,
            boolean create_plugin_list, boolean create_found_list) {

            super(errorType, create_plugin_list, create_found_list);
        }
        
        /**
         * Returns the short cause of this particular error.
         *
         * @return short cause of this particular error.
         */
        protected abstract String getErrorDescription();

        /**
         * Layout: "Error: " with the type's class name, then "Cause: " with the description, then
         * the optional message line, then any subclass text, then a final EOL. Lines are separated
         * with IBootConstants.EOL.
         */
        public String generateStringValue() {
            StringBuffer buf = new StringBuffer();

            buf.append("Error: ");
            // This is the name of the ErrorType subclass, taken once in its constructor, not the
            // name of this error class.
            buf.append(getErrorType().getErrorClassName());
            buf.append(IBootConstants.EOL);
            buf.append("Cause: ");
            buf.append(getErrorDescription());
            
            generateMessageText(buf);
            generateOtherText(buf);
            
            buf.append(IBootConstants.EOL);
            return buf.toString();
        }
       
        /**
         * Appends the message text to the string buffer.
         * 
         * @param buf to which the message text is appended.
         */
        protected void generateMessageText(StringBuffer buf) {
            String msg = getMessage();
            if (msg != null) {
                buf.append(IBootConstants.EOL);
                buf.append("  ");
                buf.append(msg);
            }
        }

        /**
         * Appends any other text to the string buffer.  By default, the 
         * plugin list is appended.
         * 
         * @param buf to which the message text is appended.
         */
        protected void generateOtherText(StringBuffer buf) {
            // The empty role gives a plain "Plugin:" or "Plugins:" heading; a null role would omit
            // the heading.
            generatePluginText(buf, "");
        }

        /**
         * Appends the plugin string list to the specified string buffer.
         * A role name is assigned to the plugins but may be null.  If non-null,
         * the list is preceded by:
         *
         * <pre>
         * "  Plugin[s] [role]:
         *     &lt;plugin string&gt;
         *     ...
         * </pre>
         *
         * The plugin list is sorted.
         *
         * @param buf to which the plugin string is to be added.
         * @param role for which the plugin is to be added.
         */
        protected void generatePluginText(StringBuffer buf, String role) {
            generateListText(buf, super.getPluginList(), role, true);
        }

        /**
         * Appends the plugin string list to the specified string buffer.
         * The list is not sorted.
         *
         * @see #generatePluginText(StringBuffer, String)
         *
         * @param buf to which the plugin string is to be added.
         * @param role for which the plugin is to be added.
         */
        protected void generateUnsortedPluginText(StringBuffer buf, String role) {
            generateListText(buf, super.getPluginList(), role, false);
        }
       
        /**
         * Appends the found string list to the specified string buffer.
         * A role name is assigned to the plugins but may be null.  If non-null,
         * the list is preceded by:
         *
         * <pre>
         * "  Plugin[s] [role]:
         *     &lt;plugin string&gt;
         *     ...
         * </pre>
         *
         * The plugin list is sorted.
         *
         * @param buf to which the plugin string is to be added.
         * @param role for which the plugin is to be added.
         */
        protected void generateFoundText(StringBuffer buf, String role) {
            generateListText(buf, super.getFoundList(), role, true);
        }
        
        /**
         * Appends the specified SimpleList string list to the specified string
         * buffer.  A role name is assigned to the plugins but may be null.
         * If non-null, the list is preceded by:
         *
         * <pre>
         * "  Plugin[s] [role]:
         *     &lt;plugin string&gt;
         *     ...
         * </pre>
         *
         * The list must only contain plugins or else a runtime exception may
         * occur.
         *
         * @param buf to which the plugin string is to be added.
         * @param role for which the plugin is to be added.
         * @param do_sorting flag indicating if list sorting is to occur.
         */
        private void generateListText(StringBuffer buf, SimpleList list,
            String role, boolean do_sorting) {

            if (list != null && list.size() > 0) {
                if (do_sorting && list.size() > 1) {
                    // Sorts by each plugin's toString text through compare below. Lists of zero or
                    // one entry are not sorted.
                    Collections.sort(list.getList(), this);
                }

                // A null role writes no heading, only the entries, and an empty role writes a
                // heading with no role word. Role "requiring dependency" with two plugins gives "
                // Plugins requiring dependency:", and with one plugin "  Plugin requiring
                // dependency:". Role "" with two plugins gives "  Plugins:".
                if (role != null) {
                    buf.append(IBootConstants.EOL);
                    buf.append("  Plugin");

                    if (list.size() > 1) {
                        buf.append("s");
                    }

                    if (role.length() > 0) {
                        buf.append(" ");
                        buf.append(role);
                    }

                    buf.append(':');
                }

                for (int cnt = 0; cnt < list.size(); cnt++) {
                    buf.append(IBootConstants.EOL);
                    buf.append("    ");
                    // Every element must implement IConfigPlugin, or this cast throws
                    // ClassCastException.
                    IConfigPlugin plugin = (IConfigPlugin) list.get(cnt);
                    buf.append(plugin.toString());
                }
            }
        }

        /**
         * The comparator implementation that compares objects' toString()
         * values.
         *
         * @see Comparator#compare(Object, Object)
         */
        public int compare(Object o1, Object o2) {
            // Compares toString text, so two plugins with the same text sort as equal, and both
            // are still printed. A null element would throw here; addPlugin and addFound skip
            // nulls.
            return o1.toString().compareTo(o2.toString());
        }
    }

    /**
     * This class handles errors whose message can be set at any time,
     * thereby changing the error.
     */
    abstract static class MessageError extends InternalError {
        private String message;

        /**
         * Object can only be created internally.
         */
        protected MessageError(ErrorType errorType,
            boolean create_plugin_list, boolean create_found_list) {

            super(errorType, create_plugin_list, create_found_list);
        }
        
        public String getMessage() {
            return message;
        }

        protected void setMessage(String message) {
            // Compares references, not contents. A distinct but equal string still clears the
            // cached text, which only costs one regeneration. Passing the same reference leaves
            // the cache alone.
            if (this.message != message) {
                this.message = message;
                textChanged();
            }
        }
    }

    /**
     * Base class for errors where more than one plugin implements an
     * interface that only one plugin is allowed to implement.
     */
    private static abstract class MultipleInterfaceError 
        extends InternalError {

        /**
         * Object can only be created internally.
         */
        protected MultipleInterfaceError(ErrorType errorType) {
            // Only a plugin list is kept: the plugins found implementing the single-instance
            // interface.
            super(errorType, true, false);
        }
        
        /**
         * Writes its own heading and then passes a null role, so generatePluginText lists the
         * entries without adding a second "Plugins:" heading.
         */
        protected void generateOtherText(StringBuffer buf) {
            buf.append(IBootConstants.EOL);
            buf.append("  Plugins found implementing the ");
            buf.append(getInterfaceName());
            buf.append(" interface");
            buf.append(":");
            generatePluginText(buf, null);
        }

        /**
         * Returns the name of the interface that only one plugin is allowed 
         * to implement.
         *
         * @return name of the interface that only one plugin is allowed 
         * to implement.
         */
        protected abstract String getInterfaceName();
    }

    /**
     * Base class for all dependency errors that specify a list of plugins
     * implementing the dependency interface and the plugin requiring the 
     * dependency.
     */
    private static abstract class DependencyError extends MessageError {

        /**
         * Object can only be created internally.
         */
        protected DependencyError(ErrorType errorType, boolean create_found) {
            super(errorType, true, create_found);
        }
        
        /**
         * Plugins needing the dependency are listed before those able to satisfy it. When the
         * error was built without a found list, the second call writes nothing.
         */
        protected void generateOtherText(StringBuffer buf) {
            generatePluginText(buf, "requiring dependency");
            generateFoundText(buf, "satisfying dependency");
        }
    }

    /**
     * Base class for all plugin dependency errors.
     */
    private static abstract class PluginDependencyError extends DependencyError {

        /**
         * Object can only be created internally.
         */
        protected PluginDependencyError(ErrorType errorType, 
            boolean create_found) {

            super(errorType, create_found);
        }
        
        protected void setMessage(String message) {
            super.setMessage("Plugin dependency: " + message);
        }
    }

    /**
     * Base class for all class dependency errors.
     */
    private static abstract class ClassDependencyError extends DependencyError {

        /**
         * Object can only be created internally.
         */
        protected ClassDependencyError(ErrorType errorType, 
            boolean create_found) {

            super(errorType, create_found);
        }
        
        protected void setMessage(String message) {
            super.setMessage("Class dependency: " + message);
        }

        /**
         * Skips this class's "Class dependency: " prefix and stores the text through
         * MessageError.setMessage. Subclasses use it to supply their own prefix.
         */
        protected void rootSetMessage(String message) {
            super.setMessage(message);
        }
    }

    /**
     * Base class for all extension point errors.
     */
    private static abstract class ExtensionPointError extends MessageError {

        /**
         * Object can only be created internally.
         */
        protected ExtensionPointError(ErrorType errorType, 
            boolean create_found) {

            super(errorType, true, create_found);
        }
        
        protected void setMessage(String message) {
            super.setMessage("Extension point: " + message);
        }
        
        protected void generateOtherText(StringBuffer buf) {
            generatePluginText(buf, "extending extension point");
            generateFoundText(buf, "implementing extension point");
        }
    }

    /**
     * MISSING_STARTUP_PLUGIN error type class.
     */
    private static class MissingStartupPlugin extends ErrorType {
        protected Error createError() {
            // Each type creates its paired error class and passes itself in, so getErrorType on
            // the new error returns this instance.
            return new MissingStartupPluginError(this);
        }
    }

    /**
     * MISSING_STARTUP_PLUGIN error class.
     */
    private static class MissingStartupPluginError extends InternalError {
       
        /**
         * Error can only be created internally.
         */
        protected MissingStartupPluginError(ErrorType errorType) {
            // Carries no lists, so its text is only the error, cause and message lines, and
            // addPlugin or addFound would throw.
            super(errorType, false, false);
        }
         
        public String getMessage() {
            // This constant and the other unqualified text constants come from IConfigConstants,
            // which InternalError implements.
            return MISSING_STARTUP_PLUGIN_TXT;
        }
        
        protected String getErrorDescription() {
            return "Configuration is missing a startup plugin.";
        }
    }

    /**
     * MISSING_APPLICATION_PLUGIN error type class.
     */
    private static class MissingApplicationPlugin extends ErrorType {
        protected Error createError() {
            return new MissingApplicationPluginError(this);
        }
    }

    /**
     * MISSING_APPLICATION_PLUGIN error class.
     */
    private static class MissingApplicationPluginError extends InternalError {
       
        /**
         * Error can only be created internally.
         */
        protected MissingApplicationPluginError(ErrorType errorType) {
            super(errorType, false, false);
        }
         
        public String getMessage() {
            return MISSING_APPLICATION_PLUGINS_TXT;
        }
        
        protected String getErrorDescription() {
            return "Configuration is missing an application plugin.";
        }
    }

    /**
     * MULTIPLE_STARTUP_PLUGINS error type class.
     */
    private static class MultipleStartupPlugins extends ErrorType {
        protected Error createError() {
            return new MultipleStartupPluginsError(this);
        }
    }

    /**
     * MULTIPLE_STARTUP_PLUGINS error class.
     */
    private static class MultipleStartupPluginsError 
        extends MultipleInterfaceError {
       
        /**
         * Error can only be created internally.
         */
        protected MultipleStartupPluginsError(ErrorType errorType) {
            super(errorType);
        }
         
        public String getMessage() {
            return MULTIPLE_STARTUP_PLUGINS_TXT;
        }
        
        protected String getErrorDescription() {
            return "More than one plugin specified as a startup plugin.";
        }

        protected String getInterfaceName() {
            return STARTUP_INTERFACE_BASE_NAME;
        }
    }

    /**
     * MULTIPLE_APPLICATION_PLUGINS error type class.
     */
    private static class MultipleApplicationPlugins extends ErrorType {
        protected Error createError() {
            return new MultipleApplicationPluginsError(this);
        }
    }

    /**
     * MULTIPLE_APPLICATION_PLUGINS error class.
     */
    private static class MultipleApplicationPluginsError
        extends MultipleInterfaceError {
       
        /**
         * Error can only be created internally.
         */
        protected MultipleApplicationPluginsError(ErrorType errorType) {
            super(errorType);
        }
         
        public String getMessage() {
            return MULTIPLE_APPLICATION_PLUGINS_TXT;
        }
        
        protected String getErrorDescription() {
            return "More than one plugin specified as an application plugin.";
        }

        protected String getInterfaceName() {
            return APPLICATION_INTERFACE_BASE_NAME;
        }
    }

    /**
     * UNAVAILABLE_DEPENDENT_PLUGIN error type class.
     */
    private static class UnavailableDependentPlugin extends ErrorType {
        protected Error createError() {
            return new UnavailableDependentPluginError(this);
        }
    }

    /**
     * UNAVAILABLE_DEPENDENT_PLUGIN error class.
     */
    private static class UnavailableDependentPluginError 
        extends PluginDependencyError {
       
        /**
         * Error can only be created internally.
         */
        protected UnavailableDependentPluginError(ErrorType errorType) {
            // No found list, since no plugin satisfies the dependency; addFound must not be called
            // on this error.
            super(errorType, false);
        }
         
        protected String getErrorDescription() {
            return "No plugin satisfies required plugin dependency.";
        }
    }

    /**
     * UNAVAILABLE_DEPENDENT_CLASS error type class.
     */
    private static class UnavailableDependentClass extends ErrorType {
        protected Error createError() {
            return new UnavailableDependentClassError(this);
        }
    }

    /**
     * UNAVAILABLE_DEPENDENT_CLASS error class.
     */
    private static class UnavailableDependentClassError 
        extends ClassDependencyError {
           
        /**
         * Error can only be created internally.
         */
        protected UnavailableDependentClassError(ErrorType errorType) {
            // No found list, since no plugin implements the class.
            super(errorType, false);
        }
         
        protected String getErrorDescription() {
            return "No plugin implements required class dependency.";
        }
    }

    /**
     * UNRESOLVED_DEPENDENT_PLUGIN error type class.
     */
    private static class UnresolvedDependentPlugin extends ErrorType {
        protected Error createError() {
            return new UnresolvedDependentPluginError(this);
        }
    }

    /**
     * UNRESOLVED_DEPENDENT_PLUGIN error class.
     */
    private static class UnresolvedDependentPluginError 
        extends PluginDependencyError {
       
        /**
         * Error can only be created internally.
         */
        protected UnresolvedDependentPluginError(ErrorType errorType) {
            // Keeps a found list because a plugin satisfying the dependency exists outside the
            // configuration.
            super(errorType, true);
        }
         
        protected String getErrorDescription() {
            return "Required plugin dependency available but not satisfied " +
                "in the configuration.";
        }
    }

    /**
     * UNRESOLVED_DEPENDENT_CLASS error type class.
     */
    private static class UnresolvedDependentClass extends ErrorType {
        protected Error createError() {
            return new UnresolvedDependentClassError(this);
        }
    }

    /**
     * UNRESOLVED_DEPENDENT_CLASS error class.
     */
    private static class UnresolvedDependentClassError 
        extends ClassDependencyError {

        /**
         * Error can only be created internally.
         */
        protected UnresolvedDependentClassError(ErrorType errorType) {
            super(errorType, true);
        }
        
        protected String getErrorDescription() {
            return "Plugin implementing needed class not specified as part of " +
                "the configuration.";
        }
    }

    /**
     * UNREACHABLE_DEPENDENT_CLASS error type class.
     */
    private static class UnreachableDependentClass extends ErrorType {
        protected Error createError() {
            return new UnreachableDependentClassError(this);
        }
    }

    /**
     * UNREACHABLE_DEPENDENT_CLASS error class.
     */
    private static class UnreachableDependentClassError 
        extends ClassDependencyError {

        /**
         * Error can only be created internally.
         */
        protected UnreachableDependentClassError(ErrorType errorType) {
            super(errorType, true);
        }
        
        protected String getErrorDescription() {
            return "Plugin implementing needed class not listed as a " +
                "required plugin.";
        }
    }

    /**
     * UNPUBLISHED_DEPENDENT_CLASS error type class.
     */
    private static class UnpublishedDependentClass extends ErrorType {
        protected Error createError() {
            return new UnpublishedDependentClassError(this);
        }
    }

    /**
     * UNPUBLISHED_DEPENDENT_CLASS error class.
     */
    private static class UnpublishedDependentClassError 
        extends MessageError {
       
        /**
         * Error can only be created internally.
         */
        protected UnpublishedDependentClassError(ErrorType errorType) {
            // Keeps both lists: the plugins requiring the class and those holding it unpublished.
            super(errorType, true, true);
        }
         
        protected String getErrorDescription() {
            return "Required class available but not published by the " +
                "providing plugin.";
        }
        
        protected void setMessage(String message) {
            super.setMessage("Class: " + message);
        }

        /**
         * Stores the text without the "Class: " prefix, so subclasses can put their own prefix in
         * its place.
         */
        protected void rootSetMessage(String message) {
            super.setMessage(message);
        }

        protected void generateOtherText(StringBuffer buf) {
            generatePluginText(buf, "requiring dependency");
            generateFoundText(buf, "satisfying dependency if class " +
                "were published");
        }
    }

    /**
     * UNAVAILABLE_DECLARED_CLASS error type class.
     */
    private static class UnavailableDeclaredClass extends ErrorType {
        protected Error createError() {
            return new UnavailableDeclaredClassError(this);
        }
    }

    /**
     * UNAVAILABLE_DECLARED_CLASS error class.
     */
    private static class UnavailableDeclaredClassError 
        extends UnavailableDependentClassError {
       
        /**
         * Error can only be created internally.
         */
        protected UnavailableDeclaredClassError(ErrorType errorType) {
            // Inherits the description and the absent found list of
            // UnavailableDependentClassError; only the message prefix differs.
            super(errorType);
        }

        protected void setMessage(String message) {
            // Goes through rootSetMessage so this prefix replaces the "Class dependency: " prefix
            // instead of being nested inside it. setMessage("X") stores "Manifest declared class
            // dependency: X", not "Class dependency: Manifest declared class dependency: X".
            rootSetMessage("Manifest declared class dependency: " + message);
        }
    }

    /**
     * UNRESOLVED_DECLARED_CLASS error type class.
     */
    private static class UnresolvedDeclaredClass extends ErrorType {
        protected Error createError() {
            return new UnresolvedDeclaredClassError(this);
        }
    }

    /**
     * UNRESOLVED_DECLARED_CLASS error class.
     */
    private static class UnresolvedDeclaredClassError 
        extends UnresolvedDependentClassError {
       
        /**
         * Error can only be created internally.
         */
        protected UnresolvedDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }

        protected void setMessage(String message) {
            rootSetMessage("Manifest declared class dependency: " + message);
        }
    }

    /**
     * UNREACHABLE_DECLARED_CLASS error type class.
     */
    private static class UnreachableDeclaredClass extends ErrorType {
        protected Error createError() {
            return new UnreachableDeclaredClassError(this);
        }
    }

    /**
     * UNREACHABLE_DECLARED_CLASS error class.
     */
    private static class UnreachableDeclaredClassError 
        extends UnreachableDependentClassError {
       
        /**
         * Error can only be created internally.
         */
        protected UnreachableDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }

        protected void setMessage(String message) {
            rootSetMessage("Manifest declared class dependency: " + message);
        }
    }

    /**
     * UNPUBLISHED_DECLARED_CLASS error type class.
     */
    private static class UnpublishedDeclaredClass extends ErrorType {
        protected Error createError() {
            return new UnpublishedDeclaredClassError(this);
        }
    }

    /**
     * UNPUBLISHED_DECLARED_CLASS error class.
     */
    private static class UnpublishedDeclaredClassError 
        extends UnpublishedDependentClassError {
       
        /**
         * Error can only be created internally.
         */
        protected UnpublishedDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }

        protected void setMessage(String message) {
            // Same as the other declared-class errors: rootSetMessage makes this prefix replace
            // the "Class: " prefix of UnpublishedDependentClassError.
            rootSetMessage("Manifest declared class dependency: " + message);
        }
    }

    /**
     * STARTUP_PLUGIN_MISSING_BOOT_JAR error type class.
     */
    private static class StartupPluginMissingBootJar extends ErrorType {
        protected Error createError() {
            return new StartupPluginMissingBootJarError(this);
        }
    }

    /**
     * STARTUP_PLUGIN_MISSING_BOOT_JAR error class.
     */
    private static class StartupPluginMissingBootJarError 
        extends InternalError {

        /**
         * Error can only be created internally.
         */
        protected StartupPluginMissingBootJarError(ErrorType errorType) {
            super(errorType, true, false);
        }
    
        public String getMessage() {
            return "The startup plugin does not have the required boot.jar " +
                "file";
        }
 
        protected String getErrorDescription() {
            return "Invalid startup plugin.";
        }
    }

    /**
     * CYCLIC_DEPENDENCY error type class.
     */
    private static class CyclicDependency extends ErrorType {
        protected Error createError() {
            return new CyclicDependencyError(this);
        }
    }

    /**
     * CYCLIC_DEPENDENCY error class.
     */
    private static class CyclicDependencyError extends MessageError {
        protected CyclicDependencyError(ErrorType errorType) {
            // Only a plugin list is kept, and it holds the chain in the order it was added.
            super(errorType, true, false);
        }
 
        /**
         * Always null, so no message line is written even though MessageError.setMessage can still
         * be called.
         */
        public String getMessage() {
            return null;
        }
        
        protected String getErrorDescription() {
            return "The following cyclic dependency chain has been detected:";
        }
 
        protected void generateOtherText(StringBuffer buf) {
            generateUnsortedPluginText(buf, null);
            // Repeats the first plugin after the chain to show that the chain closes on itself: a
            // list A, B, C is printed as A, B, C, A. The list is left unsorted so the chain order
            // is kept. The null role means no heading is written under the cause line. With an
            // empty list nothing is printed.
            if (getPluginList().size() > 0) {
                buf.append(IBootConstants.EOL);
                buf.append("    ");
                buf.append(((IConfigPlugin) getPluginList().get(0)).toString());
            }
        }
    }

    /**
     * MULTI_VERSION_DEPENDENCY error type class.
     */
    private static class MultiVersionDependency extends ErrorType {
        protected Error createError() {
            return new MultiVersionDependencyError(this);
        }

        protected boolean shareMessage() {
            return false;
        }
    }

    /**
     * MULTI_VERSION_DEPENDENCY error class.
     */
    private static class MultiVersionDependencyError extends InternalError {
        /**
         * Error can only be created internally.
         */
        protected MultiVersionDependencyError(ErrorType errorType) {
            // Keeps both lists; see generateOtherText for which role each is printed under.
            super(errorType, true, true);
        }
    
        public String getMessage() {
            return "Exported dependencies have resulted in multiple versions " +
                "of the same plugin being required.";
        }
 
        protected String getErrorDescription() {
            return "Multiple versions of the same plugin required.";
        }
 
        protected void generateOtherText(StringBuffer buf) {
            // Unlike DependencyError, this prints the found list first under the requiring role
            // and the plugin list second under the satisfying role.
            generateFoundText(buf, "requiring dependency");
            generatePluginText(buf, "satisfying dependency");
        }
    }

    /**
     * MULTI_VERSION_HAS_EXTENSIONS error type class.
     */
    private static class MultiVersionHasExtensions extends ErrorType {
        protected Error createError() {
            return new MultiVersionHasExtensionsError(this);
        }

        protected boolean shareMessage() {
            return false;
        }
    }

    /**
     * MULTI_VERSION_HAS_EXTENSIONS error class.
     */
    private static class MultiVersionHasExtensionsError extends InternalError {
        /**
         * Error can only be created internally.
         */
        protected MultiVersionHasExtensionsError(ErrorType errorType) {
            super(errorType, true, false);
        }
    
        public String getMessage() {
            // No message line is written, so the output is the cause followed by the default
            // "Plugin:" or "Plugins:" list.
            return null;
        }

        protected String getErrorDescription() {
            return "When multiple versions of the same plugin exists, none " +
                "can have extensions or extension points";
        }
    }

    /**
     * UNAVAILABLE_EXTENSION_POINT error type class.
     */
    private static class UnavailableExtensionPoint extends ErrorType {
        protected Error createError() {
            return new UnavailableExtensionPointError(this);
        }
    }

    /**
     * UNAVAILABLE_EXTENSION_POINT error class.
     */
    private static class UnavailableExtensionPointError 
        extends ExtensionPointError {

        /**
         * Error can only be created internally.
         */
        protected UnavailableExtensionPointError(ErrorType errorType) {
            // No found list: no plugin implements the extension point.
            super(errorType, false);
        }
        
        protected String getErrorDescription() {
            return "Plugin specifies an extension on a non-existant " +
                "extension point.";
        }
    }

    /**
     * UNRESOLVED_EXTENSION_POINT error type class.
     */
    private static class UnresolvedExtensionPoint extends ErrorType {
        protected Error createError() {
            return new UnresolvedExtensionPointError(this);
        }
    }

    /**
     * UNRESOLVED_EXTENSION_POINT error class.
     */
    private static class UnresolvedExtensionPointError 
        extends ExtensionPointError {

        /**
         * Error can only be created internally.
         */
        protected UnresolvedExtensionPointError(ErrorType errorType) {
            // Keeps a found list of the plugins implementing the extension point.
            super(errorType, true);
        }
        
        protected String getErrorDescription() {
            return "Plugin implementing extension point not specified as " +
                "part of the configuration.";
        }
    }

    /**
     * UNREACHABLE_EXTENSION_POINT error type class.
     */
    private static class UnreachableExtensionPoint extends ErrorType {
        protected Error createError() {
            return new UnreachableExtensionPointError(this);
        }
    }

    /**
     * UNREACHABLE_EXTENSION_POINT error class.
     */
    private static class UnreachableExtensionPointError 
        extends ExtensionPointError {

        /**
         * Error can only be created internally.
         */
        protected UnreachableExtensionPointError(ErrorType errorType) {
            super(errorType, true);
        }
        
        protected String getErrorDescription() {
            return "Plugin implementing extension point not listed as a " +
                "required plugin.";
        }
    }
}
