package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.DisconnectFailedException;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.dom4j.DocumentException;
import org.jaxen.JaxenException;

/**
 * The Broker Login Module shared base. What it does:
 * <ul>
 * <li>
 * Authenticates the user by fetching the user's demographics through the Mumps connection.
 * </li>
 * <li>
 * Publishes a BrokerMumpsPrincipal to the calling subject through the "principal"
 * mechanism of the Login Module system.
 * </li>
 * <li>
 * Disconnects the Broker call queue when connections are shut down.
 * </li>
 * </ul>
 * This module reads the following option flag from its configuration:
 * <ul>
 * <li>programmerDebug : a Boolean stored in wantProgrammerDebug</li>
 * </ul>
 */
public abstract class BrokerLoginModuleBase extends LoginModuleBase {

  /**
   * Name of the RPC located on the host which returns the user's demographics.
   */
  private static final String USER_DEMOGRAPHICS_RPC_NAME = "USER DEMOS";
  public static final String PROGRAMMER_DEBUG_KEY = "programmerDebug";

  @Override
  public void initialize(
      Subject subject,
      CallbackHandler callbackHandler,
      Map sharedState,
      Map options) {
    super.initialize(subject, callbackHandler, sharedState, options);

    // The option value must be a Boolean, or the cast throws ClassCastException. When the option
    // is absent, wantProgrammerDebug keeps its default of false.
    Boolean wantProgramerDebug =
        (Boolean) options.get(PROGRAMMER_DEBUG_KEY);
    if (wantProgramerDebug != null) {
      this.wantProgrammerDebug = wantProgramerDebug.booleanValue();
    }
  }

  /**
   * Each failure while fetching the demographics becomes an AuthenticationFailedException that
   * carries the stack trace in its message. The method returns true only after the principal has
   * been added to the subject.
   */
  protected boolean authenticate() throws AuthenticationFailedException {
    try {
      setupPrincipal();
    } catch (JaxenException e) {
      throw new AuthenticationFailedException(
          "XPath parsing failure\n" + ExceptionStackTrace.getStackTrace(e));
    } catch (MumpsException e) {
      throw new AuthenticationFailedException(
          "Call queue problem\n" + ExceptionStackTrace.getStackTrace(e));
    } catch (DocumentException e) {
      throw new AuthenticationFailedException(
          "XML Document problem\n" + ExceptionStackTrace.getStackTrace(e));
    }
    return true;
  }

  /**
   * Disconnects the call queue behind the Mumps connection. Calling this again when mumps is
   * already null does nothing.
   */
  protected void shutdownConnections() throws DisconnectFailedException {
    if (mumps != null) {
      BrokerCallQueue callQueue = (BrokerCallQueue) ((Mumps)mumps).getCallQueue();
      try {
        callQueue.disconnect();
      } catch (DisconnectException e) {
        throw new DisconnectFailedException(
            "Disconnect Failure\n" + ExceptionStackTrace.getStackTrace(e));
      }

      // This is reached only after a successful disconnect. If the disconnect fails, mumps stays
      // set, so a later shutdown tries again.
      mumps = null;
    }
  }

  protected Class getPrincipalClass() {
    return BrokerMumpsPrincipal.class;
  }

  /**
   * Requires a connected mumps. The RPC result is the demographics XML that BrokerMumpsPrincipal
   * parses.
   */
  private void setupPrincipal() throws MumpsException, JaxenException, DocumentException {
    String result;

    result = mumps.callRPC(USER_DEMOGRAPHICS_RPC_NAME);
    BrokerMumpsPrincipal principal = new BrokerMumpsPrincipal(result);
    subject.getPrincipals().add(principal);
  }
  /**
   * Set from the programmerDebug option.  The default is false.
   */
  protected boolean wantProgrammerDebug = false;
}
