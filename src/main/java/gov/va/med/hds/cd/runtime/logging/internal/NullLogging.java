/*
 * Hands out one shared NullLogger for every request, so all logging through this provider is
 * discarded.
 */
package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

public class NullLogging implements ILoggingCapable {
    /**
     * The single instance that all three getters return, whatever name or class is asked for.
     */
    private NullLogger logger;
    
    public NullLogging() {
        // create the one logger we will return 
        logger = new NullLogger();
    }
    
    public ILogger getLogger(Class c) {
        return logger;
    }
    
    public ILogger getLogger(String name) {
        return logger;
    }   
    
    public ILogger getRootLogger() {
        return logger;
    }

}
