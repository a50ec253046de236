/*
 * A checked exception with the four usual Exception constructors; Connector.setContext declares
 * it, and it shares its name with IErrorCode.CouldNotSetContext, code 6.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class CouldNotSetContextException extends Exception
{
        public CouldNotSetContextException()
        {
                super();
        }
        public CouldNotSetContextException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public CouldNotSetContextException(Throwable cause)
        {
                super(cause);
        }
        public CouldNotSetContextException(String m)
        {
                super(m);
        }

}
