/*
 * Sink for log records: publish takes one ILogRecord, and close ends the handler.
 */
package gov.va.med.hds.cd.runtime.logging;


public interface IHandler {
    void publish(ILogRecord record);

    void close();

}
