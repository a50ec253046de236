package gov.va.med.hds.cd.ccow.internal;

import com.sentillion.sdkweb.webcontextor.GeneralFailureException;
import com.sentillion.sdkweb.webcontextor.WebContextorException;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.ui.CCOWContinuationDialog;
import gov.va.med.hds.util.os.OSUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * Implement the CCOW hyperlinks.
 * It is <b>NOT</b> the responsibility of this class to terminate further CCOW hyperlink requests if it
 * detects a missing prerequisite (e.g., no CPRS running).  Such errors must be handled by the calling code.
 */
class CCOWHyperlinkBroker
{
    public static final int SUCCESS = 0;
    public static final int USER_CANCELLED = 1;
    public static final int CPRS_UNAVAILABLE = 2;
    public static final int CCOW_LOCATOR_UNAVAILABLE = 6;
    public static final int CCOW_UNAVAILABLE = 3;
    public static final int CCOW_FAILURE = 4;
    public static final int BAD_CONTEXT = 5;

    // Value of the custom context item used in the first-pass proposal, which is cancelled
    // right away and only serves to collect the participants' replies.
    private static final String FIRST_PASS_VALUE = "GetWindowHandle";

    /**
     * The full item name becomes "[hds_med_domain]request.id.name".
     */
    static final String CUSTOM_SUBJECT_NAME = "[hds_med_domain]request";
    static final String CUSTOM_CONTEXT_ITEM_NAME = CUSTOM_SUBJECT_NAME + ".id" + ".name";

    private static final String HYPERLINK_REPLY_PREFIX = "!@#$";

    private String appName;
    private String appPasscode;
    private IContextMapper mapper;
    private CCOWParticipant participant;

    public CCOWHyperlinkBroker(String appName, String appPasscode, IContextMapper m)
    {
        this.appName = appName;
        this.appPasscode = appPasscode;
        this.mapper = m;
        initializeParticipant();
    }

    public void dispose()
    {
        if (this.participant != null) {
            this.participant.dispose();
        }
        this.participant = null;
    }

    /**
     * Synchronized so that two callers cannot both see null and create two participants.
     */
    private synchronized int initializeParticipant()
    {
        if (this.participant == null) {
            try {
                this.participant = new CCOWParticipant(this.appName, this.appPasscode);
            } catch (GeneralFailureException gfe) {
                // context manager could not be located
                return CCOW_LOCATOR_UNAVAILABLE;
            } catch (WebContextorException wce) {
                // open the participant next time if we could not get it this time
                this.participant = null;
                return CCOW_UNAVAILABLE;
            }
        }
        return SUCCESS;
    }

    /**
     * Use CCOW to follow a hyperlink.
     * @param parent
     * @param hyperlink This CCOW context hyperlink.  The actual format is determined by runtime code.
     * @return status code.
     */
    public int browse(Component parent, Object hyperlink)
    {
        // Get the hyperlink into a usable Map format.
        Map contextHyperlink = translateHyperlink(hyperlink);

        // If spec screwed up, can't do anything.
        if (contextHyperlink == null) {
            // A hyperlink that is not a String, and so cannot be translated, ends here.
            return BAD_CONTEXT;
        }

        // If HL7 IDs exist, we can map them.
        if (this.mapper != null) {
            // The parsed map is changed in place, before any participant sees it.
            this.mapper.mapSubjects(contextHyperlink);
        }

        // Properly initialize the CCOW resources.
        int result = initializeParticipant();

        // If we still have no participant, report why.
        if (this.participant == null) {
           // The participant is reused across calls; a failed start is retried on the next browse.
           return result;
        }

        return openHyperlink(parent, contextHyperlink);
    }

    Map translateHyperlink(Object hyperlink)
    {
        if (hyperlink instanceof String) {
            return parseStringHyperlink((String) hyperlink);
        } 
        return null;
    }

    /**
     * Turn an "external" hyperlink string of the form "...?name=value&name2=value2..." into a usable map.
     */
    Map parseStringHyperlink(String hyperlink)
    {
        // Strip off the dummy stuff that may come in front of the real data.
        int questPos = hyperlink.indexOf('?');
        if (questPos != -1) {
            // The '?' itself is kept: "x?a=1&b=2" becomes "?a=1&b=2" before the parameters are
            // parsed.
            hyperlink = hyperlink.substring(questPos);
        }
        Map items = TinyWebServer.parseParams(hyperlink);
        items = InternalCCOWContext.canonicalizeContext(items);
        return items;
    }

