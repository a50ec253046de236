package gov.va.med.hds.cd.runtime.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Holds the runtime that an integration test suite sets up once, so that each of its test
 * cases can reach it.
 */
public class IntegrationTestRuntimeContextHolder {

    private static IRuntimeContext instance;

    /**
     * @return the runtime set by the suite, or <code>null</code> if none is set
     */
    public static synchronized IRuntimeContext getInstance() {
        return instance;
    }

    /**
     * @param runtime the runtime the suite's tests use
     */
    public static synchronized void setInstance(IRuntimeContext runtime) {
        instance = runtime;
    }
}
