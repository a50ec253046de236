/*
 * Keeps the application's clinical context in an InternalCCOWContext and, while linked, mirrors
 * the external CCOW context through an inner participant; without a link it works on the local
 * copy alone. A change takes two steps: requestChange lets each IContextParticipant observer veto
 * and hands back a token, then changeContext with that same token surveys local and external
 * participants, shows the continuation dialog and commits, cancels or drops the link. External
 * callbacks come back through the inner participant into surveyParticipants, recomputeContext and
 * contextChangeNotify. Observers live in a synchronized set that is always iterated through an
 * array snapshot.
 */
package gov.va.med.hds.cd.ccow.internal;

import com.sentillion.sdkweb.webcontextor.WebContextorException;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.IContextObserver;
import gov.va.med.hds.cd.ccow.IContextParticipant;
import gov.va.med.hds.cd.ccow.ui.CCOWContinuationDialog;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/***
 * Main implementation of the clinical context broker.
 */
public class CCOWBroker implements IClinicalContextBroker
{
    private static final Map EMPTY_MAP = Collections.unmodifiableMap(new HashMap());

    private String appName;
    private String appPasscode;
    private IContextMapper mapper;
    private CCOWBrokerParticipant participant;
    /**
     * Replaced by recomputeContext whenever the external context is re-read, and updated in place
     * through replaceContext when a change is applied without a link.
     */
    private InternalCCOWContext currentContext;

    /**
     * Each loop over this set walks a toArray copy, so an observer added during a callback does
     * not disturb the loop in progress.
     */
    private Set observers = Collections.synchronizedSet(new HashSet());

    public CCOWBroker(String appName, String appPasscode, IContextMapper mapper)
    {
        this.appName = appName;
        this.appPasscode = appPasscode;
        this.mapper = mapper;

        // If the context manager cannot be reached, the broker starts unlinked and isConnected
        // reports false until joinExternalContext succeeds.
        try {
            this.participant = new CCOWBrokerParticipant();
        } catch (WebContextorException wce) {
            // could not link to external context -- will be working with local context.
            this.participant = null;
        }

        // With a null default this loads the external context when linked, and otherwise builds an
        // empty local context.
        recomputeContext(null);
    }

    void dispose()
    {
        // Observers are cleared first, so nobody is told about the dropped link.
        this.observers.clear();
        breakExternalLink(false);
    }

