/*
 * Shows a modal warning listing the survey responses other applications returned for a pending
 * clinical data change, and turns the user's button choice into one of three int result codes. The
 * public show builds a read-only, line-wrapped text area inside a fixed-size scroll pane. It picks
 * the message wording and the button set from the two flags, then maps the chosen button label
 * back to CONTINUE, CANCEL or BREAK_LINK. Null or empty responses skip the dialog entirely and
 * return CONTINUE.
 */
package gov.va.med.hds.cd.ccow.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CCOWContinuationDialog
{
    /**
     * Result codes returned by show; callers compare against these, not against JOptionPane button
     * indices.
     */
    public static final int CONTINUE = 0;
    public static final int CANCEL   = 1;
    public static final int BREAK_LINK = 2;

    private static final String OK_OPTION = "OK";
    private static final String CANCEL_OPTION = "Cancel";
    private static final String BREAK_LINK_OPTION = "Break link"; 

    /**
     * Overload with no parent window that keeps the Break link button.
     */
    private static int show (String[] surveyResponses, boolean noContinue) {
        return show (null, surveyResponses, noContinue, false);
    } 


    public static int show (Component parent, String[] surveyResponses, boolean noContinue,  boolean noBreakLink)
    {
        if (surveyResponses == null || surveyResponses.length == 0)
            return CONTINUE;

        // set up a JTextArea containing the survey responses
        JTextArea responseList = new JTextArea ();
        responseList.setEditable (false);
        responseList.setLineWrap (true);
        // one response per line
        for (int i = 0; ; )
        {
            responseList.append (surveyResponses [i]);
            if (++i < surveyResponses.length)
                responseList.append ("\n");
            else
                break;
        }
        
        JScrollPane sp = new JScrollPane (responseList);
        sp.setPreferredSize (
                new Dimension (300, 200));
        // With line wrap on, long lines fold to the 300 pixel width instead of scrolling sideways.
        sp.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);        
    
        // set up the dialog message, including responses text area
        Object[] message;
        // The "cannot continue" wording is used only when both OK and Break link are hidden,
        // leaving Cancel as the sole button.
        if (noContinue && noBreakLink)
            message = new Object[] {
                "There may be a problem changing the current clinical",
                "data. The following application(s) reported a problem.",
                "Because at least one application is not responding,",
                "the change cannot continue.",
                sp};
        else                    
            message = new Object[] {
                "There may be a problem changing the current clinical",
                "data. The following application(s) reported a problem.",
                "Would you like to continue with the change?",
                sp};

        // set up the options for the dialog
        int numOptions = 1 + (noContinue  ? 0 : 1) +
                             (noBreakLink ? 0 : 1);
        
        String[] options = new String [numOptions];
        int i = 0;
        if (!noContinue) options[i++] = OK_OPTION;
        options[i++] = CANCEL_OPTION;
        if (!noBreakLink) options[i++] = BREAK_LINK_OPTION;
        
        // show the dialog
        int opt = JOptionPane.showOptionDialog (parent, message,
                "Problem Changing Clinical Data",
                JOptionPane.DEFAULT_OPTION, 
                JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);

        responseList = null;
        sp = null;
        
        // process response
        if (opt >= 0 && opt < numOptions) {
            String option = options[opt];
            // Reference comparison works because options holds these exact constant instances.
            if (option == OK_OPTION)
                return CONTINUE;
            if (option == CANCEL_OPTION)
                return CANCEL;
            if (option == BREAK_LINK_OPTION)
                return BREAK_LINK;
        }
        return CANCEL;  //cancel dialog if nothing selected
    } // show
}
