/*
 * Provides one shared SimpleStandardErrorLogger for every name, class and the root, so all
 * messages go to standard error with the same level filtering.
 */
package gov.va.med.hds.cd.runtime.logging.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

public class SimpleStandardErrorLogging implements ILoggingCapable {
    /**
     * Created once in the constructor and returned by all three getters.
     */
    private SimpleStandardErrorLogger logger;
    
    public SimpleStandardErrorLogging() {
        // create the one logger we will return 
        logger = new SimpleStandardErrorLogger();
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
