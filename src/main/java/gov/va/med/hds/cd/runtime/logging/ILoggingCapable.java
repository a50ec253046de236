/*
 * Supplies loggers by name, by class, or the root logger.
 */
package gov.va.med.hds.cd.runtime.logging;

public interface ILoggingCapable {

    ILogger getLogger(String name);

    ILogger getLogger(Class clazz);

    ILogger getRootLogger();
}
