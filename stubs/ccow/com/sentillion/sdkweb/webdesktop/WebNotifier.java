/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webdesktop;

import com.sentillion.sdkweb.webcontextor.ContextManager;

import java.util.StringTokenizer;

/**
 * Tells participants that a context change was accepted.
 */
public class WebNotifier
{
	/** Makes a notifier. */
	public WebNotifier()
	{
	}

	/**
	 * Calls ContextChangesAccepted on each participant.
	 *
	 * @param listenerUrls comma-separated callback URLs
	 * @param contextCoupon the new context coupon
	 * @param timeout seconds (the stand-in uses its own timeout)
	 */
	public void notifyListeners(String listenerUrls, String contextCoupon, long timeout)
	{
		StringTokenizer st = new StringTokenizer(listenerUrls, ",");
		while (st.hasMoreTokens())
		{
			try
			{
				ContextManager.call(st.nextToken().trim(), "ContextChangesAccepted", Long.parseLong(contextCoupon));
			}
			catch (Exception e)
			{
				// a participant that is gone need not hear of it
			}
		}
	}
}
