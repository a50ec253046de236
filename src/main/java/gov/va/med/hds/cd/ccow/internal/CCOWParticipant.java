/*
 * Wraps one WebContextor session with a CCOW context manager: init registers for callbacks with
 * CCOWParticipantServer, locates the manager, starts the contextor and undoes the registration if
 * startup fails. Current and pending contexts are cached as maps, cleared by the callbacks and by
 * propose, commit, cancel, suspend and resume, and re-read lazily on next access. A change is made
 * by proposeContextChange followed by commitContextChange or cancelContextChange. A static set of
 * started instances lets disposeAll shut every session down.
 */
package gov.va.med.hds.cd.ccow.internal;

import com.sentillion.sdkweb.webcontextor.ContextItem;
import com.sentillion.sdkweb.webcontextor.ContextItemCollection;
import com.sentillion.sdkweb.webcontextor.GeneralFailureException;
import com.sentillion.sdkweb.webcontextor.UnknownItemException;
import com.sentillion.sdkweb.webcontextor.WebContextor;
import com.sentillion.sdkweb.webcontextor.WebContextorException;
import com.sentillion.sdkweb.webdesktop.CMRegistryException;
import com.sentillion.sdkweb.webdesktop.WebLocator;
import com.sentillion.sdkweb.webdesktop.WebNotifier;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* CCOW participant class.
* This class uses a small helper class called CCOWParticipantServer to ensure it
* receives the proper callbacks when context changes are pending, committed,
* or canceled.
*/
public class CCOWParticipant
    implements SimpleCCOWParticipant
{
    /**
     * Holds instances whose startup completed; dispose removes them.
     */
    private static final Set PARTICIPANT_INSTANCES = new HashSet();

    /**
     * One locator is shared by all participants.
     */
    private static WebLocator webLocator = new WebLocator();

    private WebContextor webContextor;

    /**
     * Filled by sa() and passed as the first argument to every WebContextor call.
     */
    private String[] blob;

    private String appName, appPasscode;

    private String participantUrl;

    private String contextManagerUrl;

    /**
     * Null means the next getCurrentContext re-reads from the contextor.
     */
    private Map currentContext = null;

    /**
     * Null means the next getPendingContext re-reads from the contextor.
     */
    private Map pendingContext = null;

    /** Context Manager not running */
    public final static int CsNotRunning = 1;

    /** Participant is active */
    public final static int CsParticipating = 2;

    /** Participant is suspended */
    public final static int CsSuspended = 3;

    public CCOWParticipant(String appName, String appPasscode)
            throws WebContextorException
    {
        // Uses a timeout of 10 for locating the context manager.
        this.init(appName, appPasscode, 10);
    }

    public CCOWParticipant(String appName, String appPasscode, int timeout)
            throws WebContextorException
    {
        this.init(appName, appPasscode, timeout);
    }

    private void init(String appName, String appPasscode, int timeout)
            throws WebContextorException
    {
        blob = sa();
        for (int i = 0; i < blob.length; i++) {
            System.out.println("blob: " + blob[i]);
        }
        // A "#" and the current millisecond count are appended, so two participants from the same
        // application register under different names; getAppName returns this suffixed form.
        this.appName = appName + "#" + System.currentTimeMillis();
        System.out.println("this.appName: " + this.appName);
        this.appPasscode = appPasscode;

        // sign up for events
        this.participantUrl =
                CCOWParticipantServer.getInstance().registerParticipant(this);
        System.out.println("participantUrl: " + this.participantUrl);

        // If location or startup throws, the finally block unregisters the callbacks and the
        // exception propagates to the caller.
        boolean started = false;
        try {
            // locate the context manager
            try {
                this.contextManagerUrl =
                        this.webLocator.locateContextManager(null,
                                                             this.participantUrl,
                                                             timeout,
                                                             sa(),
                                                             sa(),
                                                             sa());
                System.out.println("contextManagerUrl: " + this.contextManagerUrl);
            } catch (CMRegistryException cmre) {
                System.out.println("***cmre.getMessage(): " + cmre.getMessage());
                // Registry failures surface as GeneralFailureException, which CCOWHyperlinkBroker
                // reports as the locator being unavailable.
                throw new GeneralFailureException(cmre.getMessage());
            }

            this.webContextor = new WebContextor();
            this.webContextor.run(this.blob,
                                  this.contextManagerUrl,
                                  this.participantUrl,
                                  this.appName,
                                  this.appPasscode,
                                  true);
            started = true;
        } finally {
            if (!started) {
                CCOWParticipantServer.getInstance().unregisterParticipant(this);
            }
        }
        // Reached only after the contextor has started.
        PARTICIPANT_INSTANCES.add(this);
    }

    public void dispose()
    {
        // Unregistering and removing happen before stop, so the instance is gone from both even if
        // stop fails; stop errors are only printed.
        CCOWParticipantServer.getInstance().unregisterParticipant(this);
        PARTICIPANT_INSTANCES.remove(this);
        try {
            this.webContextor.stop(this.blob);
        } catch (Exception e) {
            System.out.println("***dispose stop failed: " + e.getMessage());
        }
    }

    public static void disposeAll()
    {
        // iterate over a copy, since dispose() removes instances from the set
        for (Iterator i = new HashSet(PARTICIPANT_INSTANCES).iterator(); i.hasNext(); ) {
            // Each disposal is caught separately so one failure does not stop the rest.
            try {
                CCOWParticipant p = (CCOWParticipant) i.next();
                p.dispose();
            } catch (Exception e) {
            }
        }
    }

    public String getAppName()
    {
        return appName;
    }

    /**
     * Returns a new one-slot array with a null entry; commitContextChange uses it as an out
     * parameter.
     */
    private String[] sa()
    {
        return new String[1];
    }

    @Override
    public synchronized String contextChangesPending(long pendingContextCoupon)
    {
        // call getPendingContext only as needed.
        this.pendingContext = null;
        return null;
    }

    @Override
    public synchronized void contextChangesAccepted(long newContextCoupon)
    {
        // the pending context is now the current context
        this.pendingContext = null;
        this.currentContext = null;
    }

    @Override
    public synchronized void contextChangesCanceled(long canceledContextCoupon)
    {
        // cleanup
        this.pendingContext = null;
    }

    @Override
    public synchronized void commonContextTerminated()
    {
        // cleanup
        this.pendingContext = null;
    }

    @Override
    public void ping()
    {
    }

    /**
     * Walks items by 1-based index up to count and skips any that throw UnknownItemException; a
     * null collection gives an empty modifiable map, anything else an unmodifiable one.
     */
    public static Map translateContext(ContextItemCollection ctxt)
    {
        Map result = new HashMap();
        if (ctxt == null) {
            return result;
        }
        int numItems = ctxt.count();
        for (int i = 1; i <= numItems; ++i) {
            try {
                ContextItem item = ctxt.item(i);
                IContextItemName name = ContextItemNameFactory.getName(item.getName());
                String value = item.getValue();
                result.put(name, value);
            } catch (UnknownItemException uie) {
                // ignore
            }
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * A null map gives null; null keys are skipped, other keys use getName or toString, null
     * values stay null, and an entry that throws is dropped.
     */
    public static ContextItemCollection translateContext(Map ctxt)
    {
        if (ctxt == null) {
            return null;
        }

        ContextItemCollection result = new ContextItemCollection();
        for (Iterator i = ctxt.entrySet().iterator(); i.hasNext(); ) {
            try {
                Map.Entry e = (Map.Entry) i.next();
                Object key = e.getKey();

                String name = null;
                if (key instanceof IContextItemName) {
                    name = ((IContextItemName) key).getName();
                } else if (key == null) {
                    continue;
                } else {
                    name = key.toString();
                }

                Object valueObj = e.getValue();
                String value = null;
                if (valueObj != null) {
                    value = valueObj.toString();
                }
                ContextItem item = new ContextItem(name, value);
                result.add(item);
            } catch (Exception ex) {
                // ignore
            }
        }
        return result;
    }

    /**
     * Synchronized with the callbacks so a clear cannot interleave with filling the cache.
     */
    public synchronized Map getCurrentContext()
            throws WebContextorException
    {
        if (this.currentContext == null) {
            this.currentContext =
                    translateContext(this.webContextor.getCurrentContext(this.blob));
        }
        return this.currentContext;
    }

    /**
     * The coupon is sent as a decimal string; once cached, the map is returned for any coupon
     * until the cache is cleared.
     */
    public synchronized Map getPendingContext(long coupon)
            throws WebContextorException
    {
        if (this.pendingContext == null) {
            this.pendingContext =
                    translateContext(this.webContextor.getPendingContext(this.blob,
                                                                         Long.toString(coupon)));
        }
        return this.pendingContext;
    }

    public void stop()
            throws WebContextorException
    {
        this.webContextor.stop(this.blob);
        this.pendingContext = null;
    }

    public ContextChangeProposalResponse proposeContextChange(Map newContext)
            throws WebContextorException
    {
        // One-element out parameter that endContextChange fills with the no-continue flag.
        boolean[] noContinue = new boolean[1];

        ContextItemCollection newContextItemCollection =
                translateContext(newContext);

        // startContextChange opens the change; endContextChange submits the new items and returns
        // the participants' survey replies.
        this.webContextor.startContextChange(this.blob);

        // now propose the change
        this.pendingContext = null;
        String[] surveyResponses =
                this.webContextor.endContextChange(this.blob,
                                                   true,
                                                   newContextItemCollection,
                                                   noContinue);
        ContextChangeProposalResponse result =
                new ContextChangeProposalResponse(surveyResponses, noContinue[0]);
        return result;
    }

    public void commitContextChange()
            throws WebContextorException
    {
        this.currentContext = null;
        this.pendingContext = null;

        // Receives the new context coupon from commitContextChange.
        String[] newCoupon = sa();
        // the listenerUrls is actually a comma-delimited list.
        String listenerURLs =
                this.webContextor.commitContextChange(this.blob, newCoupon);
        // Listeners are notified only when the comma-delimited list is non-empty.
        if (listenerURLs != null && listenerURLs.length() > 0) {
            new WebNotifier().notifyListeners(listenerURLs,
                                              newCoupon[0],
                                              2L);
        }

        // Calling the callback directly clears the caches and, in the broker's subclass,
        // recomputes and notifies; a non-numeric coupon throws NumberFormatException after the
        // commit has gone through.
        this.contextChangesAccepted(Long.parseLong(newCoupon[0]));
    }

    public void cancelContextChange()
            throws WebContextorException
    {
        this.webContextor.cancelContextChange(this.blob);
        this.pendingContext = null;
    }

    public void suspend()
            throws WebContextorException
    {
        this.webContextor.suspend(this.blob);
        this.pendingContext = null;
    }

    public void resume()
            throws WebContextorException
    {
        this.webContextor.resume(this.blob);
        // The shared context may have changed while suspended, so both caches are dropped.
        this.currentContext = null;
        this.pendingContext = null;
    }

    public int getState()
            throws WebContextorException
    {
        return this.webContextor.getState(this.blob);
    }

    public String getContextCoupon()
            throws WebContextorException
    {
        return this.webContextor.getContextCoupon(this.blob);
    }

    public String getParticipantCoupon()
            throws WebContextorException
    {
        return this.webContextor.getParticipantCoupon(this.blob);
    }

    public String getContextManagerUrl()
    {
        return this.contextManagerUrl;
    }

}
