/*
 * Handle passed to a main plugin's run method; its only operation shuts the runtime down.
 */
package gov.va.med.hds.cd.runtime;

public interface IRuntime {

    void shutdown();
}
