/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.UniqueClientIdDoesNotExist, code 3.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class UniqueClientIdDoesNotExistException extends Exception
{
        public UniqueClientIdDoesNotExistException()
        {
                super();
        }
        public UniqueClientIdDoesNotExistException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public UniqueClientIdDoesNotExistException(Throwable cause)
        {
                super(cause);
        }
        public UniqueClientIdDoesNotExistException(String m)
        {
                super(m);
        }

}
