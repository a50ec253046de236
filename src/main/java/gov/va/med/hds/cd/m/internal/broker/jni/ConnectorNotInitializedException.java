package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * This exception should only be thrown when a function is called prior to initializing the
 * Connector object but that function requires the Connector object to be initialized.
 *
 */
public class ConnectorNotInitializedException extends Exception
{
        /**
         * Declared by every native Connector method except initialize. dispose wraps it from
         * unInitialize in a DisposeException.
         */
        public ConnectorNotInitializedException()
        {
                super();
        }
        public ConnectorNotInitializedException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public ConnectorNotInitializedException(Throwable cause)
        {
                super(cause);
        }
        public ConnectorNotInitializedException(String m)
        {
                super(m);
        }	

}
