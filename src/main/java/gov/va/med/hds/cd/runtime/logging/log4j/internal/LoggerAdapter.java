package gov.va.med.hds.cd.runtime.logging.log4j.internal;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Presents a log4j <code>Logger</code> as an {@link ILogger}. The runtime's WARNING level is
 * log4j's WARN; handlers are log4j appenders on the logger; "use parent handlers" is the
 * logger's additivity.
 */
public class LoggerAdapter implements ILogger {

    private Logger logger;

    /**
     * Maps each added IHandler to the appender that feeds it.
     */
    private Map appenders = new HashMap();

    /**
     * @param logger the log4j logger that receives every call
     */
    public LoggerAdapter(Logger logger) {
        this.logger = logger;
    }

    public void fatal(String message) {
        logger.fatal(message);
    }

    public void fatal(String message, Throwable t) {
        logger.fatal(message, t);
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    public void warning(String message) {
        logger.warn(message);
    }

    public void warning(String message, Throwable t) {
        logger.warn(message, t);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void info(String message, Throwable t) {
        logger.info(message, t);
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void debug(String message, Throwable t) {
        logger.debug(message, t);
    }

    public void log(Level level, String message) {
        logger.log(toLog4J(level), message);
    }

    public void log(Level level, String message, Throwable t) {
        logger.log(toLog4J(level), message, t);
    }

    /**
     * Every event that reaches this logger (its own, and its children's while they are additive)
     * is published to the handler.
     */
    public synchronized void addHandler(IHandler handler) {
        if (appenders.containsKey(handler)) {
            return;
        }
        HandlerAppender appender = new HandlerAppender(handler);
        appenders.put(handler, appender);
        logger.addAppender(appender);
    }

    public synchronized void removeHandler(IHandler handler) {
        HandlerAppender appender = (HandlerAppender) appenders.remove(handler);
        if (appender != null) {
            logger.removeAppender(appender);
        }
    }

    public boolean getUseParentHandlers() {
        return logger.getAdditivity();
    }

    public void setUseParentHandlers(boolean flag) {
        logger.setAdditivity(flag);
    }

    /**
     * Maps a runtime level to the log4j level; <code>null</code> is taken as DEBUG.
     */
    static org.apache.log4j.Level toLog4J(Level level) {
        if (Level.FATAL.equals(level)) {
            return org.apache.log4j.Level.FATAL;
        } else if (Level.ERROR.equals(level)) {
            return org.apache.log4j.Level.ERROR;
        } else if (Level.WARNING.equals(level)) {
            return org.apache.log4j.Level.WARN;
        } else if (Level.INFO.equals(level)) {
            return org.apache.log4j.Level.INFO;
        }
        return org.apache.log4j.Level.DEBUG;
    }

    /**
     * Maps a log4j level to the runtime level; levels below DEBUG are DEBUG.
     */
    static Level fromLog4J(org.apache.log4j.Level level) {
        if (level.isGreaterOrEqual(org.apache.log4j.Level.FATAL)) {
            return Level.FATAL;
        } else if (level.isGreaterOrEqual(org.apache.log4j.Level.ERROR)) {
            return Level.ERROR;
        } else if (level.isGreaterOrEqual(org.apache.log4j.Level.WARN)) {
            return Level.WARNING;
        } else if (level.isGreaterOrEqual(org.apache.log4j.Level.INFO)) {
            return Level.INFO;
        }
        return Level.DEBUG;
    }

    /**
     * Appender that hands each event to an IHandler as an ILogRecord whose message ends with the
     * line separator, so that handlers such as the log window show one message a line.
     */
    private static class HandlerAppender extends AppenderSkeleton {
        private IHandler handler;

        HandlerAppender(IHandler handler) {
            this.handler = handler;
        }

        protected void append(LoggingEvent event) {
            handler.publish(new LogRecord(fromLog4J(event.getLevel()), event.getRenderedMessage() + Layout.LINE_SEP));
        }

        public boolean requiresLayout() {
            return false;
        }

        public void close() {
            handler.close();
        }
    }

    /**
     * One published record: its level and message.
     */
    private static class LogRecord implements ILogRecord {
        private Level level;
        private String message;

        LogRecord(Level level, String message) {
            this.level = level;
            this.message = message;
        }

        public Level getLevel() {
            return level;
        }

        public String getMessage() {
            return message;
        }
    }
}
