/*
 * Logger with two methods for each of five levels, fatal through debug, one with and one without a
 * Throwable.
 */
package gov.va.med.hds.cd.runtime.logging;

public interface ILogger {
    void fatal(String message);

    void fatal(String message, Throwable t);

    void error(String message);


    void error(String message, Throwable t);

    void warning(String message);

    void warning(String message, Throwable t);

    void info(String message);

    void info(String message, Throwable t);

    void debug(String message);

    void debug(String message, Throwable t);

    /**
     * Alongside the level methods, a generic log taking a Level, handler registration, and a flag
     * for whether parent handlers are also used.
     */
    boolean getUseParentHandlers();

    void log(Level level, String message);

    void log(Level level, String message, Throwable t);

    void addHandler(IHandler handler);

    void removeHandler(IHandler handler);

    void setUseParentHandlers(boolean flag);
}
