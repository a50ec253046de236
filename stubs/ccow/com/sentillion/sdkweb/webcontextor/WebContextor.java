/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webcontextor;

/**
 * A participant's link to the context manager. The blob's first element holds the participant
 * coupon once run() has joined.
 */
public class WebContextor
{
	private long coupon = -1;

	/** Makes an unjoined contextor. */
	public WebContextor()
	{
	}

	/**
	 * Joins the common context.
	 *
	 * @param blob state array; [0] receives the participant coupon
	 * @param cmUrl the context manager's URL (from the locator)
	 * @param participantUrl the participant's callback URL
	 * @param appName the application name shown in survey replies
	 * @param passcode the application passcode
	 * @param survey true if the participant wants to be surveyed
	 * @throws WebContextorException if the context manager cannot be joined
	 */
	public void run(String[] blob, String cmUrl, String participantUrl, String appName,
		String passcode, boolean survey) throws WebContextorException
	{
		if (!ContextManager.URL.equals(cmUrl))
			throw new GeneralFailureException("unknown context manager " + cmUrl);
		coupon = ContextManager.getInstance().join(participantUrl, appName);
		if (blob != null && blob.length > 0)
			blob[0] = Long.toString(coupon);
	}

	/** Leaves the common context. */
	public void stop(String[] blob) throws WebContextorException
	{
		ContextManager.getInstance().leave(coupon);
		coupon = -1;
	}

	/** @return the common context */
	public ContextItemCollection getCurrentContext(String[] blob) throws WebContextorException
	{
		return ContextManager.getInstance().getContext(coupon);
	}

	/** @return the context of the pending change with the given coupon */
	public ContextItemCollection getPendingContext(String[] blob, String contextCoupon)
		throws WebContextorException
	{
		try
		{
			return ContextManager.getInstance().getPendingContext(coupon, Long.parseLong(contextCoupon));
		}
		catch (NumberFormatException e)
		{
			throw new WebContextorException("bad coupon " + contextCoupon);
		}
	}

	/** Starts a context change transaction. */
	public void startContextChange(String[] blob) throws WebContextorException
	{
		ContextManager.getInstance().startChange(coupon);
	}

	/**
	 * Proposes the new items and surveys the other participants.
	 *
	 * @param blob state array
	 * @param contextChanged true if items are given
	 * @param items the new items
	 * @param noContinue [0] set true if a participant could not be reached
	 * @return the replies of participants that did not simply accept
	 */
	public String[] endContextChange(String[] blob, boolean contextChanged, ContextItemCollection items,
		boolean[] noContinue) throws WebContextorException
	{
		return ContextManager.getInstance().endChange(coupon, contextChanged ? items : null, noContinue);
	}

	/**
	 * Commits the pending change.
	 *
	 * @param blob state array
	 * @param newCoupon [0] receives the new context coupon
	 * @return the comma-separated URLs of the participants to notify
	 */
	public String commitContextChange(String[] blob, String[] newCoupon) throws WebContextorException
	{
		return ContextManager.getInstance().commit(coupon, newCoupon);
	}

	/** Cancels the pending change. */
	public void cancelContextChange(String[] blob) throws WebContextorException
	{
		ContextManager.getInstance().cancel(coupon);
	}

	/** Stops taking part in surveys and notifications. */
	public void suspend(String[] blob) throws WebContextorException
	{
		ContextManager.getInstance().setSuspended(coupon, true);
	}

	/** Takes part again. */
	public void resume(String[] blob) throws WebContextorException
	{
		ContextManager.getInstance().setSuspended(coupon, false);
	}

	/** @return 1 not running, 2 participating, 3 suspended */
	public int getState(String[] blob) throws WebContextorException
	{
		return ContextManager.getInstance().getState(coupon);
	}

	/** @return the coupon of the common context */
	public String getContextCoupon(String[] blob) throws WebContextorException
	{
		return Long.toString(ContextManager.getInstance().getContextCoupon());
	}

	/** @return this participant's coupon */
	public String getParticipantCoupon(String[] blob) throws WebContextorException
	{
		return Long.toString(coupon);
	}
}
