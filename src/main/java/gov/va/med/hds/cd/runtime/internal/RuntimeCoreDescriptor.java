/*
 * Describes the runtime core as a plugin with a fixed ID, name and the VERSION constant, passing
 * null where RuntimeDescriptor passes a class name.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class RuntimeCoreDescriptor extends PluginDescriptor implements
        IRuntimeCoreConstants {
    
    RuntimeCoreDescriptor(IRuntimeContext runtime, ClassLoader classLoader) {
        super(runtime, classLoader, "gov.va.med.hds.cd.runtime.core", "Runtime Core", VERSION, null,
                "CPRS ReEngineering");
    }
}
