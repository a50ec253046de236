package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Values for showing error messages.
 */
public interface IShowErrorMsgs
{
		/**
		 * isemRaise is 0, so an int left at its default selects isemRaise.
		 */
		public static final int isemRaise = 0;
		public static final int isemQuiet = 1;

}
