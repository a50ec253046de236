/*
 * Eleven int codes from 0 to 10. Success is 1 and GeneralFailure is 0, so a test for zero picks
 * out the failure case, not success.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Error code values.
 */
public interface IErrorCode
{
		public static final int GeneralFailure = 0;
		public static final int Success = 1;
		public static final int UniqueRpcIdDoesNotExist = 2;
		public static final int UniqueClientIdDoesNotExist = 3;
		public static final int RpcHistoryIndexOutOfRange = 4;
		public static final int RpcHistoryNotEnabled = 5;
		public static final int CouldNotSetContext = 6;
		public static final int CouldNotConnect = 7;
		public static final int ClientIndexOutOfRange = 8;
		public static final int NilClientPointer = 9;
		public static final int ConnectionIndexOutOfRange = 10;

}
