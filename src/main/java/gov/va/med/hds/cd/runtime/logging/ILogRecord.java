/*
 * A log entry reduced to its level and message text.
 */
package gov.va.med.hds.cd.runtime.logging;


public interface ILogRecord {
    Level getLevel();

    String getMessage();
}
