package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContextModule implements IContextModule, IContextMapper
{
	/**
	 * One broker per window object, keyed by that object's equals and hashCode.
	 */
	private HashMap BROKER_INSTANCES = new HashMap();
	private CCOWHyperlinkBroker hyperlinkBroker = null;
	protected List contextMappers = null;
	private String appName;
	private String appPasscode;

	/**
	 *  Constructs the global context module, providing facilities for
	 *  manipulating the clinical context.
	 *
	 * @param appName  application name to use for registering with the clinical
	 *    context broker
	 * @param appPasscode the application passcode required for registering with
	 *    the CCOW server
	 */
	public ContextModule(String appName, String appPasscode)
	{
		this.appName = appName;
		this.appPasscode = appPasscode;
	}

	/**
	 *  Shuts down the context module, disposing of all brokers and releasing
	 *  their resources.
	 */
	public void shutdown()
	{
		// Dispose failures are swallowed so every broker is still attempted before the map is
		// cleared.
		Iterator i = BROKER_INSTANCES.values().iterator();
		while (i.hasNext())
		{
			try
			{
				((CCOWBroker)i.next()).dispose();
			}
			catch (Throwable t)
			{
				// ignore as we are shutting down anyway
			}
		}
		BROKER_INSTANCES.clear();
		if (hyperlinkBroker != null)
		{
			hyperlinkBroker.dispose();
			hyperlinkBroker = null;
		}
	}

	/**
	 *  Gets the clinical context broker for the specified window, creating it
	 *  if necessary.  Returns null if the window is null or the broker could
	 *  not be created.  If an observer is given, it is added to the broker.
	 */
	public IClinicalContextBroker getBroker(Object forWindow, IContextObserver observer)
	{
		if (forWindow == null)
			return null;
		synchronized (BROKER_INSTANCES)
		{
			CCOWBroker result = (CCOWBroker)BROKER_INSTANCES.get(forWindow);
			// A failed creation is not stored, so the next call for the same window tries again.
			if (result == null)
			{
				try
				{
					result = new CCOWBroker(appName, appPasscode, this);
				}
				catch (Exception ioe)
				{
					ioe.printStackTrace();
					return null;
				}
				BROKER_INSTANCES.put(forWindow, result);
			}
			if (observer != null)
				result.addContextObserver(observer);
			return result;
		}
	}

	/**
	 *  Attempts to browse a CCOW hyperlink, returning a message to display to
	 *  the user.
	 */
	public String browseCCOWHyperlink(Object hyperlink, Component parent)
	{
		// The broker is created lazily under this lock; browse itself runs outside it.
		synchronized (this)
		{
			if (hyperlinkBroker == null)
				hyperlinkBroker = new CCOWHyperlinkBroker(appName, appPasscode, this);
		}
		// Codes 0, 1, 2, 3 and 6 have their own messages; any other code gets the generic error.
		switch (hyperlinkBroker.browse(parent, hyperlink))
		{
			case 0:
				return "Success";
			case 1:
				return "Cancelled";
			case 2:
				return CPRS_UNAVAILABLE_MSG;
			case 3:
				return CCOW_UNAVAILABLE_MSG;
			case 6:
				return LOCATOR_UNAVAILABLE_MSG;
			default:
				return BROWSE_ERROR_MSG;
		}
	}

	private static final String CPRS_UNAVAILABLE_MSG =
		"Sorry, this feature is unavailable because you do not have a CCOW-" +
		"enabled version of CPRS installed on your computer.";

	private static final String LOCATOR_UNAVAILABLE_MSG =
		"Sorry, this feature is unavailable because the CCOW Desktop " +
		"Components are not installed and running on your computer.";

	private static final String CCOW_UNAVAILABLE_MSG =
		"Sorry, this feature is unavailable because the CCOW clinical " +
		"context manager could not be reached.";

	private static final String BROWSE_ERROR_MSG =
		"Sorry, this program encountered an unexpected error which prevented " +
		"it from following the hyperlink.";

	/**
	 * Passes repeat while a pass changes something, capped at one pass per mapper; three mappers
	 * allow at most three passes. With an empty list, one pass still runs.
	 */
	public boolean mapSubjects(Map context)
	{
		if (contextMappers == null)
			initContextMappers();
		// Stays null unless a subclass fills it in initContextMappers; with no mappers, the method
		// reports no change.
		if (contextMappers == null)
			return false;
		boolean anyChangesMade = false;
		int iterations = contextMappers.size();
		boolean changesMade;
		do
		{
			changesMade = false;
			for (Iterator i = contextMappers.iterator(); i.hasNext(); )
			{
				IContextMapper mapper = (IContextMapper)i.next();
				if (mapper.mapSubjects(context))
				{
					changesMade = true;
					anyChangesMade = true;
				}
			}
			iterations--;
		}
		while (changesMade && (iterations > 0));
		return anyChangesMade;
	}

	protected void initContextMappers()
	{
	}

	public String getCcowHref(Object patient)
	{
		// we don't do this
		return null;
	}

}
