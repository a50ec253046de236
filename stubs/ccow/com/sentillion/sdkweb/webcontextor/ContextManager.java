/*
 * Stand-in for a CCOW context manager (not part of the vendor SDK's API): one common context held
 * in memory for the whole JVM. Participants join and leave; a change is proposed, surveyed through
 * the other participants' callback URLs (ContextChangesPending), then committed or cancelled.
 * It is "not running" when the system property ccow.contextManager is "off".
 */
package com.sentillion.sdkweb.webcontextor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ContextManager
{
	/** The URL the locator hands out for this context manager. */
	public static final String URL = "mem://localhost/ContextManager";

	/** State: not joined or not running. */
	public static final int NOT_RUNNING = 1;
	/** State: taking part in the common context. */
	public static final int PARTICIPATING = 2;
	/** State: suspended. */
	public static final int SUSPENDED = 3;

	private static final int TIMEOUT_MILLIS = 5000;

	private static final ContextManager INSTANCE = new ContextManager();

	private Map participants = new LinkedHashMap();
	private Map context = new LinkedHashMap();
	private Map pending = null;
	private long contextCoupon = 1;
	private long pendingCoupon = -1;
	private long owner = -1;
	private long nextCoupon = 1000;

	/** @return the context manager of this JVM */
	public static ContextManager getInstance()
	{
		return INSTANCE;
	}

	/** @return false if the system property ccow.contextManager is "off" */
	public static boolean isRunning()
	{
		return !"off".equalsIgnoreCase(System.getProperty("ccow.contextManager"));
	}

	private static class Participant
	{
		long coupon;
		String url;
		String appName;
		boolean suspended;
	}

	/**
	 * @return the new participant's coupon
	 */
	synchronized long join(String url, String appName) throws WebContextorException
	{
		if (!isRunning())
			throw new GeneralFailureException("context manager not running");
		Participant p = new Participant();
		p.coupon = nextCoupon++;
		p.url = url;
		p.appName = appName;
		participants.put(new Long(p.coupon), p);
		return p.coupon;
	}

	void leave(long coupon)
	{
		boolean owned;
		synchronized (this)
		{
			participants.remove(new Long(coupon));
			owned = owner == coupon;
		}
		if (owned)
			cancel(coupon);
	}

	synchronized int getState(long coupon)
	{
		Participant p = (Participant) participants.get(new Long(coupon));
		if (p == null || !isRunning())
			return NOT_RUNNING;
		return p.suspended ? SUSPENDED : PARTICIPATING;
	}

	synchronized void setSuspended(long coupon, boolean suspended) throws WebContextorException
	{
		participant(coupon).suspended = suspended;
	}

	synchronized long getContextCoupon()
	{
		return contextCoupon;
	}

	synchronized ContextItemCollection getContext(long coupon) throws WebContextorException
	{
		participant(coupon);
		return toCollection(context);
	}

	synchronized ContextItemCollection getPendingContext(long coupon, long pendingContextCoupon)
		throws WebContextorException
	{
		participant(coupon);
		if (pending == null || pendingContextCoupon != pendingCoupon)
			throw new WebContextorException("no pending context " + pendingContextCoupon);
		return toCollection(pending);
	}

	synchronized void startChange(long coupon) throws WebContextorException
	{
		participant(coupon);
		if (owner != -1 && owner != coupon)
			throw new WebContextorException("a context change is already in progress");
		owner = coupon;
		pending = null;
	}

	/**
	 * Sets the pending context and surveys the other participants.
	 * @return the replies of the participants that did not simply accept
	 */
	String[] endChange(long coupon, ContextItemCollection items, boolean[] noContinue)
		throws WebContextorException
	{
		List others;
		long surveyCoupon;
		synchronized (this)
		{
			participant(coupon);
			if (owner != coupon)
				throw new WebContextorException("no context change in progress");
			Map newContext = new LinkedHashMap(context);
			if (items != null)
			{
				// CCOW rule: the items given for a subject replace all items of that subject
				for (int i = 1; i <= items.count(); i++)
				{
					String subject = items.item(i).getSubject().toLowerCase();
					for (Iterator it = newContext.values().iterator(); it.hasNext(); )
						if (((ContextItem) it.next()).getSubject().toLowerCase().equals(subject))
							it.remove();
				}
				for (int i = 1; i <= items.count(); i++)
				{
					ContextItem item = items.item(i);
					newContext.put(item.getName().toLowerCase(), item);
				}
			}
			pending = newContext;
			pendingCoupon = nextCoupon++;
			surveyCoupon = pendingCoupon;
			others = others(coupon);
		}
		List replies = new ArrayList();
		boolean busy = false;
		for (Iterator i = others.iterator(); i.hasNext(); )
		{
			Participant p = (Participant) i.next();
			try
			{
				Map reply = call(p.url, "ContextChangesPending", surveyCoupon);
				if ("conditional_accept".equals(reply.get("decision")))
					replies.add(p.appName + ": " + reply.get("reason"));
			}
			catch (Exception e)
			{
				busy = true;
				replies.add(p.appName + ": application is not responding");
			}
		}
		if (noContinue != null && noContinue.length > 0)
			noContinue[0] = busy;
		return (String[]) replies.toArray(new String[replies.size()]);
	}

	/**
	 * Makes the pending context the common one.
	 * @return the comma-separated callback URLs of the other participants
	 */
	synchronized String commit(long coupon, String[] newCoupon) throws WebContextorException
	{
		participant(coupon);
		if (owner != coupon || pending == null)
			throw new WebContextorException("no context change to commit");
		context = pending;
		contextCoupon = pendingCoupon;
		pending = null;
		owner = -1;
		if (newCoupon != null && newCoupon.length > 0)
			newCoupon[0] = Long.toString(contextCoupon);
		StringBuffer urls = new StringBuffer();
		for (Iterator i = others(coupon).iterator(); i.hasNext(); )
		{
			if (urls.length() > 0)
				urls.append(',');
			urls.append(((Participant) i.next()).url);
		}
		return urls.toString();
	}

	/**
	 * Drops the pending change and tells the other participants.
	 */
	void cancel(long coupon)
	{
		List others;
		long cancelled;
		synchronized (this)
		{
			if (owner != coupon)
				return;
			cancelled = pendingCoupon;
			pending = null;
			owner = -1;
			others = others(coupon);
		}
		if (cancelled == -1)
			return;
		for (Iterator i = others.iterator(); i.hasNext(); )
		{
			try
			{
				call(((Participant) i.next()).url, "ContextChangesCanceled", cancelled);
			}
			catch (Exception e)
			{
				// a participant that is gone need not hear of it
			}
		}
	}

	private Participant participant(long coupon) throws WebContextorException
	{
		Participant p = (Participant) participants.get(new Long(coupon));
		if (p == null || !isRunning())
			throw new WebContextorException("not a participant of the common context");
		return p;
	}

	private List others(long coupon)
	{
		List result = new ArrayList();
		for (Iterator i = participants.values().iterator(); i.hasNext(); )
		{
			Participant p = (Participant) i.next();
			if (p.coupon != coupon && !p.suspended && p.url != null)
				result.add(p);
		}
		return result;
	}

	private static ContextItemCollection toCollection(Map items)
	{
		ContextItemCollection result = new ContextItemCollection();
		for (Iterator i = items.values().iterator(); i.hasNext(); )
			result.add((ContextItem) i.next());
		return result;
	}

	/**
	 * Calls a participant's ContextParticipant interface over HTTP.
	 * @return the reply's parameters
	 */
	public static Map call(String participantUrl, String method, long coupon) throws Exception
	{
		URL u = new URL(participantUrl + "?interface=ContextParticipant&method=" + method
			+ "&contextcoupon=" + coupon);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(TIMEOUT_MILLIS);
		conn.setReadTimeout(TIMEOUT_MILLIS);
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " from " + participantUrl);
			InputStream in = conn.getInputStream();
			StringBuffer body = new StringBuffer();
			int c;
			while ((c = in.read()) != -1)
				body.append((char) c);
			in.close();
			Map reply = new LinkedHashMap();
			StringTokenizer st = new StringTokenizer(body.toString().trim(), "&");
			while (st.hasMoreTokens())
			{
				String pair = st.nextToken();
				int eq = pair.indexOf('=');
				String name = eq == -1 ? pair : pair.substring(0, eq);
				String value = eq == -1 ? "" : pair.substring(eq + 1);
				reply.put(URLDecoder.decode(name, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
			}
			return reply;
		}
		finally
		{
			conn.disconnect();
		}
	}
}