    int openHyperlink(Component parent, Map contextHyperlink)
    {
        try {
            // Tag the first-pass proposal with the custom context item.
            Map newContext = new HashMap(contextHyperlink);
            // The tag tells participants this is a probe; the proposal is cancelled right away and
            // only their replies are used.
            IContextItemName itemName = ContextItemNameFactory.getName(CUSTOM_CONTEXT_ITEM_NAME);
            newContext.put(itemName, FIRST_PASS_VALUE);

            // Propose to change the context, so we can get the participants' replies.
            ContextChangeProposalResponse response = this.participant.proposeContextChange(newContext);

            // Cancel the change.
            this.participant.cancelContextChange();

            // Interpret the results for all participants.
            List hyperlinkResponses = new ArrayList();
            // This also strips the hyperlink data out of response.surveyResponses; that cleaned
            // response is not shown to the user.
            extractHyperlinkResponses(response, hyperlinkResponses);

            // Try to find the response for the online application, and make it active.
            long bestApp = getBestAppToDisplay(hyperlinkResponses);

            // No running participant claimed the hyperlink, so the context is set and the chart
            // application is started.
            if (bestApp == -1) {
                // Couldn't find anything -- assume we have to launch.
                return launchAppToDisplay(parent, contextHyperlink);
            } else {
                // Now do for real and bring the window to the foreground.
                return followHyperlink(parent, contextHyperlink, bestApp);
            }
        } catch (WebContextorException wce) {
            wce.printStackTrace();
            // The participant is dropped after a CCOW error, so the next browse creates a new one
            // through initializeParticipant.
            participant.dispose();
            participant = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Any other failure, including a reply whose ID or delay is not numeric, also ends as
        // CCOW_FAILURE.
        return CCOW_FAILURE;
    }

    /**
     * Extract the hyperlink data and create validation-suitable Strings from the proper items.
     * On return, response.surveyResponses will be stripped of all of the extra hyperlink
     * response information.
     */
    void extractHyperlinkResponses(ContextChangeProposalResponse response, List hyperlinkResponses)
    {
        // Assume null means no responses.
        if (response.surveyResponses == null) {
            // A null response array is treated the same as an empty one.
            response.surveyResponses = new String[0];
        }

        // Nothing to do if none.
        if (response.surveyResponses.length == 0) {
            return;
        }

        // Get the responses that actually make sense.
        List ccowResponses = new ArrayList();
        // Reply "Notes: !@#$42:3:needs save" gives app ID 42, delay 3, and the user-visible reply
        // "Notes: needs save".
        Pattern p = Pattern.compile("(.*)\\Q" + HYPERLINK_REPLY_PREFIX + "\\E(.*?):(.*?):(.*)");

        for (int i = 0; i < response.surveyResponses.length; ++i) {
            String reply = response.surveyResponses[i];

            if (reply != null) {
                // See if this is one of those special replies.
                Matcher m = p.matcher(reply);
                if (m.matches()) {
                    // Get the groups.
                    String ccowPrefix = m.group(1);
                    String appID = m.group(2);
                    String changeDelay = m.group(3);
                    String realReply = m.group(4);
                    // Remember the bits.
                    hyperlinkResponses.add(new HyperlinkResponse(appID, changeDelay));
                    // A reply carrying only hyperlink data, such as "X!@#$42:3:", is dropped from
                    // the visible replies.
                    if (realReply.trim().length() == 0) {
                        reply = null;
                    } else {
                        reply = ccowPrefix + realReply;
                    }

                }

                // Blank replies are dropped and kept ones are trimmed.
                if (reply != null && reply.trim().length() != 0) {
                    ccowResponses.add(reply.trim());
                }
            }
        }

        String[] surveyResponses = new String[ccowResponses.size()];
        surveyResponses = (String[]) (String[]) ccowResponses.toArray(surveyResponses);
        response.surveyResponses = surveyResponses;
    }

    /**
     * Search the hyperlink responses for the target app ID.
     */
    boolean oneMatch(List hyperlinkResponses, String target)
    {
        // Fast check just on size for null pre-context case.
        if (FIRST_PASS_VALUE.equals(target)) {
            // For the probe value, any single reply counts as a match, whatever its app ID.
            return hyperlinkResponses.size() == 1;
        }

        // Kind of weird, but no way around these longs.
        int count = 0;
        for (Iterator i = hyperlinkResponses.iterator(); i.hasNext(); ) {
            HyperlinkResponse r = (HyperlinkResponse) i.next();
            // IDs are held as longs, so the string target is compared with each ID's decimal form.
            if (target.equals(Long.toString(r.appID))) {
                ++count;
            }
        }

        return count == 1;
    }

    /**
     * Pick the best application: the one with the smallest change delay, ties broken by
     * the lower app ID.
     * @return app ID of best hyperlink response, or -1 if there is none.
     */
    long getBestAppToDisplay(List hyperlinkResponses)
    {
        if (hyperlinkResponses.isEmpty()) {
            return -1;
        }
        // Sort the list of candidates by delay-to-change.
        Collections.sort(hyperlinkResponses);

        // The best match is the one that can handle the hyperlink most quickly.
        HyperlinkResponse result = (HyperlinkResponse) hyperlinkResponses.get(0);
        return result.appID;
    }

    /**
     * Propose the context change, and commit it if the user agrees.
     * @param windowID if not -1, ID for target window to move foreground after the change is committed
     */
    int followHyperlink(Component parent, Map newContext, long windowID)
        throws WebContextorException
    {
        boolean needToCancel = false;
        try {
            // Propose to change the context.
            ContextChangeProposalResponse response = this.participant.proposeContextChange(newContext);
            // From here any exception, including one from the dialog, makes the finally block
            // cancel the open proposal.
            needToCancel = true;

            // Show the feedback from the change proposal: 0 = commit, 1 = cancel.
            int nextStep = CCOWContinuationDialog.show(parent, response.surveyResponses, response.noContinue, true);
            if (nextStep == 1) {
                this.participant.cancelContextChange();
                needToCancel = false;
                return USER_CANCELLED;
            } else if (nextStep == 0) {
                this.participant.commitContextChange();
                // Cleared only after commit returns; a throwing commit is still cancelled in
                // finally.
                needToCancel = false;
                // Someone might have beat us to the punch and we can't really bring our window
                // to the top if it isn't here.
                try {
                    // -1 means no target window; launchAppToDisplay relies on that.
                    if (windowID != -1) {
                        OSUtils.setAndRestoreForegroundWindow(windowID);
                    }
                } catch (Throwable t) {
                    // give it the old college try.
                    t.printStackTrace();
                }
                return SUCCESS;
            } else {
                this.participant.cancelContextChange();
                needToCancel = false;
                // We failed in all things.
                return CCOW_FAILURE;
            }
        } finally {
            if (needToCancel) {
                this.participant.cancelContextChange();
            }
        }
    }

    /**
     * Follow the hyperlink without a target window, then launch the chart application.
     */
    int launchAppToDisplay(Component parent, Map newContext)
        throws WebContextorException
    {
        // Do the same as normal down to the commit.
        int result = followHyperlink(parent, newContext, -1);
        // The application is started only after the context change was committed.
        if (result != SUCCESS) {
            return result;
        } 
        if (ChartLauncher.launchChart()) {
            return SUCCESS;
        } else {
            return CPRS_UNAVAILABLE;
        }
    }

    /**
     * Holds data for a hyperlink response.  changeDelay is the expected time to
     * change the context; appID is the application ID of the object performing the change.
     */
    class HyperlinkResponse
        implements Comparable
    {
        /** Application ID of candidate. */
        public long appID;
        /** Time until context change complete. */
        public int changeDelay;

        public HyperlinkResponse(String id, String delay)
            throws NumberFormatException
        {
            // Throws NumberFormatException on non-numeric text, so a malformed reply fails the
            // whole hyperlink.
            this.appID = Long.parseLong(id);
            this.changeDelay = Integer.parseInt(delay);
        }

        @Override
        public int compareTo(Object o)
        {
            if (o instanceof HyperlinkResponse) {
                HyperlinkResponse that = (HyperlinkResponse) o;

                if (this.changeDelay < that.changeDelay) {
                    return -1;
                } else if (this.changeDelay > that.changeDelay) {
                    return 1;
                } else if (this.appID < that.appID) {
                    return -1;
                } else if (this.appID == that.appID) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                // Any other object sorts before this one.
                return 1;
            }
        }
    }
}
