/*
 * Writes fatal, error and warning messages to standard error with a level prefix and drops info
 * and debug output. The Level-based log methods route to the matching named method, and the
 * handler methods have no effect.
 */
package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;

public class SimpleStandardErrorLogger implements ILogger {

    /**
     * Each prefix is printed on the same line just before the message, e.g. "ERROR: bad id".
     */
    private static final String FATAL = "FATAL: ";
    private static final String ERROR = "ERROR: ";
    private static final String WARNING = "WARNING: ";
    
    public void fatal(String message) {
        System.err.print(FATAL);
        System.err.println(message);
    }

    public void fatal(String message, Throwable t) {
        System.err.print(FATAL);
        System.err.println(message);
        // printStackTrace also writes to standard error, after the message line; t must be
        // non-null because it is called on directly.
        t.printStackTrace();
    }

    public void error(String message) {
        System.err.print(ERROR);
        System.err.println(message);
    }

    public void error(String message, Throwable t) {
        System.err.print(ERROR);
        System.err.println(message);
        t.printStackTrace();
    }

    public void warning(String message) {
        System.err.print(WARNING);
        System.err.println(message);
    }

    public void warning(String message, Throwable t) {
        System.err.print(WARNING);
        System.err.println(message);
        t.printStackTrace();
    }

    /**
     * Info and debug messages are discarded whether or not a throwable is given.
     */
    public void info(String message) {
        // null implementation
    }

    public void info(String message, Throwable t) {
        // null implementation
    }

    public void debug(String message) {
        // null implementation
    }

    public void debug(String message, Throwable t) {
        // null implementation
    }

    public void log(Level level, String message) {
        // Any level other than these three, including null, prints nothing, because each equals
        // test fails for it.
        if (Level.FATAL.equals(level)) {
            fatal(message);
        } else if (Level.ERROR.equals(level)) {
            error(message);
        } else if (Level.WARNING.equals(level)) {
            warning(message);
        }
    }

    public void log(Level level, String message, Throwable t) {
        if (Level.FATAL.equals(level)) {
            fatal(message, t);
        } else if (Level.ERROR.equals(level)) {
            error(message, t);
        } else if (Level.WARNING.equals(level)) {
            warning(message, t);
        }
    }

    /**
     * Handlers are not kept, so adding one never changes where output goes.
     */
    public void addHandler(IHandler logHandler) {
        // null implementation
    }

    public void removeHandler(IHandler logHandler) {
        // null implementation
    }

    public void setUseParentHandlers(boolean b) {
        // null implementation
    }

    /**
     * Always false, consistent with setUseParentHandlers doing nothing.
     */
    public boolean getUseParentHandlers() {
        // null implementation
        return false;
    }

}
