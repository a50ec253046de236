package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Thrown by the native connector when a broker operation fails.
 */
public class ConnectorException extends Exception
{
        /**
         * Creates the exception without a message.
         */
        public ConnectorException()
        {
                super();
        }

        /**
         * @param message the description of the failure
         * @param cause the underlying failure
         */
        public ConnectorException(String message, Throwable cause)
        {
                super(message, cause);
        }

        /**
         * @param cause the underlying failure
         */
        public ConnectorException(Throwable cause)
        {
                super(cause);
        }

        /**
         * @param m the description of the failure
         */
        public ConnectorException(String m)
        {
                super(m);
        }
}
