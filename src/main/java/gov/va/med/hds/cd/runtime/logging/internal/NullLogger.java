package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;

/**
 * Drops every message and ignores handler changes. getUseParentHandlers always reports false. A
 * null level, message or throwable is accepted without effect.
 */
public class NullLogger implements ILogger {

    public void fatal(String message) {
        // null implementation
        
    }

    public void fatal(String message, Throwable t) {
        // null implementation
    }

    public void error(String message) {
        // null implementation
    }

    public void error(String message, Throwable t) {
        // null implementation
    }

    public void warning(String message) {
        // null implementation
    }

    public void warning(String message, Throwable t) {
        // null implementation
    }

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
        // null implementation
    }

    public void log(Level level, String message, Throwable t) {
        // null implementation
    }

    public void addHandler(IHandler logHandler) {
        // null implementation
    }

    public void removeHandler(IHandler logHandler) {
        // null implementation
    }

    public void setUseParentHandlers(boolean b) {
        // null implementation
    }

    public boolean getUseParentHandlers() {
        // null implementation
        return false;
    }

}
