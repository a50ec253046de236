/*
 * A checked exception with the four usual Exception constructors; Connector.connect declares it,
 * and the connect caller must catch or rethrow it.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class UserCancelledAuthenticationException extends Exception
{
        public UserCancelledAuthenticationException()
        {
                super();
        }
        public UserCancelledAuthenticationException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public UserCancelledAuthenticationException(Throwable cause)
        {
                super(cause);
        }
        public UserCancelledAuthenticationException(String m)
        {
                super(m);
        }

}
