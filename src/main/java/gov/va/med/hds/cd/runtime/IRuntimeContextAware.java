/*
 * Lets an object be given the runtime context through a single setter call.
 */
package gov.va.med.hds.cd.runtime;

public interface IRuntimeContextAware {

    void setRuntimeContext(final IRuntimeContext runtimeContext);
}
