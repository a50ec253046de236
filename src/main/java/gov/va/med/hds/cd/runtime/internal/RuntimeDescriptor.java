/*
 * Describes the runtime itself as a plugin whose class is Runtime and declares its two extension
 * points: mainPlugin, which Runtime checks the main plugin against, and urlHandlers, which
 * RuntimeURLHandlerFactory reads.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public final class RuntimeDescriptor extends PluginDescriptor implements
        IRuntimeConstants {
    
    public static final String NAME = "Runtime";
    
    RuntimeDescriptor(IRuntimeContext runtime, ClassLoader classLoader) {
        super(runtime, classLoader, "gov.va.med.hds.cd.runtime", NAME, VERSION,
                Runtime.class.getName(), "CPRS ReEngineering");
        
        // Add definitions for any extension points.
        addExtensionPoint("mainPlugin", "Main Plugin");
        addExtensionPoint("urlHandlers", "URL Stream Handler"); 
    }
}
