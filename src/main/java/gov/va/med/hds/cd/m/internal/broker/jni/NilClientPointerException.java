/*
 * A checked exception with the four usual Exception constructors; it shares its name with
 * IErrorCode.NilClientPointer, code 9.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public class NilClientPointerException extends Exception
{
        public NilClientPointerException()
        {
                super();
        }
        public NilClientPointerException(String message, Throwable cause)
        {
                super(message, cause);
        }
        public NilClientPointerException(Throwable cause)
        {
                super(cause);
        }
        public NilClientPointerException(String m)
        {
                super(m);
        }	

}
