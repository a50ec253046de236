package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Thrown by the native connector when it cannot connect to the broker listener.
 */
public class CouldNotConnectException extends Exception
{
        /**
         * Creates the exception without a message.
         */
        public CouldNotConnectException()
        {
                super();
        }

        /**
         * @param message the description of the failure
         * @param cause the underlying failure
         */
        public CouldNotConnectException(String message, Throwable cause)
        {
                super(message, cause);
        }

        /**
         * @param cause the underlying failure
         */
        public CouldNotConnectException(Throwable cause)
        {
                super(cause);
        }

        /**
         * @param m the description of the failure
         */
        public CouldNotConnectException(String m)
        {
                super(m);
        }
}
