/*
 * A checked exception with the four usual Exception constructors; Connector's connect, setContext
 * and call declare it, and it matches IErrorCode.GeneralFailure, code 0.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class GeneralFailureException extends Exception
{
        public GeneralFailureException()
        {
                super();
        }
        public GeneralFailureException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public GeneralFailureException(Throwable cause)
        {
                super(cause);
        }
        public GeneralFailureException(String m)
        {
                super(m);
        }

}
