/*
 * Six int codes numbered 0 to 5 in declaration order, from HKCR to HKDD.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

public interface IRegistryRootEnum
{
		public static final int HKCR = 0;
		public static final int HKCU = 1;
		public static final int HKLM = 2;
		public static final int HKU = 3;
		public static final int HKCC = 4;
		public static final int HKDD = 5;

}
