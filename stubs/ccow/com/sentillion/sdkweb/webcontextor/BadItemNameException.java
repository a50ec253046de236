/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webcontextor;

/**
 * Stand-in exception of the CCOW web SDK.
 */
public class BadItemNameException extends WebContextorException
{
	/**
	 * @param message the detail message
	 */
	public BadItemNameException(String message)
	{
		super(message);
	}
}
