/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.RpcHistoryNotEnabled, code 5.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class RpcHistoryNotEnabledException extends Exception
{
        public RpcHistoryNotEnabledException()
        {
                super();
        }
        public RpcHistoryNotEnabledException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public RpcHistoryNotEnabledException(Throwable cause)
        {
                super(cause);
        }
        public RpcHistoryNotEnabledException(String m)
        {
                super(m);
        }

}
