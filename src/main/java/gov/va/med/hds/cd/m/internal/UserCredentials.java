package gov.va.med.hds.cd.m.internal;

/**
 * The access and verify codes the user entered in the sign-on dialog.
 */
public class UserCredentials {

    private String accessCode;
    private String verifyCode;

    /**
     * @param accessCode the access code
     * @param verifyCode the verify code
     */
    public UserCredentials(String accessCode, String verifyCode) {
        this.accessCode = accessCode;
        this.verifyCode = verifyCode;
    }

    /**
     * @return the access code
     */
    public String getAccessCode() {
        return accessCode;
    }

    /**
     * @return the verify code
     */
    public String getVerifyCode() {
        return verifyCode;
    }
}
