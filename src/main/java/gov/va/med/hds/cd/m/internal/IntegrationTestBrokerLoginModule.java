/*
 * Connects to the broker for integration-test logins. It looks up the mumps plugin's descriptor
 * and instance in the runtime context, creates the mumps object, then connects its call queue
 * using fixed credentials and the server name and port that initialize() read from the options.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsFactoryException;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.ExceptionStackTrace;

/**
 * An instance of this class is responsible for authenticating a user identified
 * by code A and code B credentials.
 */
public class IntegrationTestBrokerLoginModule extends BrokerLoginModuleBase {
   /**
    * The static user login code A credential key
    */
   private static final String CODE_A = "<access-code>";
   /**
    * The static user login code B credential key
    */
   private static final String CODE_B = "<verify-code>";

   /**
    * Called from login() before authenticate(). It needs initialize() to have set runtime,
    * serverName and serverPort first.
    */
   protected void createConnections() throws ConnectionFailedException, UserCancelledAuthenticationException
   {
       try
       {
           IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
           IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m");
           mumps = factory.create(desc);
       }
       catch ( MumpsFactoryException e )
       {
           // Each plugin lookup failure becomes a ConnectionFailedException that carries the
           // cause's stack trace as text.
           throw new ConnectionFailedException ("Problem with mumps connection\n" + ExceptionStackTrace.getStackTrace(e));
       }
       catch (PluginStartupException e)
       {
           throw new ConnectionFailedException ("Plugin would not startup\n" + ExceptionStackTrace.getStackTrace(e));
       }
       catch (PluginNotFoundException e)
       {
           throw new ConnectionFailedException ("Plugin was not found\n" + ExceptionStackTrace.getStackTrace(e));
       }

       // This step needs mumps to be a Mumps whose call queue is a BrokerCallQueue. Any exception,
       // including a failed cast, is reported as a connection failure.
       try
       {
           ((BrokerCallQueue)((Mumps)mumps).getCallQueue()).connect(new BrokerConnectRequest(serverName, serverPort, CODE_A, CODE_B, wantProgrammerDebug));
       }
       catch (Exception e)
       {
           throw new ConnectionFailedException ("Attempt to connect failed\n" + ExceptionStackTrace.getStackTrace(e));
       }
   }
}
