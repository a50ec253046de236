/*
 * Adapts log4j to ILoggingCapable and caches one LoggerAdapter per name, so repeated requests
 * return the same adapter. Construction resets the global log4j configuration and sets the root
 * level to ERROR, so creating an instance affects every log4j logger in the process.
 */
package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.LoggerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Log4JLogging implements ILoggingCapable {
    /**
     * Cache key for the root logger; asking getLogger for this exact name also returns the root
     * adapter.
     */
    private static final String ROOT = "/root";
    private Map loggers = new HashMap();

    public Log4JLogging() {
        // The reset must come before configure, or it would wipe the ERROR root level.
        LogManager.resetConfiguration();
        configure();
        addLogger(ROOT);       
    }
    
    public ILogger getLogger(Class c) {
        // The fully qualified class name, e.g. java.lang.String, serves as the cache key, so a
        // class and its name string share one adapter.
        return getLogger(c.getName());
    }
    
    public ILogger getLogger(String name) {
        if (!loggers.containsKey(name)) {
            addLogger(name);
        }
        return (ILogger) loggers.get(name);
    }   
    
    public ILogger getRootLogger() {
        return (ILogger) loggers.get(ROOT);
    }
    
    private void addLogger(String name) {
        Logger logger = null;
        if (name.equals(ROOT)) {
            logger = Logger.getRootLogger();
        } else {
            logger = Logger.getLogger(name);
        }
        ILogger loggerAdapter = new LoggerAdapter(logger);
        loggers.put(name, loggerAdapter);
    }

    private void configure() {
      Logger.getRootLogger().setLevel(Level.ERROR);
    }

}
