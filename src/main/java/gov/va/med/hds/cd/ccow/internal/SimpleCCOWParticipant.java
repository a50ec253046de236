package gov.va.med.hds.cd.ccow.internal;

/**
 * The HTTP server maps an empty reason to accept, the same as null. Coupons arrive as the decimal
 * "contextcoupon" parameter. A ping succeeds when it returns normally, answered with an empty
 * body.
 */
public interface SimpleCCOWParticipant
{
	/**
	 *  CCOW ContextChangesPending
	 *  Requests that the agent agree to a state change within the orchestrator.
	 *
	 * @param coupon  the context coupon for the change
	 * @return  <CODE>String</CODE> containing the reason if this participant
	 *     is attempting a conditional-accept, or <CODE>null</CODE> if
	 *     accept.
	 */
	public String contextChangesPending(long coupon);

	/**
	 *  CCOW ContextChangesAccepted
	 *  Notify the agent that the state change has occurred in the orchestrator.
	 *
	 * @param coupon  the context coupon for the accepted change
	 */
	public void contextChangesAccepted(long coupon);

	/**
	 *  CCOW ContextChangeCanceled
	 *  Notify the agent that a state change has been canceled.
	 *
	 * @param coupon  the context coupon for the rejected change
	 */
	public void contextChangesCanceled(long coupon);

	/** CCOW CommonContextTerminated
	 *  Notify agent that the Orchestrator is going away.
	 */
	public void commonContextTerminated();

	/**
	 *  CCOW Ping
	 *  Determine whether the agent is still "alive".  Of course if this method
	 *  completes, then the agent is alive.
	 */
	public void ping();
}
