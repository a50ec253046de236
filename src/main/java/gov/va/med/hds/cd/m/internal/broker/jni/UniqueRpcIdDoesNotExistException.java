/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.UniqueRpcIdDoesNotExist, code 2.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class UniqueRpcIdDoesNotExistException extends Exception
{
        public UniqueRpcIdDoesNotExistException()
        {
                super();
        }
        public UniqueRpcIdDoesNotExistException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public UniqueRpcIdDoesNotExistException(Throwable cause)
        {
                super(cause);
        }
        public UniqueRpcIdDoesNotExistException(String m)
        {
                super(m);
        }	

}
