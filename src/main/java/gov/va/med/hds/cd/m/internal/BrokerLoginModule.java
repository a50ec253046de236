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
 * Login module that creates a Mumps instance and connects its broker call queue to the
 * selected server.
 */
public class BrokerLoginModule extends BrokerLoginModuleBase
{

    /** @inherited */
    protected void createConnections() 
        throws ConnectionFailedException, UserCancelledAuthenticationException
    {
        try
        {
            // The descriptor and the factory come from the same plugin id, so create uses that
            // plugin's rpc mappings and the factory's shared queue.
            IPluginDescriptor desc = runtime.getPluginRegistry()
                                            .getPluginDescriptor("gov.va.med.hds.cd.m");
            IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m");
            mumps = factory.create(desc);
        }
        catch (MumpsFactoryException e)
        {
            // Each failure is reported with the full stack trace appended to its message.
            throw new ConnectionFailedException("Problem with mumps connection.\n" +
                        ExceptionStackTrace.getStackTrace(e));
        }
        catch (PluginStartupException e)
        {
            throw new ConnectionFailedException("Plugin would not startup.\n" +
                    ExceptionStackTrace.getStackTrace(e));
        }
        catch (PluginNotFoundException e)
        {
            throw new ConnectionFailedException("Plugin was not found.\n" +
                    ExceptionStackTrace.getStackTrace(e));
        }

        // The cast requires the factory to use the broker driver. Otherwise the ClassCastException
        // is caught below and reported as a connection failure; a cancelled sign-on stays a cancel.
        try
        {
            ((BrokerCallQueue)((Mumps)mumps).getCallQueue()).connect(
					new BrokerConnectRequest(serverName, serverPort, wantProgrammerDebug)
            );
        }
        catch (UserCancelledAuthenticationException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // The three-argument request carries no credentials and the default 120-second time
            // limit.
            throw new ConnectionFailedException(e.getMessage() + "\n" +
                    ExceptionStackTrace.getStackTrace(e));
        }
    }
}