    //==================================================================
    // Lifecycle and setup.
    //==================================================================

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#isConnected()
     */
    public synchronized boolean isConnected() {
        return participant != null;
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#joinExternalContext(boolean)
     */
    public synchronized boolean joinExternalContext(boolean useOurContext)
    {
        return joinExternalContext(useOurContext, null);
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#joinExternalContext(boolean)
     */
    public synchronized boolean joinExternalContext(boolean useOurContext, Component parent)
    {
        // Already linked: returns true without proposing our context or notifying observers.
        if (this.participant != null) {
            return true;
        }

        // The local context is captured before linking, because recomputeContext below replaces
        // currentContext.
        Map ourContext = null;
        if (this.currentContext != null) {
            ourContext = this.currentContext.getContext();
        }

        try {
            this.participant = new CCOWBrokerParticipant();
        } catch (WebContextorException wce) {
            this.participant = null;
            return false;
        }

        // Pushing our context out runs the full proposal and dialog; a cancel, a failure or the
        // break-link choice leaves participant null, so the method returns false.
        if (useOurContext) {
            // change context to our current context
            if (!changeContextImpl(ourContext, parent)) {
                breakExternalLink(false);
            }
        } 

        // If still linked this reads the external context; otherwise the captured local context is
        // kept as the default.
        recomputeContext(ourContext);

        // now notify observers that things changed (if link still alive)
        if (participant != null) {
            contextChangeNotify();
        }

        return participant != null;
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#breakExternalLink()
     */
    public void breakExternalLink()
    {
        breakExternalLink(true);
    }

    /**
     * Drop the link to the external context.
     * @param notify true if observers should be notified of lost connection.
     */
    protected void breakExternalLink(boolean notify)
    {
        // The participant is disposed before being dropped so its callback registration and
        // contextor session are released.
        if (this.participant != null) {
            this.participant.dispose();
        }
        this.participant = null;

        // context might have changed when we dropped the link.
        if (notify) {
            contextChangeNotify();
        }
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#addContextObserver(gov.va.med.hds.cd.ccow.IContextObserver)
     */
    public void addContextObserver(IContextObserver observer)
    {
        this.observers.add(observer);
    }

    //==================================================================
    // Observation of the context and making changes.
    //==================================================================

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#getContextItems()
     */
    public Map getContextItems()
    {
        // Builds the context on first use if it was never computed.
        if (this.currentContext == null) {
            recomputeContext(null);
        }
        return this.currentContext.getContext();
    }

    private void recomputeContext(Map defaultContext)
    {
        Map context = defaultContext;

        // A failed read drops the link without disposing the participant, and the default context
        // is used in its place.
        if (this.participant != null) {
            try {
                context = this.participant.getCurrentContext();
            } catch (WebContextorException wce) {
                // hmm.  hopefully this will kick in next time we need a connection.
                this.participant = null;
            }
        }

        // A null context, whether unlinked or from a null default, yields an empty local context.
        if (context != null) {
            this.currentContext = new InternalCCOWContext(context, this.mapper);
        } else {
            this.currentContext = new InternalCCOWContext(this.mapper);
        }
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#requestChange(java.util.Set)
     */
    public Object requestChange(Set contextItemNames)
    {
        Set itemNames = InternalCCOWContext.canonicalizeContextItemNames(contextItemNames);
        // Participants get a read-only view of the canonical item names.
        itemNames = Collections.unmodifiableSet(itemNames);

        // Notify listeners of potential change.
        this.contextChangeRequestToken = null;
        Iterator i = Arrays.asList(this.observers.toArray()).iterator();
        while (i.hasNext()) {
            Object observer = i.next();
            // Only observers that are also IContextParticipant can veto; the first refusal ends
            // the loop, later participants are not asked and the token stays null.
            if (observer instanceof IContextParticipant) {
                IContextParticipant contextParticipant = (IContextParticipant) observer;
                boolean shouldContinue = contextParticipant.prepareForContextChange(itemNames);
                if (!shouldContinue) {
                    // Application reports it is not ready to proceed.
                    return null;
                }
            }
        }

        // Nobody minds if we try to change the context.
        this.contextChangeRequestToken = new Date();
        return this.contextChangeRequestToken;
    }

    private Object contextChangeRequestToken = null;

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#changeContext(java.lang.Object, java.util.Map)
     */
    public boolean changeContext(Object requestToken, Map newContext)
    {
        return changeContext(requestToken, newContext, null);
    }

    /**
     * @see gov.va.med.hds.cd.ccow.IClinicalContextBroker#changeContext(java.lang.Object, java.util.Map)
     */
    public boolean changeContext(Object requestToken, Map newContext, Component parent)
    {
        // A null token is never accepted, and the token is not cleared after use, so it stays
        // valid until the next requestChange.
        if (this.contextChangeRequestToken != null && this.contextChangeRequestToken == requestToken) {
            return changeContextImpl(newContext, parent);
        }
        return false;
    }

    private boolean changeContextImpl(Map newContext, Component parent)
    {
        try {
            // proposedContext is what the local context would become; it is applied locally only
            // when committing without a link or after breaking the link.
            Map proposedContext = this.currentContext.proposeContextChange(newContext);
                
            // survey the local participants
            String ourResponse = surveyParticipants(proposedContext, -1);

            // survey the CCOW participants.
            ContextChangeProposalResponse response = null;
            if (this.participant != null) {
                response = this.participant.proposeContextChange(newContext);
            } else {
                // make fake response
                response = new ContextChangeProposalResponse(null, false);
            }
            
            // add our own response.
            if (ourResponse != null && ourResponse.length() != 0) {
                // When linked, our reply is tagged with the participant's application name, e.g.
                // "Unsaved note" becomes "<appName>: Unsaved note".
                if (participant != null) {
                    ourResponse = participant.getAppName() + ": " + ourResponse;
                }
                response.addResponse(ourResponse);
            }

            // show the feedback from our survey: 0 = commit, 1 = cancel, 2 = break link.
            int nextStep = CCOWContinuationDialog.show(parent, response.surveyResponses, response.noContinue, false);
            if (nextStep == 0) {
                // commit new context
                if (this.participant != null) {
                    // commitContextChange ends by calling contextChangesAccepted, which the inner
                    // participant overrides to recompute and notify.
                    this.participant.commitContextChange();
                    // note: recompute and notification are done in participant instance.
                    return true;
                } else {
                    // keep CCOW sub-bits in sync when we're working by ourselves.
                    this.currentContext.replaceContext(proposedContext);
                    contextChangeNotify();
                    return true;
                }
            } else if (nextStep == 1) {
                // cancel change -- does nothing here because no context changes committed
                if (this.participant != null) {
                    this.participant.cancelContextChange();
                }
                return false;
            } else if (nextStep == 2) {
                // reject change -- for CCOW + our win, stop the participation.
                if (this.participant != null) {
                    this.participant.cancelContextChange();
                }
                // The link is dropped without notification so observers hear once, after the local
                // context has been updated.
                breakExternalLink(false);

                // keep CCOW sub-bits in sync since we've changed into a broker-only mode.
                this.currentContext.replaceContext(proposedContext);
                contextChangeNotify();
                return true;
            }

            // Any other dialog result counts as failure and sends nothing to the context manager.
            return false;
        } catch (Exception e) {
            // if anything goes wrong, definitely assume failure.
            return false;
        }
    }

    // The participant instance calls this method when it gets "changes pending"
    //  notifications.
    protected String surveyParticipants(Map pendingContext, long pendingContextCoupon)
        throws WebContextorException
    {
        Set responses = new HashSet();
        Iterator i = Arrays.asList(this.observers.toArray()).iterator();
        while (i.hasNext()) {
            Object observer = i.next();
            if (observer instanceof IContextParticipant) {
                if (pendingContext == null) {
                    pendingContext = this.participant.getPendingContext(pendingContextCoupon);
                }
                IContextParticipant p = (IContextParticipant) observer;
                String response = p.reviewContextChange(pendingContext);
                if (response != null) {
                    responses.add(response);
                }
            }
        }

        if (responses.isEmpty()) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        i = responses.iterator();
        while (i.hasNext()) {
            buf.append(i.next()).append("; ");
        }
        // responses is non-empty here, so there is always one trailing separator to trim.
        buf.setLength(buf.length() - "; ".length());
        return buf.toString();
    }

    protected void contextChangeNotify()
    {
        Iterator i = Arrays.asList(this.observers.toArray()).iterator();
        while (i.hasNext()) {
            // Every observer is cast to IContextObserver; addContextObserver only accepts that
            // type.
            IContextObserver observer = (IContextObserver) i.next();
            observer.contextChanged();
        }
    }

    /**
     * Ties the participant callbacks to the enclosing broker's context and observers.
     */
    private class CCOWBrokerParticipant
        extends CCOWParticipant
    {
        public CCOWBrokerParticipant()
            throws WebContextorException
        {
            super(CCOWBroker.this.appName, CCOWBroker.this.appPasscode);
        }

        @Override
        public String contextChangesPending(long pendingContextCoupon)
        {
            try {
                // super clears the cached pending context so the survey fetches the one named by
                // this coupon.
                super.contextChangesPending(pendingContextCoupon);
                return CCOWBroker.this.surveyParticipants(null, pendingContextCoupon);
            } catch (Exception e) {
                // Any failure during the survey is reported as no objection.
                return null;
            }
        }

        @Override
        public void contextChangesAccepted(long newContextCoupon)
        {
            super.contextChangesAccepted(newContextCoupon);
            // super has cleared the cached current context; the broker's previous context is
            // passed as default so it is kept if the external read fails.
            CCOWBroker.this.recomputeContext(CCOWBroker.this.currentContext.getContext());
            CCOWBroker.this.contextChangeNotify();
        }
    }
}
