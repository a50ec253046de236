/*
 * Two int codes: Client is 0 and Listener is 1.
 */
package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Client kind values.
 */
public interface IClient
{
	public static final int Client = 0;
	public static final int Listener = 1;
}
