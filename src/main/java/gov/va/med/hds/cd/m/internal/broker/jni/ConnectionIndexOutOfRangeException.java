/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.ConnectionIndexOutOfRange, code 10.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class ConnectionIndexOutOfRangeException extends Exception
{
        public ConnectionIndexOutOfRangeException()
        {
                super();
        }
        public ConnectionIndexOutOfRangeException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public ConnectionIndexOutOfRangeException(Throwable cause)
        {
                super(cause);
        }
        public ConnectionIndexOutOfRangeException(String m)
        {
                super(m);
        }	

}
