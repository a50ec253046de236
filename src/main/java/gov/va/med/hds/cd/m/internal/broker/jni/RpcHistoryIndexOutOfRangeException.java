/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.RpcHistoryIndexOutOfRange, code 4.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class RpcHistoryIndexOutOfRangeException extends Exception
{
        public RpcHistoryIndexOutOfRangeException()
        {
                super();
        }
        public RpcHistoryIndexOutOfRangeException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public RpcHistoryIndexOutOfRangeException(Throwable cause)
        {
                super(cause);
        }
        public RpcHistoryIndexOutOfRangeException(String m)
        {
                super(m);
        }	

}
