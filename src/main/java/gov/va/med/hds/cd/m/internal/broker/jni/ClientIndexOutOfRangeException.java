/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.ClientIndexOutOfRange, code 8.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class ClientIndexOutOfRangeException extends Exception
{
        public ClientIndexOutOfRangeException()
        {
                super();
        }
        public ClientIndexOutOfRangeException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public ClientIndexOutOfRangeException(Throwable cause)
        {
                super(cause);
        }
        public ClientIndexOutOfRangeException(String m)
        {
                super(m);
        }	

}
