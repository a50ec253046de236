package gov.va.med.hds.cd.spectrum.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Calendar;

/**
 * Listens for actions on a <code>DateChooser</code> and keeps track of
 * the date selected.  A <code>DateChooser</code> fires an
 * <code>ActionEvent</code> when a date is selected from the chooser,
 * so <code>DateTracker</code> will later return that date.
 *
 */
class DateTracker implements ActionListener, Serializable {
    private DateChooser chooser; //the datechooser we're tracking
    private Calendar date; //the date selected

    /**
     *  Tracks the currently selected date on a <code>DateChooser</code>
     *
     *@param  c The DateChooser we are listening to. Must not be null.
     */
    public DateTracker(DateChooser c) {this.chooser = c;}

    /**
     *  We are notified when a date is selected. When an appropriate
     *  <code>ActionEvent</code> is received, we store the date so
     *  that that it can be returned later.
     *
     *@param  e The ActionEvent to process.
     */
    public void actionPerformed(ActionEvent e) {
	// The event itself is ignored. The date is read back from the chooser, so each action replaces
	// the stored value with whatever the chooser reports at that moment.
	date = chooser.getDate();
    }
    /** Returns the most recently selected date.  If no date has
     *	been select, returns null.
     *@return last date selected from the chooser */
    public Calendar getDate() {
	// Stays null until the first action event arrives.
	return date;
    }
}
