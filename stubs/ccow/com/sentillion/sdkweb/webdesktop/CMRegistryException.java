/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webdesktop;

/**
 * Stand-in exception: the context manager could not be located.
 */
public class CMRegistryException extends Exception
{
	/**
	 * @param message the detail message
	 */
	public CMRegistryException(String message)
	{
		super(message);
	}
}
