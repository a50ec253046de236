/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webdesktop;

import com.sentillion.sdkweb.webcontextor.ContextManager;

/**
 * Locates the context manager of this JVM.
 */
public class WebLocator
{
	/** Makes a locator. */
	public WebLocator()
	{
	}

	/**
	 * @return the context manager's URL
	 * @throws CMRegistryException if no context manager is running
	 */
	public String locateContextManager(String locatorUrl, String participantUrl, int timeout,
		String[] a, String[] b, String[] c) throws CMRegistryException
	{
		if (!ContextManager.isRunning())
			throw new CMRegistryException("No context manager is running");
		return ContextManager.URL;
	}
}
