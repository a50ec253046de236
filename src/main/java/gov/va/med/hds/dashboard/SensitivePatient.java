/*
 * Exception carrying a numeric status for a restricted patient record, which can render its
 * message as a vertical Swing box.
 */
package gov.va.med.hds.dashboard;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class SensitivePatient extends Exception {
	private int status;

    public SensitivePatient(String message,int status) {
    	super(message);
    	this.status = status;
    }

    public int getStatus() {
    	return status;
    }
    
    public Object restrictedRecordMessage() {
        Box   box = Box.createVerticalBox();
        // The split yields at most three segments, so any further newlines stay inside the third.
        String[] msgs = getLocalizedMessage().split("\n",3);
        for ( int i = 0; i < msgs.length; ++i ) {
            String segment = msgs[i].trim();
            // Lines naming a warning, error or restricted record become centred headings, and the
            // rest become read-only text panes.
            if (-1 != segment.indexOf("WARNING") || -1 != segment.indexOf("ERROR") || -1 != segment.indexOf("RESTRICTED RECORD")) {
                JLabel header = new JLabel(segment, SwingConstants.CENTER);
                header.setAlignmentX(0.5f);
                box.add(header);
            } else {
                JTextPane msg = new JTextPane();
                msg.setBackground(box.getBackground());
                // Asterisks and blanks before line breaks are removed, and status 2 adds a
                // continue question to each text pane.
                msg.setText(segment.replaceAll("\\*","").replaceAll("\\p{Blank}+\n","\n") + (((2 == this.status) ? "\nDo you want to continue processing this patient?" : "")));
                msg.setEditable(false);
                box.add(msg);
            }
        }
        return box;
    }
}
