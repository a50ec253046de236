package gov.va.med.hds.cd.m.internal;

import gov.va.med.vistalink.security.CallbackHandlerUnitTest;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * An instance of this class is responsible for authenticating a user identified
 * by code A, code B, and division credentials. It is intended to be used during
 * integration testing.
 */
public class IntegrationTestVistalinkLoginModule extends VistalinkLoginModuleBase {

   /**
    * Replaces the given callback handler with one that supplies the
    * credentials from the options, then performs the normal initialization.
    */
   public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
      
      // Create a unit test callback handler that supplies the configured credentials
      CallbackHandler handler = new CallbackHandlerUnitTest(
            (String) options.get("ACCESS_CODE_KEY"),
            (String) options.get("VERIFY_CODE_KEY"),
            (String) options.get("DIVISION_KEY"));
      
      // Now do normal stuff
      super.initialize(subject, handler, sharedState, options);
      
   }
}
