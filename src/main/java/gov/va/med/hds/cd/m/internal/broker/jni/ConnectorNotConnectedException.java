package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * This exception should only be thrown when a function is called prior to connecting but that function
 * requires the Connector object to be connected.
 *
 */
public class ConnectorNotConnectedException extends Exception
{
        /**
         * Among Connector methods, only connect declares this. setContext and call do not.
         */
        public ConnectorNotConnectedException()
        {
                super();
        }
        public ConnectorNotConnectedException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public ConnectorNotConnectedException(Throwable cause)
        {
                super(cause);
        }
        public ConnectorNotConnectedException(String m)
        {
                super(m);
        }	

}
