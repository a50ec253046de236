/*
 * Authenticates without a prompt by passing two fixed class constants to the base class's
 * callAuthenticate.
 */
package gov.va.med.hds.cd.m.internal;

public class SilentXmlCacheLoginModule extends XmlCacheLoginModuleBase {

    private static final String CODE_A = "ACCESS_CODE_PLACEHOLDER";
    private static final String CODE_B = "VERIFY_CODE_PLACEHOLDER";
        
    protected boolean authenticate() {
        return callAuthenticate(CODE_A, CODE_B);
    }
}
