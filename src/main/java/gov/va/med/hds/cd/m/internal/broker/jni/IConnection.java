/*
 * Four int codes from 0 to 3; zero is Failed.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Connection kind values.
 */
public interface IConnection
{
		public static final int Failed = 0;
		public static final int New = 1;
		public static final int Shared = 2;
		public static final int Debug = 3;
}
